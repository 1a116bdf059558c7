package rensaro.game2.data;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rensaro.game2.function.FunctionOO;

/**
 * Remembers the source's answers while the collector leaves them; a cleared one is asked for
 * again.
 */
public class WeakRefCache implements FunctionOO
{
    protected FunctionOO source;
    protected HashMap refs = new HashMap();
    
    public WeakRefCache( FunctionOO source ) {
        this.source = source;
    }
    
    public Object apply( Object key ) {
        WeakReference ref = (WeakReference)refs.get( key );
        Object value = ref == null ? null : ref.get();
        if( value == null ) {
            value = source.apply( key );
            refs.put( key, new WeakReference(value) );
        }
        return value;
    }
}

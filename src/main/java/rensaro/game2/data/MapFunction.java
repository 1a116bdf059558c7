/*
 * Adapts a Map to FunctionOO: apply returns m.get of its argument, using the same map object the
 * constructor received.
 */
package rensaro.game2.data;

import java.util.Map;

import rensaro.game2.function.FunctionOO;

public class MapFunction implements FunctionOO
{
    protected Map m;
    
    public MapFunction(Map m) {
        this.m = m;
    }
    
    public Object apply(Object k) {
        return m.get(k);
    }
}

package rensaro.game2.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A map that provides a name for any input value
 * by picking the nearest pre-defined named value.
 */
public class ValueNameMap
{
    /**
     * Orders pairs by ascending value so getNameBetween can binary-search the sorted list.
     */
    static class Pair implements Comparable {
        public double value;
        public String name;
        
        public Pair( String name, double value ) {
            this.name = name;
            this.value = value;
        }
        
        public int compareTo(Object other) {
            if( ((Pair)other).value < value ) return 1;
            if( ((Pair)other).value > value ) return -1;
            return 0;
        }
    }
    
    protected final ArrayList valueNames = new ArrayList();
    protected final HashMap namedValues  = new HashMap();
    /**
     * Adds only append; sorting waits until the next getName call.
     */
    protected boolean sorted = false;
    
    protected void ensureSorted() {
        if( !sorted ) {
            Collections.sort( valueNames );
            sorted = true; 
        }
    }
    
    /**
     * Add many values to this map
     * @param namedValues Map of names (String) -> values (Number) to add.
     */
    public void putAll( Map namedValues ) {
        this.namedValues.putAll( namedValues );
        for( Iterator i = namedValues.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry e = (Map.Entry)i.next();
            valueNames.add( new Pair( (String)e.getKey(), ((Number)e.getValue()).doubleValue() ) );
        }
        // An empty map adds nothing, so the existing sort order is kept.
        if( namedValues.size() > 0 ) sorted = false;
    }
    
    /** Add a single name and its value to the table */
    public void put( String name, double value ) {
        namedValues.put( name, new Double(value) );
        valueNames.add( new Pair(name, value) );
        sorted = false;
    }
    
    /** Get the original value corresponding to the given name */
    public double getValue( String name ) {
        // The name must have been added; an unknown name throws NullPointerException.
        return ((Number)namedValues.get(name)).doubleValue();
    }
    
    protected final static double getDist( double x, double y ) {
        return Math.abs(x-y);
    }
    
    /**
     * @return -1 if value is closer to x, +1 if value is closer to y
     */
    protected final int compareDist( double value, double x, double y ) {
        // Values outside the x..y range are decided without subtracting; equal distances return 1,
        // favouring y.
        if( x < y ) {
            if( value < x ) return -1;
            if( value > y ) return 1;
        }
        if( y < x ) {
            if( value < y ) return 1;
            if( value > x ) return -1;
        }
        if( getDist(value,x) < getDist(value,y) ) {
            return -1;
        } else {
            return 1;
        }
    }
    
    protected final double valueAt( int at ) {
        return ((Pair)valueNames.get(at)).value;
    }
    
    protected final String nameAt( int at ) {
        return ((Pair)valueNames.get(at)).name;
    }
    
    /**
     * Recursively find the closest match among the values known to this map.
     * @param value value for which to find a name
     * @param first starting index
     * @param last ending index
     * @return the closest name
     */
    protected final String getNameBetween( double value, int first, int last ) {
        if( last < first ) {
            return null;
        }
        if( first == last ) {
            return nameAt(first);
        }
        if( first+1 == last ) {
            // A tie picks the larger value: between 0 and 10, a value of 5 returns the name at
            // last.
            if( compareDist(value, valueAt(first), valueAt(last)) < 1 ) {
                return nameAt(first);
            } else {
                return nameAt(last);
            }
        }
        // Middle lies strictly inside once the range spans three or more. Both halves keep it, so
        // each step shrinks the range; first=0, last=3 gives middle 2.
        int middle = first + (last + 1 - first)/2; /* Round up */
        if( value < valueAt(middle) ) {
            return getNameBetween( value, first, middle );
        } else {
            return getNameBetween( value, middle, last );
        }
    }
    
    public String getName( double value ) {
        ensureSorted();
        // An empty map gives last=-1, so null is returned.
        return getNameBetween( value, 0, valueNames.size()-1 );
    }
}

/*
 * Keeps a two-way mapping between String names and Integer ids in two HashMaps, and every
 * addMapping call updates both. addNewMapping hands out ids from nextId, which starts at 1 and
 * never decreases. A failed lookup gives -1 from nameToId and null from idToName.
 */
package rensaro.game2.data;

import java.util.HashMap;

public class NameIdMap
{
    int nextId = 1;
    protected HashMap ids = new HashMap();
    protected HashMap names = new HashMap();
    
    protected void addMapping( String name, Integer id ) {
        // An explicit id also moves nextId past it, so addNewMapping never hands it out again.
        if( id.intValue() >= nextId ) nextId = id.intValue()+1;
        ids.put( name, id );
        names.put( id, name );
    }
    
    public void addMapping( String name, int id ) {
        addMapping( name, new Integer(id) );
    }
    
    public int addNewMapping( String name ) {
        Integer id = new Integer(nextId++);
        addMapping( name, id );
        return id.intValue();
    }
    
    public int nameToId( String name ) {
        Integer id = (Integer)ids.get( name );
        return id == null ? -1 : id.intValue();
    }
    
    public String idToName( int id ) {
        return (String)names.get( new Integer(id) );
    }
}

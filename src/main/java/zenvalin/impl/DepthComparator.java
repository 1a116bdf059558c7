package zenvalin.impl;

import java.util.Comparator;

import zenvalin.JGObject;

/**
 * A comparator suitable for ordering JGObjects by their depth,
 * where sorting from front to back means that lower values return the
 * result 'less than' and hence sort to the head of sorted lists.
 */
public abstract class DepthComparator implements Comparator
{
	protected abstract float getDepth( JGObject o );
	
	public final int compare( Object o1, Object o2 ) {
		return Float.compare( getDepth((JGObject)o1), getDepth((JGObject)o2) );
	}
}

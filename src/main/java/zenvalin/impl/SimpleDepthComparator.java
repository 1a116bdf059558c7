package zenvalin.impl;

import zenvalin.JGObject;

/**
 * A comparator suitable for ordering JGObjects by their depth,
 * where sorting from front to back means that lower values return the
 * result 'less than' and hence sort to the head of sorted lists.
 */
public class SimpleDepthComparator extends DepthComparator
{
	/**
	 * Orders by the object's own depth field.
	 */
	protected final float getDepth( JGObject o ) {
		return o.depth;
	}
}

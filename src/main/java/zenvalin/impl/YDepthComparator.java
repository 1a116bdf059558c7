package zenvalin.impl;

import zenvalin.JGObject;

/**
 * Orders JGObjects by their depth plus their y position, so with a positive yFactor what stands
 * lower on screen sorts later and is drawn in front.
 */
public class YDepthComparator extends DepthComparator
{
	protected float depthFactor, yFactor;
	
	public YDepthComparator( float depthFactor, float yFactor ) {
		this.depthFactor = depthFactor;
		this.yFactor = yFactor;
	}
	
	protected final float getDepth( JGObject o ) {
		return depthFactor*o.depth + yFactor*(float)o.y;
	}
}

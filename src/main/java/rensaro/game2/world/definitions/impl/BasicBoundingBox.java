/*
 * Stores four extents once and returns them unchanged, with no setters, so a box can be shared
 * between sprites.
 */
package rensaro.game2.world.definitions.impl;

import rensaro.game2.world.definitions.BoundingBox;

/**
 * Extents in plane units relative to the sprite's position.
 */
public class BasicBoundingBox implements BoundingBox {
	protected double minX, minY, maxX, maxY;
	
	public BasicBoundingBox( double minX, double minY, double maxX, double maxY ) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}
	
	@Override public double getMinX() { return minX; }
	@Override public double getMinY() { return minY; }
	@Override public double getMaxX() { return maxX; }
	@Override public double getMaxY() { return maxY; }
}

/*
 * Describes a named plane whose tile size, unit size and two factors are public fields, so callers
 * may change them after construction; each getter just returns the current field.
 */
package rensaro.game2.world.definitions.impl;

import rensaro.game2.world.definitions.Plane;

public class BasicPlane implements Plane {
	protected String planeName;
	
	/**
	 * Tiles and units default to 32 by 32 (1<<5); both factors default to 0.
	 */
	public int tileWidth =  1<<5, tileHeight = 1<<5;
	public double unitWidth =  1<<5, unitHeight =  1<<5;
	public double yDepthFactor = 0, zYFactor = 0; 

	public BasicPlane( String planeName ) {
		this.planeName = planeName;
	}
	
	@Override public String getPlaneName() {
		return planeName;
	}
	
	@Override public int getTileWidth() {
		return tileWidth;
	}
	
	@Override public int getTileHeight() {
		return tileHeight;
	}
	
	@Override public double getUnitHeight() {
		return unitHeight;
	}
	
	@Override public double getUnitWidth() {
		return unitWidth;
	}

	@Override public double getYDepthFactor() {
		return yDepthFactor;
	}
	
	@Override public double getZYFactor() {
		return zYFactor;
	}
}

/*
 * Holds one section's grid of tile names, its neighbour names and a sprite list, all filled in by
 * callers after construction.
 */
package rensaro.game2.world.definitions.impl;

import java.util.ArrayList;
import java.util.Collection;

import rensaro.game2.world.definitions.Section;

/**
 * Tile names are kept row by row (y*width+x); getSprites returns the live list that generators add
 * to.
 */
public class BasicSection implements Section {
	protected String sectionName;
	protected String planeName;
	protected int width, height;
	/** Indexed by Directions. */
	public String[] neighborNames = new String[8];
	protected String[] tileNames;
	protected ArrayList sprites = new ArrayList();
	
	public BasicSection( String sectionName, String planeName, int width, int height ) {
		this.sectionName = sectionName;
		this.planeName = planeName;
		this.width = width;
		this.height = height;
		// Every cell starts null until setTile or a write through getTileNames fills it; a 64 by
		// 64 section has 4096 cells.
		this.tileNames = new String[width*height];
	}
	
	public void setTile( int x, int y, String name ) {
		// Expects 0 <= x < width and 0 <= y < height; with width 64, tile (3, 2) lands at 2*64+3 =
		// 131.
		tileNames[y*width+x] = name;
	}
	
	@Override public String getPlaneName() {
		return planeName;
	}
	
	@Override public String getSectionName() {
		return sectionName;
	}
	
	@Override public String getNeighborName( int dir ) {
		return neighborNames[dir];
	}
	
	@Override public String[] getTileNames() {
		// Returns the array itself, so OverlaySectionGenerator copies tiles straight into it and
		// any such change shows in the section.
		return tileNames;
	}
	
	@Override public Collection getSprites() {
		return sprites;
	}
	
	@Override public int getWidth() {
		return width;
	}
	
	@Override public int getHeight() {
		return height;
	}
}

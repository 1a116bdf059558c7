/*
 * A tile's name, collision flags and image name, fixed at construction, plus a set of tags taken
 * from the given array.
 */
package rensaro.game2.world.definitions.impl;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import rensaro.game2.world.definitions.Tile;

/**
 * Names its image rather than holding it; tags may be null for none.
 */
public class BasicTile implements Tile {
	protected String tileName;
	protected int collisionFlags;
	protected String imageName;
	protected Set tags = new HashSet();
	
	public BasicTile( String tileName, int collisionFlags, String imageName, String[] tags ) {
		this.tileName = tileName;
		this.collisionFlags = collisionFlags;
		this.imageName = imageName;
		// The tags are copied into a set, so a repeated tag is kept once and later changes to the
		// array don't reach the tile.
		if( tags != null ) this.tags.addAll( Arrays.asList(tags) );
	}
	
	@Override public String getTileName() {
		return tileName;
	}
	
	@Override public int getCollisionFlags() {
		return collisionFlags;
	}
	
	@Override public String getImageName() {
		return imageName;
	}
	
	/**
	 * Returns the live set; WorldTest tests tag membership on it with contains.
	 */
	@Override public Set getTags() {
		return tags;
	}
}

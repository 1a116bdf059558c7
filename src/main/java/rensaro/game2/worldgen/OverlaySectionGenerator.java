package rensaro.game2.worldgen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import rensaro.game2.function.FunctionOO;
import rensaro.game2.world.definitions.Section;
import rensaro.game2.world.definitions.Sprite;
import rensaro.game2.world.definitions.Tile;
import rensaro.game2.world.definitions.impl.BasicSection;

/**
 * Lays its own changes, kept in world tile coordinates, over the generated sections, so they hold
 * however often a section is generated again. Sections are named "x,y"; section x covers world
 * tiles x*sectWidth to x*sectWidth+sectWidth-1.
 */
public class OverlaySectionGenerator implements FunctionOO, WorldTileAccessor {
	public int sectWidth, sectHeight;
	public FunctionOO generatedSections;
	/** Tile name to Tile. */
	public FunctionOO tiles;
	/** Section name to a map of tile index to the tile name laid over it. */
	protected HashMap tileChanges = new HashMap();
	/** Section name to a list of {x, y, radius} in the section's plane units; sprites within are gone. */
	protected HashMap spriteRemovals = new HashMap();
	
	public OverlaySectionGenerator( int sectWidth, int sectHeight, FunctionOO generatedSections ) {
		this.sectWidth = sectWidth;
		this.sectHeight = sectHeight;
		this.generatedSections = generatedSections;
	}
	
	protected String getSectionName( int x, int y ) {
		return Math.floorDiv(x, sectWidth)+","+Math.floorDiv(y, sectHeight);
	}
	
	protected Integer getTileIndex( int x, int y ) {
		return Integer.valueOf( Math.floorMod(y, sectHeight)*sectWidth + Math.floorMod(x, sectWidth) );
	}
	
	@Override
	public void setTileAt( int x, int y, String name ) {
		HashMap changes = (HashMap)tileChanges.computeIfAbsent( getSectionName(x, y), k -> new HashMap() );
		changes.put( getTileIndex(x, y), name );
	}
	
	@Override
	public String getTileAt( int x, int y ) {
		String sectionName = getSectionName( x, y );
		Integer index = getTileIndex( x, y );
		HashMap changes = (HashMap)tileChanges.get( sectionName );
		if( changes != null && changes.containsKey(index) ) return (String)changes.get( index );
		return ((Section)generatedSections.apply(sectionName)).getTileNames()[index.intValue()];
	}
	
	@Override
	public Set getTileTagsAt( int x, int y ) {
		Tile t = (Tile)tiles.apply( getTileAt(x, y) );
		return t == null ? Collections.EMPTY_SET : t.getTags();
	}
	
	/**
	 * Sprites within radius of the point x, y (in tiles) go, in every section the circle reaches.
	 */
	@Override
	public void removeSpritesNear( int x, int y, int radius ) {
		for( int sy=Math.floorDiv(y-radius, sectHeight); sy<=Math.floorDiv(y+radius, sectHeight); ++sy ) {
			for( int sx=Math.floorDiv(x-radius, sectWidth); sx<=Math.floorDiv(x+radius, sectWidth); ++sx ) {
				ArrayList removals = (ArrayList)spriteRemovals.computeIfAbsent( sx+","+sy, k -> new ArrayList() );
				removals.add( new double[] { x-sx*sectWidth, y-sy*sectHeight, radius } );
			}
		}
	}
	
	protected static boolean isRemoved( Sprite sprite, ArrayList removals ) {
		if( removals == null ) return false;
		for( int i=0; i<removals.size(); ++i ) {
			double[] r = (double[])removals.get(i);
			double dx = sprite.getX()-r[0], dy = sprite.getY()-r[1];
			if( dx*dx + dy*dy <= r[2]*r[2] ) return true;
		}
		return false;
	}
	
	/**
	 * A copy of the generated section with the changes laid over it.
	 */
	@Override
	public Object apply( Object name ) {
		String sectionName = (String)name;
		Section generated = (Section)generatedSections.apply( sectionName );
		BasicSection bs = new BasicSection( sectionName, generated.getPlaneName(), generated.getWidth(), generated.getHeight() );
		for( int dir=0; dir<8; ++dir ) bs.neighborNames[dir] = generated.getNeighborName(dir);
		String[] tileNames = bs.getTileNames();
		System.arraycopy( generated.getTileNames(), 0, tileNames, 0, tileNames.length );
		HashMap changes = (HashMap)tileChanges.get( sectionName );
		if( changes != null ) {
			for( Iterator i = changes.entrySet().iterator(); i.hasNext(); ) {
				Map.Entry e = (Map.Entry)i.next();
				tileNames[((Integer)e.getKey()).intValue()] = (String)e.getValue();
			}
		}
		ArrayList removals = (ArrayList)spriteRemovals.get( sectionName );
		for( Iterator i = generated.getSprites().iterator(); i.hasNext(); ) {
			Sprite sprite = (Sprite)i.next();
			if( !isRemoved(sprite, removals) ) bs.getSprites().add( sprite );
		}
		return bs;
	}
}

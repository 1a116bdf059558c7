/*
 * Checks the world through the WorldAccessor that a TestGame keeps in its engine. The private
 * field is reached by reflection once per class, so every test shares one accessor and anything it
 * caches. Sections are 64 by 64 tiles named "x,y". Calling System.gc before asking for a section
 * again checks that it comes back the same after a collection.
 */
package rensaro.game2;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import rensaro.game2.world.accessor.WorldAccessor;
import rensaro.game2.world.constants.Directions;
import rensaro.game2.world.definitions.Section;
import rensaro.game2.world.definitions.Sprite;

/**
 * The world TestGame's constructor builds, read as the engine reads it.
 */
public class WorldTest
{
	static WorldAccessor wa;
	
	@BeforeClass public static void build() throws Exception {
		wa = (WorldAccessor)Probe.get( new TestGame().e2, "wa" );
	}
	
	/**
	 * Truncates a sprite's position to the tile it stands on: a sprite at (10.5, 3.5) reads index
	 * 3*64+10 = 202.
	 */
	String tileAt( Section s, double x, double y ) {
		return s.getTileNames()[(int)y*s.getWidth() + (int)x];
	}
	
	/** Sections 70 away lie beyond the reach of the 4000-step paths. */
	@Test public void aSectionIsNamedByTheGamesTerrainTilesAndNamesItsNeighbours() {
		Section s = wa.getSection( "70,-70" );
		assertEquals( 64*64, s.getTileNames().length );
		HashSet kinds = new HashSet( Arrays.asList(s.getTileNames()) );
		assertTrue( kinds.size() > 3 );
		assertTrue( Arrays.asList("water6", "water5", "water4", "water3", "water2", "water1", "water0",
			"sand0", "sand1", "sand2", "sand3", "grass0", "grass1", "grass2").containsAll(kinds) );
		// East is x+1, south y+1 and northwest x-1,y-1, so north lies toward negative y.
		assertEquals( "71,-70", s.getNeighborName(Directions.EAST) );
		assertEquals( "69,-71", s.getNeighborName(Directions.NORTHWEST) );
		assertEquals( "70,-69", s.getNeighborName(Directions.SOUTH) );
	}
	
	@Test public void treesStandOnSoilOnlyNamedApartAndTheSameEachTime() {
		Section s = wa.getSection( "-70,70" );
		List names = Probe.describe( s );
		assertFalse( names.isEmpty() );
		// A set drops duplicates, so equal sizes mean each name-and-position string differs from
		// the others.
		assertEquals( names.size(), new HashSet(names).size() );
		for( Iterator i = s.getSprites().iterator(); i.hasNext(); ) {
			Sprite sprite = (Sprite)i.next();
			assertTrue( wa.getTile(tileAt(s, sprite.getX(), sprite.getY())).getTags().contains("soil") );
		}
		System.gc();
		assertEquals( names, Probe.describe(wa.getSection("-70,70")) );
	}
	
	/** The sections around world tile 0,0, where both paths start, and east of it. */
	@Test public void pathsAreDirtWalledFromWaterClearOfSpritesAndHoldWhenGeneratedAgain() {
		List around = new ArrayList(), before = new ArrayList();
		// Sections -2 to 5 across and -1 to 3 down, forty in all.
		for( int sy=-1; sy<=3; ++sy ) for( int sx=-2; sx<=5; ++sx ) around.add( sx+","+sy );
		for( int n=0; n<around.size(); ++n ) {
			Section s = wa.getSection( (String)around.get(n) );
			before.add( Arrays.asList(s.getTileNames()) );
			for( int y=0; y<64; ++y ) for( int x=0; x<64; ++x ) {
				if( !"dirt0".equals(tileAt(s, x, y)) ) continue;
				// Steps d through 0, 2, 4 and 6 only. Neighbours outside the section are skipped,
				// so cells across a section border aren't compared.
				for( int d=0; d<8; d+=2 ) {
					int[] dxy = Directions.directionToXY( d );
					int nx = x+dxy[0], ny = y+dxy[1];
					if( nx < 0 || ny < 0 || nx >= 64 || ny >= 64 ) continue;
					assertFalse( wa.getTile(tileAt(s, nx, ny)).getTags().contains("water") );
				}
			}
			for( Iterator i = s.getSprites().iterator(); i.hasNext(); ) {
				Sprite sprite = (Sprite)i.next();
				assertNotEquals( "dirt0", tileAt(s, sprite.getX(), sprite.getY()) );
			}
		}
		Section east = wa.getSection( "0,0" ), west = wa.getSection( "-1,-1" );
		// Tile (0,0) of section 0,0 is world tile 0,0, and tile (63,63) of section -1,-1 is world
		// tile -1,-1.
		assertEquals( "dirt0", tileAt(east, 0, 0) );
		assertEquals( "dirt0", tileAt(west, 63, 63) );
		// Ten steps on, the east path is past x 8 and the west one before x -8, a little above or
		// below the start.
		Section eastUp = wa.getSection( "0,-1" ), westDown = wa.getSection( "-1,0" );
		boolean eastOn = false, westOn = false;
		for( int y=0; y<64; ++y ) {
			// Column 10 of section 0 is world x 10, and column 53 of section -1 is world x -11.
			// Checking each column in two vertically adjacent sections covers world y -64 to 63.
			eastOn |= "dirt0".equals( tileAt(east, 10, y) ) || "dirt0".equals( tileAt(eastUp, 10, y) );
			westOn |= "dirt0".equals( tileAt(west, 53, y) ) || "dirt0".equals( tileAt(westDown, 53, y) );
		}
		assertTrue( eastOn && westOn );
		System.gc();
		for( int n=0; n<around.size(); ++n ) {
			// Every section's tiles match those taken before the collection, so regenerated paths
			// land where they did before.
			assertEquals( before.get(n), Arrays.asList(wa.getSection((String)around.get(n)).getTileNames()) );
		}
	}
}

/*
 * Drives a generator of 4x4 sections, sand everywhere but grass where x equals y, through a
 * Vegetator, a WeakRefCache and an OverlaySectionGenerator. The counter generated records each
 * call to the source. That count shows which wrappers reuse sections and which generate them
 * again.
 */
package rensaro.game2.worldgen;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import rensaro.game2.Probe;
import rensaro.game2.data.ConstantDDD;
import rensaro.game2.data.MapFunction;
import rensaro.game2.data.WeakRefCache;
import rensaro.game2.function.FunctionOO;
import rensaro.game2.world.definitions.Section;
import rensaro.game2.world.definitions.Sprite;
import rensaro.game2.world.definitions.impl.BasicSection;
import rensaro.game2.world.definitions.impl.BasicSprite;
import rensaro.game2.world.definitions.impl.BasicTile;

/**
 * Generation on 4x4 sections whose tiles are sand, but grass on the diagonal.
 */
public class WorldGenTest
{
	/**
	 * Counts source calls across a test; each test gets a fresh instance, so it starts at 0.
	 */
	int generated;
	HashMap tiles = new HashMap();
	/**
	 * Each call builds a new section named by its argument, so no two calls share a section
	 * object.
	 */
	FunctionOO source = new FunctionOO() {
		public Object apply( Object name ) {
			++generated;
			BasicSection s = new BasicSection( (String)name, "p", 4, 4 );
			// Index 15 of the 4x4 tile array is the corner x=3, y=3 whether rows or columns run
			// first; it lies on the diagonal, so it is grass.
			for( int y=0; y<4; ++y ) for( int x=0; x<4; ++x ) s.setTile( x, y, x == y ? "grass" : "sand" );
			return s;
		}
	};
	Vegetator vegetator = new Vegetator( "", 4, 4, source );
	
	@Before public void define() {
		// Only grass carries the tag soil, so vegetation keyed to soil can land only on diagonal
		// tiles.
		tiles.put( "grass", new BasicTile("grass", 0, "grass", new String[] {"soil"}) );
		tiles.put( "sand", new BasicTile("sand", 0, "sand", null) );
		tiles.put( "water", new BasicTile("water", 0, "water", new String[] {"water"}) );
		// The vegetator looks up tile definitions by name through this map.
		vegetator.tiles = new MapFunction( tiles );
	}
	
	@Test public void vegetationLandsOnTaggedTilesOnlyAndTheSameEachTime() {
		BasicSprite tree = new BasicSprite( "tree" );
		tree.iconName = "tree1";
		// A constant density of 1 places a tree on every soil tile. The 0 density of the second
		// type keeps its sprite out, as the expected list shows.
		vegetator.addVegType( "soil", new ConstantDDD(1), tree );
		vegetator.addVegType( "soil", new ConstantDDD(0), new BasicSprite("never") );
		List sprites = Probe.describe( (Section)vegetator.apply("1,-1") );
		// Section 1,-1 times the size 4 gives world tile 4,-4, the first entry. Each later tree
		// steps one tile along the diagonal, and the pair after it runs 0.5 to 3.5, one per
		// diagonal tile.
		assertEquals( "[tree@4,-4 0.5 0.5, tree@5,-3 1.5 1.5, tree@6,-2 2.5 2.5, tree@7,-1 3.5 3.5]", sprites.toString() );
		// Placed sprites keep the template's icon name.
		assertEquals( "tree1", ((Sprite)((Section)vegetator.apply("1,-1")).getSprites().iterator().next()).getIconName() );
		
		BasicSprite rare = new BasicSprite( "rare" );
		// At density 0.5 placement is left to chance, so the next two lines check that generating
		// "9,9" twice gives the same sprites.
		vegetator.addVegType( "soil", new ConstantDDD(0.5), rare );
		List once = Probe.describe( (Section)vegetator.apply("9,9") );
		assertEquals( once, Probe.describe((Section)vegetator.apply("9,9")) );
	}
	
	@Test public void theCacheAsksItsSourceOnlyForWhatItDoesNotHold() {
		WeakRefCache cache = new WeakRefCache( source );
		// Holding the result in a local keeps it reachable, so the cache can hand back the same
		// object without asking the source again.
		Object held = cache.apply( "0,0" );
		assertSame( held, cache.apply("0,0") );
		assertEquals( 1, generated );
		cache.apply( "1,0" );
		assertEquals( 2, generated );
	}
	
	@Test public void overlaysUseWorldTilesAndHoldOverEveryGeneration() {
		vegetator.addVegType( "soil", new ConstantDDD(1), new BasicSprite("tree") );
		OverlaySectionGenerator osg = new OverlaySectionGenerator( 4, 4, vegetator );
		osg.tiles = new MapFunction( tiles );
		// World tile -1 lies in section -1, at its last column.
		osg.setTileAt( -1, -1, "water" );
		// World -1,-1 is local 3,3 of section -1,-1, the overlaid tile. World -2,-1 is local 2,3,
		// off the diagonal, so it is sand with no tags.
		assertEquals( "water", osg.getTileAt(-1, -1) );
		assertTrue( osg.getTileTagsAt(-1, -1).contains("water") );
		assertTrue( osg.getTileTagsAt(-2, -1).isEmpty() );
		// World -2,-2 is local 2,2, on the diagonal, so it is grass.
		assertEquals( "grass", osg.getTileAt(-2, -2) );
		Section s = (Section)osg.apply( "-1,-1" );
		assertEquals( "water", s.getTileNames()[15] );
		// A fresh section from the source still has grass there, so the overlay leaves the source
		// untouched.
		assertEquals( "grass", ((Section)source.apply("-1,-1")).getTileNames()[15] );
		
		// Around the corner point 0,0 the circle reaches sprites in all four sections.
		osg.removeSpritesNear( 0, 0, 1 );
		// Section -1,-1 lost its tree at 3.5 3.5 and section 0,0 lost its tree at 0.5 0.5, the two
		// trees next to point 0,0.
		assertEquals( "[tree@-4,-4 0.5 0.5, tree@-3,-3 1.5 1.5, tree@-2,-2 2.5 2.5]", Probe.describe((Section)osg.apply("-1,-1")).toString() );
		assertEquals( "[tree@1,1 1.5 1.5, tree@2,2 2.5 2.5, tree@3,3 3.5 3.5]", Probe.describe((Section)osg.apply("0,0")).toString() );
		// Section 1,1 lies away from the point and keeps all four trees.
		assertEquals( 4, ((Section)osg.apply("1,1")).getSprites().size() );
		int before = generated;
		assertEquals( "water", ((Section)osg.apply("-1,-1")).getTileNames()[15] );
		// One more source call for one apply shows that sections are generated again each time,
		// yet the water overlay is applied again each time.
		assertEquals( before+1, generated );
	}
}

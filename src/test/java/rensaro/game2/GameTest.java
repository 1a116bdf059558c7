package rensaro.game2;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import zenvalin.JGObject;
import zenvalin.JGPoint;
import zenvalin.JGRectangle;
import rensaro.game2.world.constants.CollisionFlags;

/**
 * Drives TestGame's own frames with the keys as the window sends them.
 */
public class GameTest
{
	TestGame game;
	
	@Before public void start() {
		game = Probe.startGame();
	}
	
	void key( int code, boolean down ) {
		KeyEvent e = new KeyEvent( game, down ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED );
		if( down ) game.keyPressed( e ); else game.keyReleased( e );
	}
	
	void frames( int n ) {
		for( int i=0; i<n; ++i ) game.doFrame();
	}
	
	String[] quadrants() throws Exception {
		return (String[])Probe.get( game.e2, "quadrantSectionNames" );
	}
	
	/** Lays a tile over the rows and columns given and removes the sections' sprites. */
	void lay( String tileName, int tx0, int tx1, int ty0, int ty1 ) throws Exception {
		game.removeObjects( "stat/", 0 );
		int id = ((Integer)Probe.call( game.e2, "getTileId", String.class, tileName )).intValue();
		for( int ty=ty0; ty<=ty1; ++ty ) for( int tx=tx0; tx<=tx1; ++tx ) game.setTileFast( tx, ty, id );
	}
	
	void assertAt( double x, double y ) {
		assertEquals( x, game.redMan.x, 0 );
		assertEquals( y, game.redMan.y, 0 );
	}
	
	@Test public void firstFrameFocusesSectionZeroWithTheManAtItsCentre() throws Exception {
		assertEquals( "0,0", quadrants()[0] );
		assertFalse( game.getObjects("stat/q0/", 0, true, null).isEmpty() );
		assertEquals( "dyn/auto/redman", game.redMan.getName() );
		assertAt( 1024, 1024 );
		assertEquals( "shadow32", game.redMan.shadow.getGraphic() );
		assertEquals( 1024, game.redMan.shadow.x, 0 );
		assertEquals( 1024-320, ((Double)Probe.get(game, "viewX")).doubleValue(), 0 );
		assertEquals( 1024-240, ((Double)Probe.get(game, "viewY")).doubleValue(), 0 );
		assertEquals( 60, game.getFrameRate(), 0 );
		// Started at another size, the window's frame loop stood in for by one frame.
		TestGame sized = new TestGame( new JGPoint(800, 600) ) {
			public void initEngine( int width, int height ) { initCanvas(); initGame(); doFrame(); }
		};
		assertEquals( "0,0", ((String[])Probe.get(sized.e2, "quadrantSectionNames"))[0] );
	}
	
	@Test public void arrowKeysWalkFourPixelsAFrameAndTheShadowAndViewFollow() throws Exception {
		lay( "sand0", 24, 40, 24, 40 );
		key( KeyEvent.VK_RIGHT, true );
		frames( 5 );
		assertAt( 1044, 1024 );
		assertEquals( "redman_we", game.redMan.getGraphic() );
		assertEquals( 1044, game.redMan.shadow.x, 0 );
		assertEquals( 1044-320, ((Double)Probe.get(game, "viewX")).doubleValue(), 0 );
		key( KeyEvent.VK_RIGHT, false );
		key( KeyEvent.VK_UP, true );
		key( KeyEvent.VK_LEFT, true );
		frames( 3 );
		assertAt( 1032, 1012 );
		assertEquals( "redman_ww", game.redMan.getGraphic() );
		assertEquals( 1012, game.redMan.shadow.y, 0 );
		key( KeyEvent.VK_LEFT, false );
		frames( 1 );
		assertEquals( "redman_wn", game.redMan.getGraphic() );
		key( KeyEvent.VK_UP, false );
		frames( 1 );
		assertAt( 1032, 1008 );
		assertEquals( "redman_ss", game.redMan.getGraphic() );
	}
	
	/** Walks right for 20 frames toward column 34, which starts at x 1088. */
	double walkRightInto( String tileName ) throws Exception {
		lay( "sand0", 24, 40, 24, 40 );
		lay( tileName, 34, 34, 24, 40 );
		key( KeyEvent.VK_RIGHT, true );
		frames( 20 );
		return game.redMan.x;
	}
	
	@Test public void solidTilesAndDeepWaterStopHimWhileShallowWaterLetsHimPass() throws Exception {
		// His box reaches 10 pixels right of x, so 1076 is the last step clear of the column.
		assertEquals( 1076, walkRightInto("block0"), 0 );
		start();
		// The tiles under his box are OR-ed, so he wades in until the whole box stands in deep water.
		assertEquals( 1096, walkRightInto("water1"), 0 );
		start();
		assertEquals( 1104, walkRightInto("water0"), 0 );
	}
	
	@Test public void heSlidesAlongAWallHeWalksIntoDiagonally() throws Exception {
		key( KeyEvent.VK_UP, true );
		walkRightInto( "block1" );
		assertAt( 1076, 1024-80 );
	}
	
	@Test public void aTreeStopsHim() throws Exception {
		lay( "sand0", 24, 40, 24, 40 );
		JGObject tree = new JGObject( "stat/q0/tree", false, 1100, 1024, CollisionFlags.SOLID, "tree1" );
		tree.bbox = new JGRectangle( -22, -12, 44, 25 );
		key( KeyEvent.VK_RIGHT, true );
		frames( 20 );
		assertAt( 1068, 1024 );
	}
	
	/** The least and greatest world tile y of the stationary sprite objects of a quadrant, from their names. */
	int[] spriteTileYRange( int quadrant ) {
		Vector objects = game.getObjects( "stat/q"+quadrant+"/", 0, true, null );
		assertFalse( objects.isEmpty() );
		int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
		for( Iterator i = objects.iterator(); i.hasNext(); ) {
			String name = ((JGObject)i.next()).getName().replace( "-shadow", "" );
			int y = Integer.parseInt( name.substring(name.indexOf(',')+1) );
			min = Math.min( min, y );
			max = Math.max( max, y );
		}
		return new int[] { min, max };
	}
	
	@Test public void nearAnEdgeTheNeighbourLoadsAndWalkingOnCrossesIntoIt() throws Exception {
		lay( "sand0", 31, 33, 0, 33 );
		game.redMan.y = 650;
		frames( 1 );
		assertEquals( "-", quadrants()[2] );
		key( KeyEvent.VK_UP, true );
		// Within 30% of the top, tile 19, the north neighbour comes into quadrant 2.
		frames( 5 );
		assertEquals( "0,-1", quadrants()[2] );
		int[] range = spriteTileYRange( 2 );
		assertTrue( range[0] >= -64 && range[1] < 0 );
		JGObject flier = new JGObject( "dyn/auto/flier", false, 1000, 3000, 0, null );
		lay( "sand0", 31, 33, 0, 33 );
		lay( "sand0", 31, 33, 118, 127 );
		frames( 190 );
		assertAt( 1024, 630-760 );
		assertEquals( 2, ((Integer)Probe.get(game.e2, "focusedQuadrantIndex")).intValue() );
		// Far back south, quadrant 2 is loaded anew with the south neighbour; the old sprites go.
		key( KeyEvent.VK_UP, false );
		game.redMan.y = 1700;
		frames( 1 );
		assertEquals( "0,1", quadrants()[2] );
		range = spriteTileYRange( 2 );
		assertTrue( range[0] >= 64 && range[1] < 128 );
		// The quadrant's moving sprites go too, while the man walking elsewhere stays.
		assertFalse( game.getObjects("dyn/", 0, true, null).contains(flier) );
		assertTrue( game.getObjects("dyn/", 0, true, null).contains(game.redMan) );
	}
}

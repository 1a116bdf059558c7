/*
 * Starts a TestGame, takes its ZenvaLinTG2Engine, builds SpriteObjects from BasicSprites that name
 * a behavior class, and steps the game frame by frame. Checks cover movement, height, graphics,
 * shadows and the order objects are drawn in.
 */
package rensaro.game2.zenvalin;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import zenvalin.JGObject;
import zenvalin.impl.DepthComparator;
import zenvalin.impl.SimpleDepthComparator;
import zenvalin.impl.YDepthComparator;
import rensaro.game2.Probe;
import rensaro.game2.TestGame;
import rensaro.game2.zenvalin.ZenvaLinTG2Engine.SpriteObject;
import rensaro.game2.world.definitions.impl.BasicSprite;

public class ZenvaLinTG2EngineTest
{
	TestGame game;
	ZenvaLinTG2Engine e2;
	
	@Before public void start() throws Exception {
		game = Probe.startGame();
		// The engine is read from the started game under the name e2.
		e2 = (ZenvaLinTG2Engine)Probe.get( game, "e2" );
	}
	
	/**
	 * Builds a movable sprite at 20,20 with the icon butterfly-e, whose behavior is the given
	 * class; automatic decides whether that behavior runs.
	 */
	SpriteObject spriteWith( Class behavior, boolean automatic ) {
		BasicSprite sprite = new BasicSprite( "probe" );
		sprite.automatic = automatic;
		sprite.stationary = false;
		sprite.x = 20;
		sprite.y = 20;
		sprite.iconName = "butterfly-e";
		sprite.putAttribute( "behavior-class-name", behavior.getName() );
		return new SpriteObject( e2, ZenvaLinTG2Engine.getSpriteObjectName(sprite, 0), sprite, 0 );
	}
	
	/**
	 * Only doFrame runs here, with no painting between frames.
	 */
	void frames( int n ) {
		for( int i=0; i<n; ++i ) game.doFrame();
	}
	
	@Test public void aButterflyishSpriteFluttersUpAndAway() {
		SpriteObject bf = spriteWith( TestGame.Butterflyish.class, true );
		assertEquals( "dyn/auto/probe", bf.getName() );
		assertEquals( 20, bf.getX(), 0 );
		frames( 30 );
		assertTrue( bf.z > 0 );
		assertTrue( bf.getX() != 20 || bf.getY() != 20 );
		assertTrue( bf.getGraphic().startsWith("butterfly-") );
	}
	
	@Test public void aJumpySpriteHopsBetweenGroundAndOne() {
		SpriteObject jumper = spriteWith( TestGame.Jumpy.class, true );
		// Checking after every frame, not just the last one, proves z never leaves the range 0 to
		// 1.
		for( int i=0; i<60; ++i ) {
			frames( 1 );
			assertTrue( jumper.z >= 0 && jumper.z <= 1 );
		}
	}
	
	@Test public void onlyAutomaticSpritesRunTheirBehavior() {
		SpriteObject still = spriteWith( TestGame.Butterflyish.class, false );
		frames( 30 );
		assertEquals( 0, still.z, 0 );
		// Neither height nor position changed over 30 frames, so the behavior never ran.
		assertEquals( 20*32, still.x, 0 );
	}
	
	@Test public void aShadowIconsImageIsDefinedWithTheEngine() {
		BasicSprite sprite = new BasicSprite( "shaded" );
		sprite.putAttribute( "shadow-icon-name", "tree2c" );
		// The offset is a double pair; creating the object also builds its shadow object with the
		// named icon.
		sprite.putAttribute( "shadow-offset", new double[] { 0.3, -0.25 } );
		SpriteObject shaded = new SpriteObject( e2, "stat/q0/shaded", sprite, 0 );
		assertEquals( "tree2c", shaded.shadow.getGraphic() );
		// The shadow icon's image becomes known to the engine as soon as the object is made.
		assertTrue( game.imageOrAnimationIsDefined("tree2c") );
	}
	
	@Test public void objectsAreDrawnByDepthPlusYOnceAPlaneIsShown() throws Exception {
		// A fresh game draws by depth alone; the started one has swapped in a comparator that also
		// weighs y.
		assertTrue( Probe.get(new TestGame(), "depthComparator") instanceof SimpleDepthComparator );
		DepthComparator dc = (DepthComparator)Probe.get( game, "depthComparator" );
		assertTrue( dc instanceof YDepthComparator );
		JGObject front = new JGObject( "front", false, 0, 100, 0, null );
		JGObject behind = new JGObject( "behind", false, 0, 50, 0, null );
		JGObject shadow = new JGObject( "shadow", false, 0, 100, 0, null );
		shadow.depth = -8;
		// Both have depth 0, so the one at y 50 sorts first and is drawn behind.
		assertTrue( dc.compare(behind, front) < 0 && dc.compare(front, behind) > 0 );
		// The shadow shares front's y, but its depth of -8 puts it first.
		assertTrue( dc.compare(shadow, front) < 0 );
		JGObject beside = new JGObject( "beside", false, 10, 100, 0, null );
		// Equal depth and y with a different x compare as 0, so drawing order falls back to the
		// order objects were added in.
		assertTrue( dc.compare(front, beside) == 0 && dc.compare(beside, front) == 0 );
		// The simple comparator ignores y, yet it still orders by depth, as the next line shows.
		assertEquals( 0, new SimpleDepthComparator().compare(front, behind) );
		assertTrue( new SimpleDepthComparator().compare(shadow, behind) < 0 );
	}
}

/*
 * Runs a test scene. The constructor builds a procedural world: layered noise becomes terrain
 * tiles, trees and butterflies are scattered on soil-tagged tiles, and the result passes through a
 * section cache and an overlay generator behind a world accessor. It then carves two dirt paths
 * through that world and hands it to a ZenvaLinTG2Engine. initGame registers the player's images
 * and walk animations. doFrame creates the player on its first call, turns arrow keys into speed,
 * moves objects, resolves collisions, snaps the shadow and refocuses the view.
 */
package rensaro.game2;

import java.util.Set;

import zenvalin.JGObject;
import zenvalin.JGPoint;
import zenvalin.JGRectangle;
import zenvalin.platform.JGEngine;

import rensaro.game2.data.ConstantDDD;
import rensaro.game2.data.MapFunction;
import rensaro.game2.data.WeakRefCache;
import rensaro.game2.function.FunctionOO;
import rensaro.game2.zenvalin.ZenvaLinTG2Engine;
import rensaro.game2.world.accessor.BasicWorldAccessor;
import rensaro.game2.world.behavior.Behavable;
import rensaro.game2.world.behavior.Behavior;
import rensaro.game2.world.constants.CollisionFlags;
import rensaro.game2.world.definitions.Section;
import rensaro.game2.world.definitions.impl.BasicBoundingBox;
import rensaro.game2.world.definitions.impl.BasicPlane;
import rensaro.game2.world.definitions.impl.BasicRegularImageSheet;
import rensaro.game2.world.definitions.impl.BasicSprite;
import rensaro.game2.worldgen.NoiseSectionGenerator;
import rensaro.game2.worldgen.OverlaySectionGenerator;
import rensaro.game2.worldgen.Vegetator;
import rensaro.game2.worldgen.WorldTileAccessor;
import rensaro.game2.worldgen.noise.D5_2Perlin;
import rensaro.game2.worldgen.noise.MultiMultiplyNoise;

public class TestGame extends JGEngine
{
	/**
	 * Hop-and-glide motion. At least 0.15 s after the last flap it always flaps below height 1,
	 * never flaps above 3, and in between flaps with a 10% chance per call. Each flap sets a
	 * random horizontal velocity in [-0.5, 0.5) and an upward speed of 1, and every call lowers
	 * velZ by 2 per second of interval as gravity.
	 */
	public static class Butterflyish implements Behavior {
		Behavable target;
		public Butterflyish( Behavable target ) {
			this.target = target;
		}
		
		/**
		 * Starts at 10 so the very first call is already past the 0.15 s threshold.
		 */
		protected double timeSinceLastFlap = 10;
		protected boolean flapFrame = false;
		public void doStuff( double interval ) {
			boolean flap = true;
			timeSinceLastFlap += interval;
			if( timeSinceLastFlap > 0.15 ) {
				if( target.getZ() < 1 ) {
					flap = true;
				} else if( target.getZ() > 3 ) {
					flap = false;
				} else {
					flap = Math.random() < 0.10;
				}
			} else {
				flap = false;
			}
			// Shows the flapping icon for about 0.07 s, then switches to the resting icon facing
			// the current velocity. This runs before the flap test, so a fresh flap's icon is not
			// overwritten in the same call.
			if( flapFrame && timeSinceLastFlap > 0.07 ) {
				target.setIcon( "butterfly-" + (target.getVelX() > 0 ? "e" : "w") );
				flapFrame = false;
			}
			if( flap ) {
				// The icon direction comes from the new velocity, so a flap that reverses
				// direction also flips the sprite.
				double newVx = Math.random() - 0.5;
				target.setIcon( "butterfly-" + (newVx > 0 ? "e" : "w") + "-flap" );
				target.setVelocity( newVx, Math.random()-0.5, 1 );
				timeSinceLastFlap = 0;
				flapFrame = true;
			}
			target.setVelocity( target.getVelX(), target.getVelY(), target.getVelZ() - 2*interval );
		}
	}

	/**
	 * Bounces on the wall clock rather than the interval: height is abs(sin(t/200)) with t in
	 * milliseconds, repeating every π·200 ≈ 628 ms.
	 */
	public static class Jumpy implements Behavior {
		Behavable target;
		public Jumpy( Behavable target ) {
			this.target = target;
		}
		
		public void doStuff( double interval ) {
			double z = Math.abs( Math.sin( System.currentTimeMillis()/200.0 ) );
			// A new random horizontal velocity is picked on every call while height is under 0.1,
			// possibly several times in one low stretch.
			if( z < 0.1 ) {
				target.setVelocity( Math.random()-0.5, Math.random()-0.5, 0 );
			}
			target.setPosition( target.getX(), target.getY(), z );
		}
	}

	ZenvaLinTG2Engine e2;
	
	public TestGame() {
		int sectWidth  = 64;
		int sectHeight = 64;
		String planeName = "default-plane";
		String sectionPrefix = "";
		BasicPlane plane = new BasicPlane(planeName);
		plane.yDepthFactor = 1;
		D5_2Perlin basis = new D5_2Perlin();
		
		MultiMultiplyNoise mmn = new MultiMultiplyNoise(basis, new double[] {
			16,   32,  128,
			 8,   16,   96,
			32,   32,  256,
			128,  64,  512,
		});
		// Each terrain tile name is paired with a numeric level for the generator; the same names
		// are defined as sheet tiles on the accessor below and must match exactly.
		NoiseSectionGenerator nsg = new NoiseSectionGenerator(planeName, sectionPrefix, sectWidth, sectHeight, mmn);
		nsg.terrainTiles.put("grass2", 32.);
		nsg.terrainTiles.put("grass1", 16.);
		nsg.terrainTiles.put("grass0", 12.);
		nsg.terrainTiles.put("sand3",   8.);
		nsg.terrainTiles.put("sand2",   4.);
		nsg.terrainTiles.put("sand1",   2.);
		nsg.terrainTiles.put("sand0",   1.);
		nsg.terrainTiles.put("water0",   -1.);
		nsg.terrainTiles.put("water1",   -2.);
		nsg.terrainTiles.put("water2",   -4.);
		nsg.terrainTiles.put("water3",   -8.);
		nsg.terrainTiles.put("water4",  -16.);
		nsg.terrainTiles.put("water5",  -32.);
		nsg.terrainTiles.put("water6",  -64.);
		
		BasicSprite butterfly = new BasicSprite("butterfly-prototype");
		butterfly.automatic = true;
		butterfly.stationary = false;
		butterfly.iconName = "butterfly-e-flap";
		butterfly.putAttribute("behavior-class-name", Butterflyish.class.getName());
		
		BasicSprite veg = new BasicSprite("tree1-prototype");
		veg.collisionFlags = CollisionFlags.SOLID;
		veg.iconName = "tree1";
		veg.boundingBox = new BasicBoundingBox(-0.7, -0.4, 0.7, 0.4);
		veg.putAttribute("shadow-icon-name", "shadow128");
		veg.putAttribute("shadow-offset", new double[] { 0.3, -0.25 });
		MultiMultiplyNoise vegn = new MultiMultiplyNoise(basis, new double[] {
			64, 0.4, 128,
			128,  0.4, 256,
		});
		// Sprites go only on tiles tagged "soil" in the definitions below (sand1–sand3,
		// grass0–grass2, dirt0, not sand0); trees follow the vegn noise, butterflies a constant
		// 0.0001.
		Vegetator vegetator = new Vegetator( sectionPrefix, sectWidth, sectHeight, nsg );
		vegetator.addVegType("soil", vegn, veg);
		vegetator.addVegType("soil", new ConstantDDD(0.0001), butterfly);
		
		// Chain: the cache holds vegetator output, osg reads the cache, and the accessor below
		// serves every section from osg, the same object the PathCreators write tiles into.
		final WeakRefCache generatedSectionCache = new WeakRefCache( vegetator );
		
		final OverlaySectionGenerator osg = new OverlaySectionGenerator(sectWidth, sectHeight, generatedSectionCache);
		
		BasicWorldAccessor bwa = new BasicWorldAccessor() {
			public Section getSection(String sectionName) {
				return (Section)osg.apply(sectionName);
			}
		};
		
		bwa.addPlane(plane);
		
		bwa.addImageSheet(new BasicRegularImageSheet("basic-tiles", "images/tiles.png", 0, 0, 32, 32, 0, 0, 16));
		bwa.defineSheetTile("block0", "basic-tiles", 1, CollisionFlags.SOLID);
		bwa.defineSheetTile("block1", "basic-tiles", 3, CollisionFlags.SOLID);
		
		bwa.addImageSheet(new BasicRegularImageSheet("outdoor1-tiles", "images/outdoor1.png", 0, 0, 32, 32, 0, 0, 16));
		// water
		bwa.defineSheetTile("water6", "outdoor1-tiles", 0, CollisionFlags.WATER, new String[] {"water"});
		bwa.defineSheetTile("water5", "outdoor1-tiles", 1, CollisionFlags.WATER, new String[] {"water"});
		bwa.defineSheetTile("water4", "outdoor1-tiles", 2, CollisionFlags.WATER, new String[] {"water"});
		bwa.defineSheetTile("water3", "outdoor1-tiles", 3, CollisionFlags.WATER, new String[] {"water"});
		bwa.defineSheetTile("water2", "outdoor1-tiles", 4, CollisionFlags.WATER, new String[] {"water"});
		bwa.defineSheetTile("water1", "outdoor1-tiles", 5, CollisionFlags.WATER, new String[] {"water"});
		// Only water0 also carries LAND, so it is the only water tile that passes Man's
		// canPassOver check against passMask LAND.
		bwa.defineSheetTile("water0", "outdoor1-tiles", 6, CollisionFlags.WATER|CollisionFlags.LAND, new String[] {"water"});
		// sand
		bwa.defineSheetTile("sand0", "outdoor1-tiles",  7, CollisionFlags.LAND);
		bwa.defineSheetTile("sand1", "outdoor1-tiles",  8, CollisionFlags.LAND, new String[] {"soil"});
		bwa.defineSheetTile("sand2", "outdoor1-tiles",  9, CollisionFlags.LAND, new String[] {"soil"});
		bwa.defineSheetTile("sand3", "outdoor1-tiles", 10, CollisionFlags.LAND, new String[] {"soil"});
		// grass
		bwa.defineSheetTile("grass0", "outdoor1-tiles",16, CollisionFlags.LAND, new String[] {"soil", "grass"});
		bwa.defineSheetTile("grass1", "outdoor1-tiles",17, CollisionFlags.LAND, new String[] {"soil", "grass"});
		bwa.defineSheetTile("grass2", "outdoor1-tiles",18, CollisionFlags.LAND, new String[] {"soil", "grass"});
		bwa.defineSheetTile("dirt0",  "outdoor1-tiles",20, CollisionFlags.LAND, new String[] {"soil"});
		
		bwa.defineImage("tree1",      "images/tree1.png");
		bwa.defineIcon("tree1",       -64, -114);
		bwa.defineImage("tree2c",     "images/tree2c.png");
		bwa.defineIcon("tree2c",      -63, -116);
		bwa.defineImage("tree2e",     "images/tree2e.png");
		bwa.defineIcon("tree2e",      -56, -146);
		bwa.defineImage("shadow128",  "images/shadow128.png");
		bwa.defineIcon("shadow128",   -64, -20);
		
		bwa.defineImage("butterfly-e",      "images/butterfly.png", "x");
		bwa.defineImage("butterfly-w",      "images/butterfly.png");
		bwa.defineImage("butterfly-e-flap", "images/butterfly-flap.png", "x");
		bwa.defineImage("butterfly-w-flap", "images/butterfly-flap.png");
		bwa.defineIcon("butterfly-e",      -8, -8);
		bwa.defineIcon("butterfly-w",      -8, -8);
		bwa.defineIcon("butterfly-e-flap", -8, -8);
		bwa.defineIcon("butterfly-w-flap", -8, -8);
		
		// Both generators share one lookup over the accessor's tile table, filled by the
		// definitions above and wired in before the paths are carved.
		FunctionOO tilesFunc = new MapFunction( bwa.tiles );
		vegetator.tiles = tilesFunc;
		osg.tiles = tilesFunc;
		
		// Both paths start at tile (0,0) and run 4000 steps; the first heads east (dir 0), the
		// second west, and both drift towards angle 0.5.
		PathCreator pc1 = new PathCreator( osg );
		pc1.createPath( 4000 );
		PathCreator pc2 = new PathCreator( osg );
		pc2.dir = Math.PI; // 180 degrees
		pc2.createPath( 4000 );
		
		e2 = new ZenvaLinTG2Engine( this, bwa );
		initEngineApplet();
	}
	
	public TestGame( JGPoint size ) {
		this();
		initEngine(size.x, size.y);
	}

	public void initCanvas()
	{
		// 20 × 15 tiles of 32 px give 640 × 480, the size main passes to initEngine.
		setCanvasSettings(20,  //width of screen in tiles
				15,            //height of screen in tiles 
				32,32,         //width and height of one tile in pixels
				null,          //foreground color
				null,          //background color
				null);         //background image;
		zYFactor=-32f;
		setFrameRate(60,4);
	}

	/**
	 * Truncates to int, then clears bit 0 to get an even value: 5.7 → 5 → 4, -3.2 → -3 → -4.
	 */
	protected static double round2( double v ) {
		return ROUND2 & (int)v;
	}

	/**
	 * Random-walk path carver, with x and y as the current tile and dir in radians. Each step
	 * clears nearby sprites, paints a width × height block of pathTile, walls off adjacent water,
	 * then moves and turns.
	 */
	public class PathCreator {
		WorldTileAccessor wta;
		
		public PathCreator( WorldTileAccessor wta ) {
			this.wta = wta;
		}
		
		public int width = 2, height = 2;
		public String pathTile = "dirt0";
		public String borderTile = "block0";
		public String[] borderWhenTag = { "water" };
		
		/**
		 * Only cells carrying a borderWhenTag tag are replaced, so walls appear only where the
		 * path runs beside water.
		 */
		protected void borderTile( int x, int y ) {
			Set tags = wta.getTileTagsAt(x, y);
			for( int i=0; i<borderWhenTag.length; ++i ) {
				if( tags.contains(borderWhenTag[i]) ) {
					wta.setTileAt(x, y, borderTile);
					return;
				}
			}
		}
		
		public int x, y;
		public double dir = 0;
		public double dirChange = 0;
		public double maxDirChange = 0.03;
		public double dirCD = 0.02;
		public double tendTowards = 0.5;
		public double tendTowardsChange = 0.005;
		
		protected void createPath( int steps ) {
			for( ; steps>0; --steps ) {
				int sx = x - width/2;
				int sy = y - height/2;
				// With the default 2 × 2 block the radius is ceil(2/2)+1 = 2, one cell beyond the
				// painted block.
				wta.removeSpritesNear( x, y, (int)Math.ceil(Math.max(width,height)/2d)+1 );
				// For even sizes the block spans x-width/2 to x+width/2-1; with x=0 and width 2 it
				// covers -1 and 0.
				for( int dy=0; dy<height; ++dy ) {
					for( int dx=0; dx<width; ++dx ) {
						wta.setTileAt(sx+dx, sy+dy, pathTile);
					}
				}
				// Edge cells only; the four diagonal corners are not checked.
				for( int dx=0; dx<width; ++dx ) {
					borderTile( sx+dx, sy-1 );
					borderTile( sx+dx, sy+height );
				}
				for( int dy=0; dy<height; ++dy ) {
					borderTile( sx-1, sy+dy );
					borderTile( sx+width, sy+dy );
				}
				int xdir = Math.cos(dir) > 0 ? +1 : -1;
				int ydir = Math.sin(dir) > 0 ? +1 : -1;
				// Each axis steps with probability abs(cos) or abs(sin) of dir. At dir 0, x
				// advances every step and y never moves; at π/4 each axis moves about 71% of the
				// time.
				x += Math.random() < Math.abs(Math.cos(dir)) ? xdir : 0;
				y += Math.random() < Math.abs(Math.sin(dir)) ? ydir : 0;
				// Bounded random walk: each step adds at most ±0.01, and the result is clamped to
				// ±0.03.
				dirChange = Math.max(-maxDirChange, Math.min(maxDirChange, dirChange + (Math.random() - 0.5)*dirCD));
				dir += dirChange;
				// Wraps into [0, 2π] before the nudge below, which can leave dir just outside that
				// range until the next step.
				if( dir < 0 ) dir += 2 * Math.PI;
				if( dir > 2 * Math.PI ) dir -= 2 * Math.PI;
				// Turns along the shorter arc. With tendTowards 0.5 and dir 6.0, the gap of 5.5
				// exceeds π, so dir increases towards 2π and wraps past 0.
				if( Math.abs(tendTowards - dir) < Math.PI ) {
					if( tendTowards > dir ) {
						dir += tendTowardsChange;
					} else {
						dir -= tendTowardsChange;
					}
				} else {
					if( tendTowards > dir ) {
						dir -= tendTowardsChange;
					} else {
						dir += tendTowardsChange;
					}
				}
			}
		}
	}

	/**
	 * Background tiles block this object if they share a bit with blockMask and are walkable only
	 * if they share a bit with passMask; other objects check blockMask alone.
	 */
	static protected class Man extends JGObject
	{
		public int blockMask;
		public int passMask;
		public JGObject shadow;
		final TestGame game;
		
		public Man( TestGame g, String name, boolean unique, double x, double y,
			      int col_id, String gfxname, int iox, int ioy, float baseDepth,
			      JGRectangle bb )
		{
			super(name, unique, x, y, col_id, gfxname);
			game = g; 
			blockMask = CollisionFlags.MOBILE_SOLID | CollisionFlags.SOLID;
			passMask  = CollisionFlags.LAND;
			imageOffsetX = iox; imageOffsetY = ioy;
			depth = baseDepth;
			bbox = bb;
		}

		public Man( TestGame g, String name, boolean unique, double x, double y,
			      int col_id, String gfxname, int iox, int ioy, float baseDepth,
			      int bbx, int bby, int bbw, int bbh )
		{
			this(g, name, unique, x, y, col_id, gfxname, iox, ioy, baseDepth, new JGRectangle(bbx, bby, bbw, bbh));
		}

		protected boolean isBlockedBy( int cid ) {
			if( (cid & blockMask) != 0 ) return true;
			return false;
		}
		
		protected boolean canPassOver( int cid ) {
			if( (cid & passMask) != 0 ) return true; 
			return false;
		}
		
		protected boolean canPassBG( int cid ) {
			if( isBlockedBy(cid) ) return false;
			if( !canPassOver(cid) ) return false;
			return true;
		}

		/**
		 * Restarts from the last position and tests each axis alone: x is kept if passable with
		 * the y move undone, and y is kept if passable with the x move undone, so a diagonal move
		 * into a wall slides along it.
		 */
		public void hit_bg( int tilecid ) {
			double newX = getLastX(), newY = getLastY();
			if( canPassBG(checkBGCollision(0, -yspeed)) ) newX = x;
			if( canPassBG(checkBGCollision(-xspeed, 0)) ) newY = y;
			x = newX; y = newY;
		}

		/**
		 * Same per-axis rule against the other object's collision id, using blockMask only.
		 */
		public void hit(JGObject obj) {
			double newX = getLastX(), newY = getLastY();
			if( !isBlockedBy(checkCollision(obj.colid, 0, -yspeed)) ) newX = x;
			if( !isBlockedBy(checkCollision(obj.colid, -xspeed, 0)) ) newY = y;
			x = newX; y = newY;
		}
		
		/**
		 * Keeps the shadow on even pixel coordinates; it runs after collision handling, so it
		 * follows the corrected position.
		 */
		public void postUpdate() {
			if( shadow != null ) {
				shadow.x = round2(x);
				shadow.y = round2(y);
			}
		}
	}
	
	protected static int ROUND2 = 0xFFFFFFFE;
	
	public void initGame()
	{
		defineImage("shadow128", null, 0, "images/shadow128.gif", "");
		defineImage("shadow32", null, 0, "images/shadow32.gif", "");
		defineImageMap("redman", "images/redman.png",
			1,1,30,62,2,2);
		// Frame 0 is the standing pose; walking frames for south, east, north and west repeat in
		// groups at 4–7, 8–11 and 12–15.
		defineImage("redman_ss", null, 1, "redman", 0, "");
		defineImage("redman_ws1", null, 1, "redman", 4, "");
		defineImage("redman_ws2", null, 1, "redman", 8, "");
		defineImage("redman_ws3", null, 1, "redman", 12, "");
		defineImage("redman_we1", null, 1, "redman", 5, "");
		defineImage("redman_we2", null, 1, "redman", 9, "");
		defineImage("redman_we3", null, 1, "redman", 13, "");
		defineImage("redman_wn1", null, 1, "redman", 6, "");
		defineImage("redman_wn2", null, 1, "redman", 10, "");
		defineImage("redman_wn3", null, 1, "redman", 14, "");
		defineImage("redman_ww1", null, 1, "redman", 7, "");
		defineImage("redman_ww2", null, 1, "redman", 11, "");
		defineImage("redman_ww3", null, 1, "redman", 15, "");
		// Frames cycle 1, 2, 3, 2 so the stride swings back through the middle pose.
		defineAnimation("redman_ws", new String[] {
				"redman_ws1","redman_ws2","redman_ws3","redman_ws2"}, 0.1);
		defineAnimation("redman_we", new String[] {
				"redman_we1","redman_we2","redman_we3","redman_we2"}, 0.1);
		defineAnimation("redman_wn", new String[] {
				"redman_wn1","redman_wn2","redman_wn3","redman_wn2"}, 0.1);
		defineAnimation("redman_ww", new String[] {
				"redman_ww1","redman_ww2","redman_ww3","redman_ww2"}, 0.1);
	}

	Man redFace;
	Man greenFace;
	Man redMan;
	
	public void doFrame()
	{
		// Created lazily on the first frame and placed at the section's centre in pixels (32 px
		// per tile); the shadow moves only through postUpdate.
		if( redMan == null ) {
			e2.focus("0,0", 32, 32);
			redMan = new Man(this, ZenvaLinTG2Engine.PFX_DYNAMIC_AUTO+"redman", false, 32*e2.getSectWidth()/2, 32*e2.getSectHeight()/2, CollisionFlags.MOBILE_SOLID,
				"redman_ss", -15, -58, 0, -10, -4, 20, 8);
			redMan.shadow = new Man( this, "redman-shadow", false, 0, 0, CollisionFlags.VOID, "shadow32", -12, -10, -8, null );
		}

		// Input
		int ydir = 0;
		int xdir = 0;
		if( getKey(KeyDown) ) ++ydir;
		if( getKey(KeyUp) ) --ydir;
		if( getKey(KeyLeft) ) --xdir;
		if( getKey(KeyRight) ) ++xdir;
		// Opposite keys cancel to 0, and diagonals move 4 on both axes. Below, horizontal
		// animations win over vertical ones when both directions are held.
		redMan.xspeed = 4*xdir;
		redMan.yspeed = 4*ydir;

		// Animation
		if( xdir > 0 ) {
			redMan.setAnim("redman_we");
		} else if( xdir < 0 ) {
			redMan.setAnim("redman_ww");
		} else if( ydir < 0 ) {
			redMan.setAnim("redman_wn");
		} else if( ydir > 0 ) {
			redMan.setAnim("redman_ws");
		} else {
			redMan.setImage("redman_ss");
		}
		
		// Update objects
		super.doFrame();
		// Order matters: move, resolve object then background collisions, run postUpdate on the
		// corrected positions, and focus the view last.
		moveObjects(ZenvaLinTG2Engine.PFX_DYNAMIC, 0);
		checkCollision(CollisionFlags.MOBILE_SOLID|CollisionFlags.SOLID, 1);
		checkBGCollision( CollisionFlags.SOLID,  CollisionFlags.LAND, 1 );
		postUpdateObjects(ZenvaLinTG2Engine.PFX_DYNAMIC, 0);
		
		e2.focus(redMan);
	}
	
	static public void main( String[] args ) {
		TestGame tg = new TestGame();
		tg.initEngine(640,480);
	}
}

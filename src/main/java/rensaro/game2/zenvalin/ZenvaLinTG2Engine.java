/*
 * Streams a world of sections onto a wrapping playfield laid out as a 2x2 grid of quadrants, each
 * able to hold one section's tiles and sprites. A focus call finds or loads the section holding
 * the focus point. When that point comes within 30% of a section edge, the matching neighbor
 * sections are loaded into the other quadrants, replacing what was there. Tiles, images and sheets
 * are defined on the JGEngine from WorldAccessor definitions the first time they are needed.
 * Sprites become SpriteObjects, which convert between plane units and pixels, run their behavior
 * each frame and slide along blocking tiles and objects; name prefixes group objects so a
 * quadrant's objects can be removed when it is reloaded.
 */
package rensaro.game2.zenvalin;

import java.awt.Color;
import java.util.Iterator;
import java.util.Vector;

import zenvalin.JGObject;
import zenvalin.JGRectangle;
import zenvalin.impl.YDepthComparator;
import zenvalin.platform.JGEngine;

import rensaro.game2.data.NameIdMap;
import rensaro.game2.world.accessor.WorldAccessor;
import rensaro.game2.world.behavior.Behavable;
import rensaro.game2.world.behavior.Behavior;
import rensaro.game2.world.constants.CollisionFlags;
import rensaro.game2.world.constants.Directions;
import rensaro.game2.world.definitions.Animation;
import rensaro.game2.world.definitions.BoundingBox;
import rensaro.game2.world.definitions.DirectImage;
import rensaro.game2.world.definitions.Icon;
import rensaro.game2.world.definitions.ImageOrAnimation;
import rensaro.game2.world.definitions.ImageSheet;
import rensaro.game2.world.definitions.Plane;
import rensaro.game2.world.definitions.RegularImageSheet;
import rensaro.game2.world.definitions.Section;
import rensaro.game2.world.definitions.SheetImage;
import rensaro.game2.world.definitions.Sprite;
import rensaro.game2.world.definitions.Tile;

public class ZenvaLinTG2Engine
{
	/** Prefixes of the objects that move each frame, and of the automatic ones among them. */
	public static final String PFX_DYNAMIC = "dyn/";
	public static final String PFX_DYNAMIC_AUTO = "dyn/auto/";
	
	// Things that got put into JGObjects.
	protected static class SpriteObject extends JGObject implements Behavable {
		/**
		 * The world definition this object was built from; null for objects made with the
		 * raw-value constructors.
		 */
		Sprite sprite;
		
		/** Made from the sprite's "behavior-class-name" attribute when the sprite is automatic. */
		protected Behavior behavior;
		/** In plane units a second. */
		protected double velX, velY, velZ;
		/** Pixel position of the quadrant the sprite was placed in; getX and getY count from it. */
		protected double originX, originY;
		
		public Sprite getSprite() { return this.sprite; }
		
		/**
		 * Collision bits that stop this object, whether they come from a tile or from another
		 * object's collision id; by default MOBILE_SOLID or SOLID.
		 */
		public int blockMask;
		/**
		 * Collision bits a background tile must carry to be walked on; by default LAND, so a tile
		 * with neither a block nor a pass bit is still impassable.
		 */
		public int passMask;
		
		/** Dropshadow associated with this character. */
		public JGObject shadow;
		/** The shadow's offset from this object in pixels, from the sprite's "shadow-offset". */
		protected double shadowDX, shadowDY;
		
		/**
		 * Gives access to the current plane's unit sizes, the quadrant layout and image loading.
		 */
		final ZenvaLinTG2Engine engine;
		public SpriteObject( ZenvaLinTG2Engine engine, String name, Sprite sprite, int quadrantIndex ) {
			// Starts at pixel (0,0) with no graphic; the position is set below and the graphic
			// comes from setIcon.
			super(name, false, 0, 0, sprite.getCollisionFlags(), null);
			this.engine = engine;
			
			this.blockMask = CollisionFlags.MOBILE_SOLID | CollisionFlags.SOLID;
			this.passMask = CollisionFlags.LAND;
			
			double uw = engine.currentPlane.getUnitWidth();
			double uh = engine.currentPlane.getUnitHeight();
			int[] qp = engine.getQuadrantPosition( quadrantIndex );
			// Pixel x is the sprite's plane x scaled by the unit width plus its quadrant's pixel
			// origin. With unit and tile width 16, sectWidth 64 and quadrant 1 (position [1,0]), a
			// sprite at x 2.5 lands at 40 + 1024 = 1064.
			this.x = sprite.getX()*engine.currentPlane.getUnitWidth() + qp[0]*engine.sectWidth *engine.currentPlane.getTileWidth();
			this.y = sprite.getY()*engine.currentPlane.getUnitHeight() + qp[1]*engine.sectHeight*engine.currentPlane.getTileHeight();
			this.originX = qp[0]*engine.sectWidth *engine.currentPlane.getTileWidth();
			this.originY = qp[1]*engine.sectHeight*engine.currentPlane.getTileHeight();
			this.z = sprite.getZ();
			this.sprite = sprite;
			
			{
				String iconName = sprite.getIconName();
				if( iconName != null ) {
					setIcon( iconName );
				}
			}
			
			String behaviorClassName = (String)sprite.getAttributes().get("behavior-class-name");
			if( sprite.isAutomatic() && behaviorClassName != null ) {
				try {
					// The behavior class must have a public constructor taking a Behavable; any
					// failure to find or build it is rethrown as a RuntimeException naming the
					// class and object.
					this.behavior = (Behavior)Class.forName(behaviorClassName).getConstructor(new Class[] { Behavable.class }).newInstance(new Object[] { this });
				} catch( Exception e ) {
					throw new RuntimeException("Couldn't create behavior "+behaviorClassName+" for "+name, e);
				}
			}
			
			{
				BoundingBox bbox = sprite.getBoundingBox();
				if( bbox != null ) {
					// The box is given in plane units relative to the sprite; min corner and size
					// are each scaled to pixels and truncated to int.
					this.bbox = new JGRectangle(
						(int)(uw*bbox.getMinX()), (int)(uh*bbox.getMinY()),
						(int)(uw*(bbox.getMaxX()-bbox.getMinX())), (int)(uh*(bbox.getMaxY()-bbox.getMinY()))
					);
				}
			}
			
			String shadowIconName = (String)sprite.getAttributes().get("shadow-icon-name");
			double[] shadowOffset = (double[])sprite.getAttributes().get("shadow-offset");
			if( shadowIconName != null && shadowOffset != null ) {
				Icon shadowIcon = engine.wa.getIcon(shadowIconName);
				if( shadowIcon == null ) throw new RuntimeException("Couldn't load shadow icon "+shadowIconName+" for "+name);
				engine.ensureImageLoaded( shadowIcon.getImageName(), true );
				// The shadow is a separate object with collision id 0 whose start position uses
				// the same even-pixel rounding as postUpdate.
				this.shadow = new JGObject(name+"-shadow", false, round2(this.x + shadowOffset[0]*uw), round2(this.y + shadowOffset[1]*uh), 0, shadowIcon.getImageName());
				this.shadow.imageOffsetX = shadowIcon.getOffsetX(); 
				this.shadow.imageOffsetY = shadowIcon.getOffsetY();
				this.shadow.depth = shadowIcon.getDepth();
				this.shadowDX = shadowOffset[0]*uw;
				this.shadowDY = shadowOffset[1]*uh;
			}
		}

		/**
		 * Builds an object from pixel values without a Sprite: origin stays 0, so getX and getY
		 * count from the playfield origin, and no behavior is created, so move only applies the
		 * velocity.
		 */
		public SpriteObject( ZenvaLinTG2Engine engine, String name, boolean autoName, double x, double y, int collisionid, String imagename,
			int iox, int ioy, float depth,
			JGRectangle bbox
		) {
			super(name, autoName, x, y, collisionid, imagename);
			this.engine = engine;
			
			this.blockMask = CollisionFlags.MOBILE_SOLID | CollisionFlags.SOLID;
			this.passMask = CollisionFlags.LAND;
			
			this.imageOffsetX = iox;
			this.imageOffsetY = ioy;
			this.depth = depth;
			this.bbox = bbox;
		}
		
		/**
		 * The four box values are pixels, passed straight into a JGRectangle.
		 */
		public SpriteObject( ZenvaLinTG2Engine engine, String name, boolean autoName, double x, double y, int collisionid, String imagename,
			int iox, int ioy, float baseDepth,
			int bbx, int bby, int bbw, int bbh
		) {
			this( engine, name, autoName, x, y, collisionid, imagename, iox, ioy, baseDepth, new JGRectangle( bbx, bby, bbw, bbh ) );
		}
		
		public void setIcon( String iconName ) {
			// Throws for an unknown icon name; the image is loaded with animations allowed, and
			// the icon's depth and offsets replace the current ones.
			Icon icon = engine.wa.getIcon(iconName);
			if( icon == null ) throw new RuntimeException("Couldn't load icon "+iconName);
			String imageName = icon.getImageName();
			engine.ensureImageLoaded( imageName, true );
			this.depth = icon.getDepth();
			this.imageOffsetX = icon.getOffsetX();
			this.imageOffsetY = icon.getOffsetY();
			this.setGraphic( imageName );
		}
		
		/** The stand-in engine draws no text, so this goes to standard output. */
		public void say( String text, Color color ) {
			System.out.println( getName()+": "+text );
		}
		
		/**
		 * Plane units a second; takes effect in the next move call.
		 */
		public void setVelocity( double pX, double pY, double pZ ) {
			velX = pX; velY = pY; velZ = pZ;
		}
		
		/**
		 * Inverse of getX and getY: plane units measured from the quadrant origin, so passing
		 * getX() back leaves x unchanged. z is kept as given.
		 */
		public void setPosition( double pX, double pY, double pZ ) {
			this.x = originX + pX*engine.currentPlane.getUnitWidth();
			this.y = originY + pY*engine.currentPlane.getUnitHeight();
			this.z = pZ;
		}
		
		public double getX() { return (x-originX)/engine.currentPlane.getUnitWidth(); }
		public double getY() { return (y-originY)/engine.currentPlane.getUnitHeight(); }
		public double getZ() { return z; }
		public double getVelX() { return velX; }
		public double getVelY() { return velY; }
		public double getVelZ() { return velZ; }
		
		/**
		 * Runs the behavior with the frame's length in seconds, then turns the velocity into
		 * pixels this frame; z moves by its own velocity.
		 */
		public void move() {
			// Seconds per frame, e.g. 0.02 at 50 frames a second. The behavior runs first so a
			// velocity it sets applies this same frame; at velX 3 and unit width 16 that gives
			// xspeed 0.96 pixels.
			double interval = 1/engine.jge.getFrameRate();
			if( behavior != null ) behavior.doStuff( interval );
			xspeed = velX*engine.currentPlane.getUnitWidth()*interval;
			yspeed = velY*engine.currentPlane.getUnitHeight()*interval;
			z += velZ*interval;
		}
		
		protected boolean isBlockedBy( int cid ) {
			// Any single shared bit is enough to block.
			if( (cid & blockMask) != 0 ) return true;
			return false;
		}
		
		protected boolean canPassOver( int cid ) {
			if( (cid & passMask) != 0 ) return true;
			return false;
		}
		
		protected boolean canPassBG( int cid ) {
			// Blocking wins over passing, so a tile carrying both SOLID and LAND stops the object.
			if( isBlockedBy(cid) ) return false;
			if( canPassOver(cid) ) return true;
			return false;
		}
		
		/**
		 * Starts from the last position and keeps each axis of the move only if that axis alone is
		 * clear: undoing the y step and testing the tile tells whether the x move can stay, and
		 * the reverse for y. This lets the object slide along a wall instead of stopping dead.
		 */
		public void hit_bg(int tilecid ) {
			double newXPos = this.getLastX();
			double newYPos = this.getLastY();
			
			if( canPassBG(this.checkBGCollision(0,-this.yspeed)) ) newXPos = this.x;
			if( canPassBG(this.checkBGCollision(-this.xspeed,0)) ) newYPos = this.y;
			
			this.x = newXPos;
			this.y = newYPos;
		}
		
		/**
		 * Same per-axis slide as hit_bg, but against the other object's collision id, where only
		 * blockMask matters and no pass bit is needed.
		 */
		public void hit(JGObject other) {
			double newXPos = this.getLastX();
			double newYPos = this.getLastY();
			
			if( !isBlockedBy(this.checkCollision(other.colid,0,-this.yspeed)) ) newXPos = this.x;
			if( !isBlockedBy(this.checkCollision(other.colid,-this.xspeed,0)) ) newYPos = this.y;
			
			this.x = newXPos;
			this.y = newYPos;
		}
		
		/** Truncates to an even integer. */
		protected double round2(double v) { return ((long)v) & ~1; }
		
		/**
		 * The shadow follows this object's position plus its offset, truncated to an even pixel,
		 * e.g. 7.9 becomes 6.
		 */
		public void postUpdate() {
			// Round to keep whole pixel
			if( shadow != null ) {
				shadow.x = round2(this.x + shadowDX);
				shadow.y = round2(this.y + shadowDY);
			}
		}
	}
	
	/**
	 * The JGEngine that receives every image, tile and object definition and the view settings.
	 */
	JGEngine jge;
	/**
	 * Source of the world's definitions: sections, planes, tiles, icons, images and sheets.
	 */
	WorldAccessor wa;
	
	public ZenvaLinTG2Engine( JGEngine jge, WorldAccessor wa ) {
		this.jge = jge;
		this.wa = wa;
	}
	
	public int getSectWidth() { return this.sectWidth; }
	public int getSectHeight() { return this.sectHeight; }
	
	/**
	 * Defines each sheet as an image map only once; an undefined sheet name or a sheet that is not
	 * a RegularImageSheet throws.
	 */
	protected void ensureSheetLoaded( String sheetName ) {
		if( !jge.imageMapIsDefined(sheetName) ) {
			ImageSheet is = wa.getImageSheet(sheetName);
			if( is == null ) {
				throw new RuntimeException("Could not find definition for image sheet '"+sheetName+"'");
			}
			if( !(is instanceof RegularImageSheet) ) {
				throw new RuntimeException( "Only RegularImageSheets supported; got "+is.getClass().getName());
			} else {
				RegularImageSheet ris = (RegularImageSheet)is;
				jge.defineImageMap(
					sheetName,
					is.getImageDataUri(),
					ris.getFirstX(), ris.getFirstY(),
					ris.getCellWidth(), ris.getCellHeight(),
					ris.getSkipX(), ris.getSkipY() );
			}
		}
	}
	
	protected void ensureImageLoaded( String imageName, boolean allowAnimation ) {
		// Runs only for names the engine does not know yet, so repeat calls do nothing.
		if( !jge.imageOrAnimationIsDefined(imageName) ) {
			ImageOrAnimation ioa = wa.getImage(imageName);
			if( ioa instanceof DirectImage ) {
				DirectImage di = (DirectImage)ioa;
				jge.defineImage(imageName, null, 0, di.getImageDataUri(), di.getTransformString());
			} else if( ioa instanceof SheetImage ) {
				SheetImage si = (SheetImage)ioa;
				ensureSheetLoaded(si.getSheetName());
				// A sheet image needs its sheet defined first, hence the call just above.
				jge.defineImage(imageName, null, 0, si.getSheetName(), si.getSheetIndex(), si.getTransformString(), 0, 0, 0, 0);
			} else if( allowAnimation && ioa instanceof Animation ) {
				Animation anim = (Animation)ioa;
				String[] frames = new String[anim.getFrameImageNames().size()];
				frames = (String[])anim.getFrameImageNames().toArray(frames);
				// Frames are loaded with animations not allowed, so a frame that is itself an
				// animation gets the error message instead of nesting.
				for( int i=frames.length-1; i>=0; --i ) {
					ensureImageLoaded( frames[i], false );
				}
				// The animation speed is its frame rate over the engine's frame rate, e.g. 10 over
				// 50 gives 0.2 animation frames for each engine frame.
				jge.defineAnimation(imageName, frames, anim.getFrameRate() / jge.getFrameRate());
			} else {
				// An unsupported or missing image is only reported, and the name stays undefined.
				System.err.println("Can only load DirectImages or SheetImages"+(allowAnimation?" or Animations":"")+" as graphics; got a "+(ioa == null ? "null" : ioa.getClass().getName())+" for "+imageName);
			}
		}
	}
		
	/**
	 * Gives each tile name a numeric id the first time it is seen, and later calls return the same
	 * id without defining the image again.
	 */
	NameIdMap tileIds = new NameIdMap();
	protected int getTileId( String tileName ) {
		int id = tileIds.nameToId(tileName);
		if( id == -1 ) {
			id = tileIds.addNewMapping(tileName);
			Tile t = wa.getTile(tileName);
			// An unknown tile gives -1.
			if( t == null ) return -1;
			String imageName = t.getImageName();
			ImageOrAnimation ioa = wa.getImage(imageName);
			if( ioa instanceof DirectImage ) {
				DirectImage di = (DirectImage)ioa;
				// The tile's image is defined under the string form of its id and with the tile's
				// collision flags, which is how tile collisions reach hit_bg.
				jge.defineImage(imageName, jge.tileidToString(id), t.getCollisionFlags(), di.getImageDataUri(), di.getTransformString());
			} else if( ioa instanceof SheetImage ) {
				SheetImage si = (SheetImage)ioa;
				ensureSheetLoaded(si.getSheetName());
				jge.defineImage(imageName, jge.tileidToString(id), t.getCollisionFlags(), si.getSheetName(), si.getSheetIndex(), si.getTransformString(), 0, 0, 0, 0);
			} else {
				System.err.println("Can only use DirectImage or SheetImages for tiles; got a "+(ioa == null ? "null" : ioa.getClass().getName())+" for "+tileName+"/"+imageName);
			}
		}
		return id;
	}

	protected void initPlane( Plane p, Section s ) {
		currentPlane = p;
		// The playfield is two sections wide and two high in tiles, giving room for the four
		// quadrants; wrapping on both axes makes the far quadrant also the near one across each
		// edge.
		jge.setPFSizeNoBGFill(s.getWidth()*2, s.getHeight()*2);
		jge.setPFWrap(true, true, 0, 0);
		// Depth ordering uses the plane's y-depth factor.
		jge.setDepthComparator(new YDepthComparator(1f,(float)p.getYDepthFactor()));
	}
	
	/**
	 * Section size in tiles, which sets the quadrant offsets; replaced by the focused section's
	 * size in updateNeighborQuadrants, so sections of a plane are expected to share one size.
	 */
	int sectWidth  = 64;
	int sectHeight = 64;
	
	Plane currentPlane;
	
	// Quadrants form a 2x2 grid; bit 0 of the index is the x position
	// and bit 1 is the y position.
	int focusedQuadrantIndex = 0;
	/**
	 * Offset of the focus inside the focused section, set by focus.
	 */
	double focusX, focusY; // In plane units
	
	protected int tmod( int x, int d ) {
		// Keeps the result non-negative for negative x, e.g. tmod(-5, 64) gives 59.
		if( x < 0 ) {
			return (d-((-x) % d));
		}
		return x % d;
	}
	
	/**
	 * Name of the section loaded in each quadrant, with "-" marking an empty quadrant.
	 */
	protected String[] quadrantSectionNames = new String[]{
		"-", "-", "-", "-"
	};
	
	protected int[] getQuadrantPosition( int index ) {
		// E.g. index 3 gives [1,1] and index 2 gives [0,1].
		return new int[]{ index & 1, (index & 2) >> 1 };
	}
	
	protected int getQuadrantIndex( int x, int y ) {
		// Only the low bit of each coordinate counts, so section column 1 and row 0 give index 1.
		return ((y & 1) << 1) + (x & 1);
	}
	
	/** Returns (0.0,0.0) if we're in the top-left corner of the
	 * focused section, or (~1.0, ~1.0) if we're in the
	 * bottom right corner.
	 */
	protected double[] getFocusPositionWithinSection() {
		// Focus in plane units becomes a whole tile count, e.g. 40 units at unit and tile width 16
		// is 40 tiles, and 40/64 gives 0.625.
		int px = (int)(focusX*currentPlane.getUnitWidth()/currentPlane.getTileWidth());
		int py = (int)(focusY*currentPlane.getUnitHeight()/currentPlane.getTileHeight());
		return new double[] { ((double)px)/sectWidth, ((double)py)/sectHeight };
	}
	
	/** Coordinate-space values to sector space quadrants */
	protected int getSSQ( double v ) {
		// Below 0.3 means near the low edge, above 0.7 the high edge; 0.625 gives 0.
		if( v < 0.3 ) return -1;
		if( v > 0.7 ) return 1;
		return 0;
	}
	
	protected void depopulateObject( JGObject jgo ) {
		if( jgo instanceof SpriteObject ) {
			Sprite s = ((SpriteObject)jgo).getSprite();
			if( s.isResettable() ) {
				// No need to save it.
			} else {
				// Kinda too annoying to actually care atm.
			}
		}
		// Shadows are separate objects and are not removed here.
		jgo.remove();
	}
	
	protected void depopulateQuadrant( int quadrantIndex ) {
		if( !"-".equals(quadrantSectionNames[quadrantIndex]) ) {
			// Stationary resettable sprites carry this quadrant's own prefix and go all at once.
			jge.removeObjects("stat/q"+quadrantIndex+"/",0);
			// Moving sprites share one prefix across quadrants, so only those now within this
			// quadrant go.
			int[] qp = getQuadrantPosition( quadrantIndex );
			int qw = sectWidth*currentPlane.getTileWidth(), qh = sectHeight*currentPlane.getTileHeight();
			Vector objList = jge.getObjects(PFX_DYNAMIC,0,true,new JGRectangle(qp[0]*qw, qp[1]*qh, qw, qh));
			// Walks backward through the list taken before any removal.
			for( int i=objList.size()-1; i>=0; --i ) {
				depopulateObject((JGObject)objList.get(i));
			}
		}
		// Marked empty even when nothing was loaded.
		quadrantSectionNames[quadrantIndex] = "-";
	}
	
	protected static String getObjectPrefix( Sprite s, int quadrantIndex ) {
		// Stationary resettable sprites get a per-quadrant prefix; every other sprite goes under
		// "dyn/", split by whether it runs a behavior.
		if( s.isStationary() && s.isResettable() ) {
			return "stat/q"+quadrantIndex+"/";
		} else {
			if( s.isAutomatic() ) return PFX_DYNAMIC_AUTO;
			else return "dyn/dumb/";
		}
	}
	
	protected static String getSpriteObjectName( Sprite sprite, int quadrantIndex ) {
		return getObjectPrefix(sprite,quadrantIndex)+sprite.getSpriteName();
	}
	
	protected void populateQuadrant( int quadrantIndex, String sectionName ) {
		// Recorded before the early return so that loading "-" marks the quadrant empty.
		quadrantSectionNames[quadrantIndex] = sectionName;
		if( sectionName.equals("-") ) return;
		int[] sxy = this.getQuadrantPosition(quadrantIndex);
		Section sect = wa.getSection(sectionName);
		if( sect == null ) throw new RuntimeException("Could not load section "+sectionName);
		
		// Tile offset of the quadrant, e.g. quadrant 3 with 64-tile sections starts at tile
		// (64,64).
		int toffx = sxy[0]*sectWidth;
		int toffy = sxy[1]*sectHeight;
		int w = sect.getWidth();
		String[] tileNames = sect.getTileNames();
		for( int y=sect.getHeight()-1; y>=0; --y ) for( int x=w-1; x>=0; --x ) {
			// Tile names are stored row by row, so with w 64 the tile at (3,2) is index 131.
			String tileName = tileNames[y*w+x];
			int tileId = getTileId(tileName);
			jge.setTileFast(toffx+x, toffy+y, tileId);
		}
		
		for( Iterator si = sect.getSprites().iterator(); si.hasNext(); ) {
			Sprite sprite = (Sprite)si.next();
			String objName = getSpriteObjectName(sprite,quadrantIndex);
			// No reference is kept here; these objects are found later through the engine by name
			// prefix.
			new SpriteObject(this, objName, sprite, quadrantIndex);
		}
	}
	
	protected void repopulateQuadrant( int quadrantIndex, String sectionName ) {
		// Removes the old section's objects before the new ones are created in the same quadrant.
		depopulateQuadrant(quadrantIndex);
		populateQuadrant(quadrantIndex,sectionName);
	}
	
	protected void ensureQuadrantSection( int quadrantIndex, String sectionName ) {
		// A quadrant that already holds the section is left as it is.
		if( !quadrantSectionNames[quadrantIndex].equals(sectionName) ) {
			repopulateQuadrant( quadrantIndex, sectionName );
		}
	}
		
	/** Loads the neighboring sections nearest to the focus point into the
	 * other quadrants when the focus is close to an edge of the current section.
	 */
	protected void updateNeighborQuadrants() {
		// The focused quadrant must already hold a loaded section.
		Section sect = wa.getSection(quadrantSectionNames[focusedQuadrantIndex]);
		sectWidth  = sect.getWidth();
		sectHeight = sect.getHeight();
		int cs = focusedQuadrantIndex;
		double[] pp = getFocusPositionWithinSection();
		int nx = getSSQ(pp[0]);
		int ny = getSSQ(pp[1]);
		if( nx != 0 ) {
			// cs ^ 1 is the quadrant beside the focused one; with wrapping it serves as both the
			// left and right neighbor. cs ^ 2 is the one above or below and cs ^ 3 the diagonal.
			// Focus at (0.8, 0.1) in quadrant 0 loads the east neighbor into 1, the north-side
			// neighbor (0,-1) into 2 and the corner (1,-1) into 3.
			ensureQuadrantSection( cs ^ 1, sect.getNeighborName(Directions.xyToDirection(nx, 0)) );
		}
		if( ny != 0 ) {
			ensureQuadrantSection( cs ^ 2, sect.getNeighborName(Directions.xyToDirection(0, ny)) );
		}
		if( nx != 0 && ny != 0 ) {
			ensureQuadrantSection( cs ^ 3, sect.getNeighborName(Directions.xyToDirection(nx, ny)) );
		}
	}
	
	/**
	 * x and y are pixels inside the quadrant's section. The view offset is worked out after
	 * neighbor loading, so it uses the focused section's size.
	 */
	protected void focus( int quadrant, int x, int y ) {
		focusedQuadrantIndex = quadrant;
		focusX = x / currentPlane.getUnitWidth();
		focusY = y / currentPlane.getUnitHeight();
		updateNeighborQuadrants();

		int quadrantPosition[] = getQuadrantPosition(focusedQuadrantIndex);
		int vcx = quadrantPosition[0]*sectWidth*currentPlane.getTileWidth() + x;
		int vcy = quadrantPosition[1]*sectHeight*currentPlane.getTileHeight() + y;
		jge.setViewOffset( vcx,  vcy, true );
	}
	
	public void focus( String sectionName, double x, double y ) {
		Section sect = wa.getSection(sectionName);
		// The plane is set up again only when none is set or the section lies on a different one.
		if( currentPlane == null || !sect.getPlaneName().equals(currentPlane.getPlaneName()) ) {
			Plane p = wa.getPlane(sect.getPlaneName());
			if( p == null ) {
				throw new RuntimeException("Couldn't load plane "+sect.getPlaneName());
			}
			initPlane( p, sect );
		}
		
		focusedQuadrantIndex = 0;
		// Reuses a quadrant that already holds this section, else loads it into quadrant 0.
		for( int i=0; i<4; ++i ) if( quadrantSectionNames[i].equals(sectionName) ) {
			focusedQuadrantIndex = i;
			break;
		}
		ensureQuadrantSection( focusedQuadrantIndex, sectionName );
		// Plane units become pixels here, truncated to int.
		this.focus(focusedQuadrantIndex, (int)(x*currentPlane.getUnitWidth()), (int)(y*currentPlane.getUnitHeight()));
	}
	
	public void focus( JGObject character ) {
		// Brings the object's pixel position into the playfield first, e.g. x -20 on a 2048-pixel
		// playfield gives 2028.
		int x = tmod((int)character.x, jge.pfWidth() );
		int y = tmod((int)character.y, jge.pfHeight() );
		int tw = currentPlane.getTileWidth();
		int th = currentPlane.getTileHeight();
		// The section-sized block holding the point picks the quadrant, and the remainder is the
		// offset within it: with 16-pixel tiles and 64-tile sections, x 1100 and y 300 give
		// quadrant 1 with offset (76, 300).
		focus( getQuadrantIndex( (x/tw)/sectWidth, (y/th)/sectHeight), x%(sectWidth*tw), y%(sectHeight*th) );
	}
}

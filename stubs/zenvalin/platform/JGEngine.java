/*
 * Stand-in for the zenvalin engine's JGEngine: the 2D tile engine is served by no registry here,
 * so this plain replacement holds only what the game calls. It opens a window, runs a frame loop,
 * reads the keys, keeps objects and tiles, checks collisions and draws in depth order.
 */
package zenvalin.platform;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.imageio.ImageIO;

import zenvalin.JGObject;
import zenvalin.JGRectangle;
import zenvalin.impl.DepthComparator;
import zenvalin.impl.SimpleDepthComparator;
import zenvalin.impl.UriUtil;

public class JGEngine extends Canvas implements KeyListener
{
	public static final int KeyUp = KeyEvent.VK_UP, KeyDown = KeyEvent.VK_DOWN,
		KeyLeft = KeyEvent.VK_LEFT, KeyRight = KeyEvent.VK_RIGHT;

	/** Pixels on screen per unit of an object's z. */
	public float zYFactor = 0;

	static JGEngine lastBuilt;

	/** The engine that new JGObjects join. */
	public static JGEngine lastBuilt() { return lastBuilt; }

	static class ImageMap {
		BufferedImage img;
		int xofs, yofs, cellW, cellH, skipX, skipY;

		/** Cells run left to right, then down. */
		BufferedImage cell( int idx ) {
			int cols = (img.getWidth() - xofs + skipX) / (cellW + skipX);
			return img.getSubimage( xofs + (idx % cols)*(cellW + skipX), yofs + (idx / cols)*(cellH + skipY), cellW, cellH );
		}
	}

	static class Animation {
		String[] frames;
		/** Frames advanced per engine frame. */
		double speed;
	}

	protected boolean[] keys = new boolean[256];
	protected int tilesX = 20, tilesY = 15, tileW = 32, tileH = 32;
	protected Color bgColor;
	protected double frameRate = 35, maxSkip = 0;
	protected HashMap files = new HashMap();
	protected HashMap images = new HashMap();
	protected HashMap imageMaps = new HashMap();
	protected HashMap animations = new HashMap();
	protected HashMap tileImages = new HashMap();
	protected HashMap tileCids = new HashMap();
	protected int[][] tiles = new int[0][0];
	protected int pfTilesW, pfTilesH;
	protected boolean wrapX, wrapY;
	protected double viewX, viewY;
	protected DepthComparator depthComparator = new SimpleDepthComparator();
	protected LinkedHashMap objects = new LinkedHashMap();
	protected int nextUnique = 0;

	public JGEngine() {
		lastBuilt = this;
		addKeyListener( this );
	}

	/** The start a browser would complete; there is none here. */
	public void initEngineApplet() { }

	/**
	 * Opens a window, calls initCanvas and initGame, then runs doFrame and draws at the frame
	 * rate; closing the window ends the program.
	 */
	public void initEngine( int width, int height ) {
		Frame frame = new Frame( getClass().getName() );
		setPreferredSize( new Dimension(width, height) );
		frame.add( this );
		frame.addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) { System.exit(0); }
		} );
		frame.pack();
		frame.setVisible( true );
		requestFocus();
		initCanvas();
		initGame();
		createBufferStrategy( 2 );
		BufferStrategy strategy = getBufferStrategy();
		long period = (long)(1e9 / frameRate);
		long next = System.nanoTime();
		while( true ) {
			// Late frames are run without drawing, at most maxSkip of them in a row.
			int skipped = 0;
			do {
				doFrame();
				advanceAnimations();
				next += period;
			} while( System.nanoTime() > next && skipped++ < maxSkip );
			Graphics2D g = (Graphics2D)strategy.getDrawGraphics();
			paintFrame( g );
			g.dispose();
			strategy.show();
			long wait = next - System.nanoTime();
			if( wait > 0 ) {
				try {
					Thread.sleep( wait / 1000000, (int)(wait % 1000000) );
				} catch( InterruptedException e ) {
					return;
				}
			} else {
				next = System.nanoTime();
			}
		}
	}

	public void initCanvas() { }
	public void initGame() { }
	public void doFrame() { }

	public void setCanvasSettings( int tilesX, int tilesY, int tileW, int tileH, Color fg, Color bg, Font font ) {
		this.tilesX = tilesX;
		this.tilesY = tilesY;
		this.tileW = tileW;
		this.tileH = tileH;
		this.bgColor = bg;
	}

	public void setFrameRate( double fps, double maxSkip ) {
		this.frameRate = fps;
		this.maxSkip = maxSkip;
	}

	public double getFrameRate() { return frameRate; }

	public boolean getKey( int key ) { return key >= 0 && key < keys.length && keys[key]; }

	public void keyPressed( KeyEvent e ) { setKey( e.getKeyCode(), true ); }
	public void keyReleased( KeyEvent e ) { setKey( e.getKeyCode(), false ); }
	public void keyTyped( KeyEvent e ) { }

	protected void setKey( int code, boolean down ) {
		if( code >= 0 && code < keys.length ) keys[code] = down;
	}

	// Images

	protected BufferedImage loadFile( String imgfile ) {
		BufferedImage img = (BufferedImage)files.get( imgfile );
		if( img == null ) {
			URL url = UriUtil.parseResourceUrl( UriUtil.getAbsoluteResourcePath(imgfile, getClass()) );
			if( url == null ) throw new RuntimeException( "Couldn't find image "+imgfile );
			try {
				img = ImageIO.read( url );
			} catch( IOException e ) {
				throw new RuntimeException( "Couldn't load image "+imgfile, e );
			}
			files.put( imgfile, img );
		}
		return img;
	}

	/** imgop x mirrors left-right and y top-bottom; anything else leaves the image. */
	protected static BufferedImage transform( BufferedImage img, String imgop ) {
		boolean fx = imgop != null && imgop.indexOf('x') >= 0;
		boolean fy = imgop != null && imgop.indexOf('y') >= 0;
		if( !fx && !fy ) return img;
		int w = img.getWidth(), h = img.getHeight();
		BufferedImage out = new BufferedImage( w, h, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = out.createGraphics();
		g.drawImage( img, 0, 0, w, h, fx ? w : 0, fy ? h : 0, fx ? 0 : w, fy ? 0 : h, null );
		g.dispose();
		return out;
	}

	/** A non-null tilename makes the image that tile's graphic and cid its collision id. */
	protected void putImage( String name, String tilename, int cid, BufferedImage img ) {
		images.put( name, img );
		if( tilename != null ) {
			tileImages.put( tilename, img );
			tileCids.put( tilename, Integer.valueOf(cid) );
		}
	}

	public void defineImage( String name, String tilename, int cid, String imgfile, String imgop ) {
		putImage( name, tilename, cid, transform(loadFile(imgfile), imgop) );
	}

	public void defineImage( String name, String tilename, int cid, String mapname, int mapidx, String imgop ) {
		ImageMap map = (ImageMap)imageMaps.get( mapname );
		if( map == null ) throw new RuntimeException( "Image map "+mapname+" is not defined" );
		putImage( name, tilename, cid, transform(map.cell(mapidx), imgop) );
	}

	/** The four ints give a box within the cell; zeros, the only ones used here, mean none. */
	public void defineImage( String name, String tilename, int cid, String mapname, int mapidx, String imgop,
		int topx, int topy, int width, int height ) {
		defineImage( name, tilename, cid, mapname, mapidx, imgop );
	}

	public void defineImageMap( String name, String imgfile, int xofs, int yofs, int cellW, int cellH, int skipX, int skipY ) {
		ImageMap map = new ImageMap();
		map.img = loadFile( imgfile );
		map.xofs = xofs; map.yofs = yofs;
		map.cellW = cellW; map.cellH = cellH;
		map.skipX = skipX; map.skipY = skipY;
		imageMaps.put( name, map );
	}

	public void defineAnimation( String name, String[] frames, double speed ) {
		Animation anim = new Animation();
		anim.frames = frames;
		anim.speed = speed;
		animations.put( name, anim );
	}

	public boolean imageMapIsDefined( String name ) { return imageMaps.containsKey( name ); }

	public boolean imageOrAnimationIsDefined( String name ) {
		return images.containsKey( name ) || animations.containsKey( name );
	}

	public String tileidToString( int id ) { return Integer.toString( id ); }

	// Playfield

	public void setPFSizeNoBGFill( int width, int height ) {
		pfTilesW = width;
		pfTilesH = height;
		tiles = new int[height][width];
	}

	public int pfWidth() { return pfTilesW*tileW; }
	public int pfHeight() { return pfTilesH*tileH; }

	public void setPFWrap( boolean wrapX, boolean wrapY, int shiftX, int shiftY ) {
		this.wrapX = wrapX;
		this.wrapY = wrapY;
	}

	public void setTileFast( int tx, int ty, int id ) {
		tiles[ty][tx] = id;
	}

	protected int getTileId( int tx, int ty ) {
		if( wrapX ) tx = Math.floorMod( tx, pfTilesW );
		if( wrapY ) ty = Math.floorMod( ty, pfTilesH );
		if( tx < 0 || ty < 0 || tx >= pfTilesW || ty >= pfTilesH ) return 0;
		return tiles[ty][tx];
	}

	protected int getTileCid( int tx, int ty ) {
		Integer cid = (Integer)tileCids.get( tileidToString(getTileId(tx, ty)) );
		return cid == null ? 0 : cid.intValue();
	}

	public void setViewOffset( int x, int y, boolean centered ) {
		viewX = centered ? x - tilesX*tileW/2 : x;
		viewY = centered ? y - tilesY*tileH/2 : y;
	}

	// Objects

	/** Registers an object and returns the name it got. */
	public String addObject( JGObject obj, String name, boolean unique ) {
		if( unique ) name = name + (nextUnique++);
		objects.put( name, obj );
		return name;
	}

	public void removeObject( JGObject obj ) {
		if( isLive(obj) ) objects.remove( obj.getName() );
	}

	protected boolean isLive( JGObject obj ) {
		return objects.get( obj.getName() ) == obj;
	}

	/** Live objects by name prefix (null: all) and colid mask (0: any). */
	protected ArrayList select( String prefix, int cidmask ) {
		ArrayList list = new ArrayList();
		for( Iterator i = objects.values().iterator(); i.hasNext(); ) {
			JGObject obj = (JGObject)i.next();
			if( prefix != null && !obj.getName().startsWith(prefix) ) continue;
			if( cidmask != 0 && (obj.colid & cidmask) == 0 ) continue;
			list.add( obj );
		}
		return list;
	}

	public void moveObjects( String prefix, int cidmask ) {
		for( Iterator i = select(prefix, cidmask).iterator(); i.hasNext(); ) {
			JGObject obj = (JGObject)i.next();
			if( !isLive(obj) ) continue;
			obj.rememberPosition();
			obj.move();
			obj.x += obj.xspeed;
			obj.y += obj.yspeed;
		}
	}

	public void postUpdateObjects( String prefix, int cidmask ) {
		for( Iterator i = select(prefix, cidmask).iterator(); i.hasNext(); ) {
			JGObject obj = (JGObject)i.next();
			if( isLive(obj) ) obj.postUpdate();
		}
	}

	public void removeObjects( String prefix, int cidmask ) {
		for( Iterator i = select(prefix, cidmask).iterator(); i.hasNext(); ) {
			removeObject( (JGObject)i.next() );
		}
	}

	/** The area is in pixels; null means anywhere. Nothing is suspended here. */
	public Vector getObjects( String prefix, int cidmask, boolean suspended, JGRectangle area ) {
		Vector found = new Vector();
		for( Iterator i = select(prefix, cidmask).iterator(); i.hasNext(); ) {
			JGObject obj = (JGObject)i.next();
			if( area == null || (obj.x >= area.x && obj.y >= area.y && obj.x < area.x+area.width && obj.y < area.y+area.height) ) {
				found.add( obj );
			}
		}
		return found;
	}

	/** A difference along a wrapping axis, brought into [-size/2, size/2). */
	protected static double wrapDelta( double d, double size ) {
		return d - size*Math.floor( d/size + 0.5 );
	}

	/** Whether a's bbox moved by the offset overlaps b's, across the playfield's wrap. */
	protected boolean overlaps( JGObject a, double xofs, double yofs, JGObject b ) {
		if( a.bbox == null || b.bbox == null ) return false;
		double dx = (a.x + xofs + a.bbox.x) - (b.x + b.bbox.x);
		double dy = (a.y + yofs + a.bbox.y) - (b.y + b.bbox.y);
		if( wrapX ) dx = wrapDelta( dx, pfWidth() );
		if( wrapY ) dy = wrapDelta( dy, pfHeight() );
		return dx < b.bbox.width && -dx < a.bbox.width && dy < b.bbox.height && -dy < a.bbox.height;
	}

	public int objectCidUnder( JGObject self, int cmask, double xofs, double yofs ) {
		// select takes a mask of 0 as any; here it matches nothing.
		if( cmask == 0 ) return 0;
		int cid = 0;
		for( Iterator i = select(null, cmask).iterator(); i.hasNext(); ) {
			JGObject obj = (JGObject)i.next();
			if( obj != self && overlaps(self, xofs, yofs, obj) ) cid |= obj.colid;
		}
		return cid;
	}

	public int tileCidUnder( JGObject obj, double xofs, double yofs ) {
		if( obj.bbox == null ) return 0;
		double left = obj.x + xofs + obj.bbox.x, top = obj.y + yofs + obj.bbox.y;
		int cid = 0;
		for( int ty = (int)Math.floor(top/tileH); ty < Math.ceil((top + obj.bbox.height)/tileH); ++ty ) {
			for( int tx = (int)Math.floor(left/tileW); tx < Math.ceil((left + obj.bbox.width)/tileW); ++tx ) {
				cid |= getTileCid( tx, ty );
			}
		}
		return cid;
	}

	/** For each two distinct overlapping objects, src with colid & srccid and dst with colid & dstcid: dst.hit(src). */
	public void checkCollision( int srccid, int dstcid ) {
		ArrayList sources = select( null, srccid );
		for( Iterator d = select(null, dstcid).iterator(); d.hasNext(); ) {
			JGObject dst = (JGObject)d.next();
			for( Iterator s = sources.iterator(); s.hasNext(); ) {
				JGObject src = (JGObject)s.next();
				if( src != dst && isLive(src) && isLive(dst) && overlaps(dst, 0, 0, src) ) dst.hit( src );
			}
		}
	}

	/** hit_bg(c) for each object with colid & objcid whose tiles' cids c block or fail to pass. */
	public void checkBGCollision( int blockcid, int passcid, int objcid ) {
		for( Iterator i = select(null, objcid).iterator(); i.hasNext(); ) {
			JGObject obj = (JGObject)i.next();
			if( !isLive(obj) || obj.bbox == null ) continue;
			int cid = obj.checkBGCollision( 0, 0 );
			if( (cid & blockcid) != 0 || (cid & passcid) == 0 ) obj.hit_bg( cid );
		}
	}

	// Drawing

	public void setDepthComparator( DepthComparator comparator ) {
		this.depthComparator = comparator;
	}

	protected void advanceAnimations() {
		for( Iterator i = objects.values().iterator(); i.hasNext(); ) {
			((JGObject)i.next()).animTime += 1;
		}
	}

	/** The image an object shows now, or null when its graphic is undefined. */
	protected BufferedImage getImage( JGObject obj ) {
		String name = obj.getGraphic();
		Animation anim = (Animation)animations.get( name );
		if( anim != null ) name = anim.frames[ (int)(obj.animTime*anim.speed) % anim.frames.length ];
		return name == null ? null : (BufferedImage)images.get( name );
	}

	/** Draws the tiles in view, then the objects in the depth comparator's order, last in front. */
	protected void paintFrame( Graphics2D g ) {
		int viewW = tilesX*tileW, viewH = tilesY*tileH;
		g.scale( getWidth()/(double)viewW, getHeight()/(double)viewH );
		g.setColor( bgColor == null ? Color.BLACK : bgColor );
		g.fillRect( 0, 0, viewW, viewH );
		int vx = (int)Math.floor( viewX ), vy = (int)Math.floor( viewY );
		for( int ty = Math.floorDiv(vy, tileH); ty*tileH < vy + viewH; ++ty ) {
			for( int tx = Math.floorDiv(vx, tileW); tx*tileW < vx + viewW; ++tx ) {
				BufferedImage img = (BufferedImage)tileImages.get( tileidToString(getTileId(tx, ty)) );
				if( img != null ) g.drawImage( img, tx*tileW - vx, ty*tileH - vy, null );
			}
		}
		// A stable sort: objects of equal depth keep the order they were added in.
		ArrayList sorted = new ArrayList( objects.values() );
		Collections.sort( sorted, (Comparator)depthComparator );
		for( Iterator i = sorted.iterator(); i.hasNext(); ) {
			JGObject obj = (JGObject)i.next();
			BufferedImage img = getImage( obj );
			if( img == null ) continue;
			double sx = obj.x - vx, sy = obj.y - vy;
			if( wrapX ) sx = wrapDelta( sx - viewW/2, pfWidth() ) + viewW/2;
			if( wrapY ) sy = wrapDelta( sy - viewH/2, pfHeight() ) + viewH/2;
			g.drawImage( img, (int)Math.floor(sx) + obj.imageOffsetX, (int)Math.floor(sy + zYFactor*obj.z) + obj.imageOffsetY, null );
		}
	}
}

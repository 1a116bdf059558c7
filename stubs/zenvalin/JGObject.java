/*
 * Stand-in for the zenvalin engine's JGObject: the engine is served by no registry here, so this
 * plain replacement holds only what the game calls. The engine stand-in does the real work.
 */
package zenvalin;

import zenvalin.platform.JGEngine;

/**
 * An object on the playfield of the engine that was built last.
 */
public class JGObject
{
	public double x, y, xspeed, yspeed;
	/** Height, drawn through the engine's zYFactor. */
	public double z;
	public int colid;
	public float depth;
	public int imageOffsetX, imageOffsetY;
	/** Collision box relative to x, y; null never collides. */
	public JGRectangle bbox;

	protected final JGEngine engine;
	protected String name;
	protected String graphic;
	/** Engine frames since the graphic was set; the engine advances it. */
	public double animTime;
	protected double lastX, lastY;

	/**
	 * Joins the engine built last; unique appends a number to the name, and a live object of the
	 * same name is replaced.
	 */
	public JGObject( String name, boolean unique, double x, double y, int colid, String gfxname ) {
		this.engine = JGEngine.lastBuilt();
		this.x = this.lastX = x;
		this.y = this.lastY = y;
		this.colid = colid;
		this.graphic = gfxname;
		this.name = engine.addObject( this, name, unique );
	}

	public String getName() { return name; }
	public String getGraphic() { return graphic; }
	public double getLastX() { return lastX; }
	public double getLastY() { return lastY; }

	/** Called by the engine's moveObjects before the speeds are added. */
	public void rememberPosition() {
		lastX = x;
		lastY = y;
	}

	public void move() { }
	public void hit( JGObject obj ) { }
	public void hit_bg( int tilecid ) { }
	public void postUpdate() { }

	/** OR of the collision ids of the tiles under the bbox moved by the offset. */
	public int checkBGCollision( double xofs, double yofs ) {
		return engine.tileCidUnder( this, xofs, yofs );
	}

	/** OR of the colids of other live objects matching cmask whose bbox overlaps this one's moved by the offset. */
	public int checkCollision( int cmask, double xofs, double yofs ) {
		return engine.objectCidUnder( this, cmask, xofs, yofs );
	}

	public void setImage( String name ) { setGraphic( name ); }
	public void setAnim( String name ) { setGraphic( name ); }

	/** An image or animation; an animation restarts only when the graphic changes. */
	public void setGraphic( String name ) {
		if( name == null ? graphic != null : !name.equals(graphic) ) {
			graphic = name;
			animTime = 0;
		}
	}

	public void remove() {
		engine.removeObject( this );
	}
}

/*
 * Keeps one sprite's flags, icon, position, box, tags and attributes in public fields or live
 * collections. A sprite is made either bare from a name or as a copy of another Sprite at a new
 * spot. Vegetator uses the copy form to plant a prototype at a tile centre, naming the copy after
 * the prototype plus "@wx,wy".
 */
package rensaro.game2.world.definitions.impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import rensaro.game2.world.definitions.BoundingBox;
import rensaro.game2.world.definitions.Sprite;

/**
 * By default a sprite is stationary and resettable, so the engine files it under its quadrant and
 * drops it when the quadrant is loaded anew; x and y are in plane units within its section.
 */
public class BasicSprite implements Sprite {
	protected String spriteName;
	public boolean stationary = true;
	public boolean physical = false;
	public boolean mobile = false;
	public boolean resettable = true;
	public boolean automatic = false;
	public int collisionFlags = 0;
	public String iconName;
	public double x, y, z;
	public BoundingBox boundingBox;
	protected Set tags = new HashSet();
	protected Map attributes = new HashMap();
	
	public BasicSprite( String spriteName ) {
		this.spriteName = spriteName;
	}
	
	/**
	 * A copy of the prototype under another name, at another position.
	 */
	public BasicSprite( String spriteName, Sprite prototype, double x, double y ) {
		// Runs first, so tags and attributes already exist before the copy fills them.
		this( spriteName );
		this.stationary     = prototype.isStationary();
		this.physical       = prototype.isPhysical();
		this.mobile         = prototype.isMobile();
		this.resettable     = prototype.isResettable();
		this.automatic      = prototype.isAutomatic();
		this.collisionFlags = prototype.getCollisionFlags();
		this.iconName       = prototype.getIconName();
		// The box object is shared with the prototype. Tags and attributes below go into this
		// sprite's own set and map, though their elements stay shared.
		this.boundingBox    = prototype.getBoundingBox();
		this.tags.addAll( prototype.getTags() );
		this.attributes.putAll( prototype.getAttributes() );
		this.x = x;
		this.y = y;
		// Depth comes from the prototype while x and y come from the arguments, so every copy
		// keeps the prototype's layer.
		this.z = prototype.getZ();
	}
	
	/**
	 * Writes into the same map getAttributes returns, replacing any earlier value for the key.
	 */
	public void putAttribute( Object key, Object value ) {
		attributes.put( key, value );
	}
	
	@Override public String getSpriteName() { return spriteName; }
	@Override public boolean isStationary() { return stationary; }
	@Override public boolean isPhysical() { return physical; }
	@Override public boolean isMobile() { return mobile; }
	@Override public boolean isResettable() { return resettable; }
	@Override public boolean isAutomatic() { return automatic; }
	@Override public int getCollisionFlags() { return collisionFlags; }
	@Override public String getIconName() { return iconName; }
	@Override public double getX() { return x; }
	@Override public double getY() { return y; }
	@Override public double getZ() { return z; }
	@Override public BoundingBox getBoundingBox() { return boundingBox; }
	/**
	 * Both return the live collections, so a caller that adds to them changes this sprite.
	 */
	@Override public Set getTags() { return tags; }
	@Override public Map getAttributes() { return attributes; }
}

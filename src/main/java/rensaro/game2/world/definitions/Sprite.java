package rensaro.game2.world.definitions;

/**
 * Combines Tagged and Attributed, so every sprite exposes both a tag set and an attribute map.
 */
public interface Sprite extends Tagged, Attributed
{
    /** Name of the sprite */
    public String getSpriteName();
    /** True if this is a special stationary sprite defined in the section and we don't want to remove
     * it and delete its data; false if it was spawned during gameplay. */
    public boolean isStationary();
    /** Physical objects occupy areas and things can't move onto them. */
    public boolean isPhysical();
    /** Mobile objects are affected by gravity and collisions. */
    public boolean isMobile();
    /** Resettable objects are reset or replaced when their data is updated */
    public boolean isResettable();
    /** Automatic sprites have a reference to some automation script */
    public boolean isAutomatic();
    /**
     * Same int form as Tile.getCollisionFlags; CollisionFlags lists the defined bits.
     */
    public int getCollisionFlags();
    /** Name of icon, from which sprite name and position will be derived,
     * in the case of stationary sprites, or NULL if the icon data should
     * simply be supplied in a partner Icon object. */
    public String getIconName();
    /** X position, 0 for middle of map */
    public double getX();
    /** Y position, 0 for middle of map */
    public double getY();
    /** Z position, 0 for on the surface of the default terrain, negative for underwater, positive for flying */
    public double getZ();
    /** Bounding box, defined as non-rotating oval. */
    public BoundingBox getBoundingBox();
}

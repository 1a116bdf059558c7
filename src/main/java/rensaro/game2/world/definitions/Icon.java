package rensaro.game2.world.definitions;

/**
 * An icon is an image related to a Thing.  Icons can be reloaded
 * to change the appearance of a Thing.
 * Pairs an icon name with an image name plus integer offsets and depth.
 */
public interface Icon
{
    public String getIconName();
    public String getImageName();
    public int getOffsetX();
    public int getOffsetY();
    public float getDepth();
}

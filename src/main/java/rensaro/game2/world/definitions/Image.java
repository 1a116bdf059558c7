package rensaro.game2.world.definitions;

/**
 * Adds a transform string to the name shared with ImageOrAnimation.
 */
public interface Image extends ImageOrAnimation
{
    public String getImageName();
    /** Return a string telling how to transform the image, if at all */
    public String getTransformString();
}

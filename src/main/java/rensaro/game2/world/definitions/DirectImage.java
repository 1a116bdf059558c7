/*
 * An Image whose data is carried in its own data URI string.
 */
package rensaro.game2.world.definitions;

public interface DirectImage extends Image
{
    public String getImageDataUri();
}

/*
 * An extent given by minimum and maximum x and y; Sprite supplies one.
 */
package rensaro.game2.world.definitions;

public interface BoundingBox
{
    public double getMinX();
    public double getMinY();
    public double getMaxX();
    public double getMaxY();
}

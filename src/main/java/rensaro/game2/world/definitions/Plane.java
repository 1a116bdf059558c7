package rensaro.game2.world.definitions;

/**
 * Named plane; Section.getPlaneName refers back to one by this name.
 */
public interface Plane
{
    public String getPlaneName();
    public int getTileWidth();
    public int getTileHeight();
    public double getUnitWidth();
    public double getUnitHeight();
    /** How much "Depth" there is along the Y axis. */
    public double getYDepthFactor();
    
    public double getZYFactor();
}

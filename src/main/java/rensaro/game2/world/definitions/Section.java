/*
 * A named area of a plane, with its tile names, sprites and dimensions, plus the names of
 * neighbouring sections looked up by direction number.
 */
package rensaro.game2.world.definitions;

import java.util.Collection;

public interface Section
{
    public String getPlaneName();
    public String getSectionName();
    public String getNeighborName( int dir );
    public String[] getTileNames();
    public Collection getSprites();
    public int getWidth();
    public int getHeight();
}

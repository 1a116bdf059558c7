/*
 * Adds grid layout numbers to an ImageSheet: first cell position, cell size, skips and width.
 */
package rensaro.game2.world.definitions;

public interface RegularImageSheet extends ImageSheet
{
    public int getFirstX();
    public int getFirstY();
    public int getCellWidth();
    public int getCellHeight();
    public int getSkipX();
    public int getSkipY();
    public int getWidth();
}

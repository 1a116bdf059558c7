/*
 * An Image located by index within the ImageSheet it names.
 */
package rensaro.game2.world.definitions;

public interface SheetImage extends Image
{
    public String getSheetName();
    public int getSheetIndex();
}

/*
 * A named sheet of images whose data is given as a data URI.
 */
package rensaro.game2.world.definitions;

public interface ImageSheet
{
    public String getSheetName();
    public String getImageDataUri();
}

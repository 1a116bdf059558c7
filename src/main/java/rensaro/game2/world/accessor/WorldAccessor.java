/*
 * Looks up world definitions by name: planes, sections, tiles, image sheets, icons and images. It
 * also starts preloading planes and sections, and each preload call is given a FunctionOV
 * callback.
 */
package rensaro.game2.world.accessor;

import rensaro.game2.function.FunctionOV;
import rensaro.game2.world.definitions.Icon;
import rensaro.game2.world.definitions.ImageOrAnimation;
import rensaro.game2.world.definitions.ImageSheet;
import rensaro.game2.world.definitions.Plane;
import rensaro.game2.world.definitions.Section;
import rensaro.game2.world.definitions.Tile;

public interface WorldAccessor
{
    public Plane getPlane( String name );
    public Section getSection( String name );
    public Tile getTile( String name );
    public ImageSheet getImageSheet( String sheetName );
    public Icon getIcon( String name );
    public ImageOrAnimation getImage( String name );
    public void preloadPlane( String name, FunctionOV callback );
    public void preloadSection( String name, FunctionOV callback );
}

/*
 * Holds a world's planes, image sheets, tiles, images and icons in five name-keyed maps. The
 * define and add methods fill these maps and the get methods read them back. A later entry under
 * the same name replaces the earlier one. Sheet tiles link a tile to its image through a shared
 * name. The preload methods answer at once, passing the lookup result to the callback before
 * returning, even when that result is null.
 */
package rensaro.game2.world.accessor;

import java.util.HashMap;
import java.util.Map;

import rensaro.game2.function.FunctionOV;
import rensaro.game2.world.definitions.Icon;
import rensaro.game2.world.definitions.ImageOrAnimation;
import rensaro.game2.world.definitions.ImageSheet;
import rensaro.game2.world.definitions.Plane;
import rensaro.game2.world.definitions.Section;
import rensaro.game2.world.definitions.Tile;
import rensaro.game2.world.definitions.impl.BasicDirectImage;
import rensaro.game2.world.definitions.impl.BasicIcon;
import rensaro.game2.world.definitions.impl.BasicSheetImage;
import rensaro.game2.world.definitions.impl.BasicTile;

/**
 * Keeps world definitions by name; unknown names give null. It holds no sections itself:
 * subclasses override getSection to supply them.
 */
public class BasicWorldAccessor implements WorldAccessor
{
    /**
     * Keyed by Plane.getPlaneName, so a plane with the same name as an earlier one overwrites it.
     */
    protected Map planes = new HashMap();
    protected Map imageSheets = new HashMap();
    /** Tile name to Tile. */
    public Map tiles = new HashMap();
    protected Map images = new HashMap();
    protected Map icons = new HashMap();
    
    public void addPlane( Plane p ) {
        planes.put( p.getPlaneName(), p );
    }
    
    public void addImageSheet( ImageSheet is ) {
        imageSheets.put( is.getSheetName(), is );
    }
    
    /**
     * Same as the five-argument form with null tags, which BasicTile reads as no tags.
     */
    public void defineSheetTile( String tileName, String sheetName, int index, int collisionFlags ) {
        defineSheetTile( tileName, sheetName, index, collisionFlags, null );
    }
    
    /**
     * Defines an image named after the tile, from the sheet's cell, and a tile showing it.
     */
    public void defineSheetTile( String tileName, String sheetName, int index, int collisionFlags, String[] tags ) {
        // The image is stored under the tile's name, and the tile below names that same image, so
        // getImage(tile.getImageName()) finds it; a later defineImage under that name would
        // replace it.
        images.put( tileName, new BasicSheetImage(tileName, sheetName, index) );
        tiles.put( tileName, new BasicTile(tileName, collisionFlags, tileName, tags) );
    }
    
    public void defineImage( String name, String uri ) {
        defineImage( name, uri, "-" );
    }
    
    public void defineImage( String name, String uri, String transform ) {
        images.put( name, new BasicDirectImage(name, uri, transform) );
    }
    
    /**
     * An icon of the image of the same name, at depth 0.
     */
    public void defineIcon( String name, int offsetX, int offsetY ) {
        icons.put( name, new BasicIcon(name, name, offsetX, offsetY, 0) );
    }
    
    public Plane getPlane( String name ) {
        return (Plane)planes.get( name );
    }
    
    /**
     * Null here, so preloadSection in this class hands null to its callback unless a subclass
     * overrides this method.
     */
    public Section getSection( String name ) {
        return null;
    }
    
    public Tile getTile( String name ) {
        return (Tile)tiles.get( name );
    }
    
    public ImageSheet getImageSheet( String sheetName ) {
        return (ImageSheet)imageSheets.get( sheetName );
    }
    
    public Icon getIcon( String name ) {
        return (Icon)icons.get( name );
    }
    
    public ImageOrAnimation getImage( String name ) {
        return (ImageOrAnimation)images.get( name );
    }
    
    /**
     * Calls back on the calling thread before returning, and passes null for an unknown name.
     */
    public void preloadPlane( String name, FunctionOV callback ) {
        callback.applyV( getPlane(name) );
    }
    
    public void preloadSection( String name, FunctionOV callback ) {
        callback.applyV( getSection(name) );
    }
}

/*
 * Registers a plane, an image sheet, sheet tiles, a direct image and an icon on one accessor, then
 * reads each back by name. It also checks that preloading a plane and a section hands those
 * objects to a callback.
 */
package rensaro.game2.world.accessor;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import rensaro.game2.function.FunctionOV;
import rensaro.game2.world.constants.CollisionFlags;
import rensaro.game2.world.definitions.DirectImage;
import rensaro.game2.world.definitions.Icon;
import rensaro.game2.world.definitions.RegularImageSheet;
import rensaro.game2.world.definitions.Section;
import rensaro.game2.world.definitions.SheetImage;
import rensaro.game2.world.definitions.Tile;
import rensaro.game2.world.definitions.impl.BasicPlane;
import rensaro.game2.world.definitions.impl.BasicRegularImageSheet;
import rensaro.game2.world.definitions.impl.BasicSection;

public class BasicWorldAccessorTest
{
	@Test public void definitionsAreLookedUpByNameAndPreloadsReachTheirCallback() {
		final Section section = new BasicSection( "0,0", "p", 1, 1 );
		// Overriding getSection gives the accessor exactly one section, named "0,0"; every other
		// name yields null.
		BasicWorldAccessor bwa = new BasicWorldAccessor() {
			public Section getSection( String name ) {
				return "0,0".equals(name) ? section : null;
			}
		};
		bwa.addPlane( new BasicPlane("p") );
		bwa.addImageSheet( new BasicRegularImageSheet("sheet", "images/outdoor1.png", 0, 0, 32, 32, 0, 0, 16) );
		// Both collision flags are ORed into one value, and the tag array becomes the tile's tag
		// set.
		bwa.defineSheetTile( "water0", "sheet", 6, CollisionFlags.WATER|CollisionFlags.LAND, new String[] {"water"} );
		bwa.defineSheetTile( "block0", "sheet", 1, CollisionFlags.SOLID );
		bwa.defineImage( "bf-e", "images/butterfly.png", "x" );
		bwa.defineIcon( "bf-e", -8, -6 );
		
		Tile water = bwa.getTile( "water0" );
		assertEquals( CollisionFlags.WATER|CollisionFlags.LAND, water.getCollisionFlags() );
		assertTrue( water.getTags().contains("water") );
		assertTrue( bwa.getTile("block0").getTags().isEmpty() );
		// A sheet tile's image name resolves to a SheetImage holding the sheet name and cell index
		// 6.
		SheetImage cell = (SheetImage)bwa.getImage( water.getImageName() );
		assertEquals( "sheet", cell.getSheetName() );
		assertEquals( 6, cell.getSheetIndex() );
		assertEquals( 16, ((RegularImageSheet)bwa.getImageSheet("sheet")).getWidth() );
		DirectImage image = (DirectImage)bwa.getImage( "bf-e" );
		assertEquals( "images/butterfly.png", image.getImageDataUri() );
		assertEquals( "x", image.getTransformString() );
		Icon icon = bwa.getIcon( "bf-e" );
		assertEquals( "bf-e", icon.getImageName() );
		assertEquals( -8, icon.getOffsetX() );
		assertEquals( -6, icon.getOffsetY() );
		// Unknown names give null rather than throwing.
		assertNull( bwa.getTile("sand9") );
		assertNull( bwa.getIcon("sand9") );
		
		// The list collects callback arguments in call order. The assertions run straight after
		// both preloads, so both callbacks have fired by then, plane first.
		final ArrayList got = new ArrayList();
		FunctionOV callback = new FunctionOV() {
			public void applyV( Object o ) { got.add( o ); }
		};
		bwa.preloadPlane( "p", callback );
		bwa.preloadSection( "0,0", callback );
		assertSame( bwa.getPlane("p"), got.get(0) );
		assertSame( section, got.get(1) );
	}
}

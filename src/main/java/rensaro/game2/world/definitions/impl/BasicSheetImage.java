/*
 * Names an image found at an index inside a named sheet, plus a transform string. The values are
 * only stored and returned, so resolving the sheet and index is left to whoever reads them.
 */
package rensaro.game2.world.definitions.impl;

import rensaro.game2.world.definitions.SheetImage;

public class BasicSheetImage implements SheetImage {
	protected String imageName;
	protected String sheetName;
	protected int sheetIndex;
	protected String transformString;
	
	/**
	 * The shorter form fills the transform string with "-" rather than leaving it null.
	 */
	public BasicSheetImage( String imageName, String sheetName, int sheetIndex ) {
		this( imageName, sheetName, sheetIndex, "-" ); 
	}
	
	public BasicSheetImage( String imageName, String sheetName, int sheetIndex, String transformString ) {
		this.imageName = imageName;
		this.sheetName = sheetName;
		this.sheetIndex = sheetIndex;
		this.transformString = transformString;
	}
	
	@Override
	public int getSheetIndex() {
		return sheetIndex;
	}
	
	@Override
	public String getSheetName() {
		return sheetName;
	}
	
	@Override
	public String getImageName() {
		return imageName;
	}
	
	@Override public String getTransformString() {
		return transformString;
	}
}

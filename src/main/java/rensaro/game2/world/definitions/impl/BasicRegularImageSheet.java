/*
 * Stores an image sheet's name, data URI and layout numbers, and exposes them through the
 * RegularImageSheet getters. Nothing is computed or checked here, so any arithmetic that locates
 * cells happens in the caller.
 */
package rensaro.game2.world.definitions.impl;

import rensaro.game2.world.definitions.RegularImageSheet;

public class BasicRegularImageSheet implements RegularImageSheet {
	protected String sheetName;
	protected String imageDataUri;
	/**
	 * The short names map to getters: ox/oy to getFirstX/Y, cw/ch to getCellWidth/Height, sx/sy to
	 * getSkipX/Y, and width to getWidth.
	 */
	protected int ox, oy, cw, ch, sx, sy, width;
	
	public BasicRegularImageSheet( String sheetName, String imageDataUri, int ox, int oy, int cw, int ch, int sx, int sy, int width ) {
		this.sheetName    = sheetName;
		this.imageDataUri = imageDataUri;
		this.ox    = ox;
		this.oy    = oy;
		this.cw    = cw;
		this.ch    = ch;
		this.sx    = sx;
		this.sy    = sy;
		this.width = width;
	}
	
	@Override public String getSheetName() {
		return sheetName;
	}
	
	@Override public String getImageDataUri() {
		return imageDataUri;
	}
	
	@Override public int getCellWidth() { return cw; }
	@Override public int getCellHeight() { return ch; }
	@Override public int getFirstX() { return ox; }
	@Override public int getFirstY() { return oy; }
	@Override public int getSkipX() { return sx; }
	@Override public int getSkipY() { return sy; }
	@Override public int getWidth() { return width; }
}

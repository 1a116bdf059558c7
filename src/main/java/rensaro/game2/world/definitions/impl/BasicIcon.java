/*
 * Links an icon name to an image name and carries an offset and a depth. All values are fixed at
 * construction and read back through the Icon getters without checks.
 */
package rensaro.game2.world.definitions.impl;

import rensaro.game2.world.definitions.Icon;

public class BasicIcon implements Icon {
	protected String iconName;
	protected String imageName;
	/**
	 * ox and oy are what getOffsetX and getOffsetY return.
	 */
	protected int ox, oy;
	protected float depth;
	
	public BasicIcon( String iconName, String imageName, int ox, int oy, float depth ) {
		this.iconName   = iconName;
		this.imageName  = imageName;
		this.ox         = ox;
		this.oy         = oy;
		this.depth      = depth;
	}
	
	@Override
	public String getIconName() {
		return iconName;
	}

	@Override
	public String getImageName() {
		return imageName;
	}

	@Override
	public float getDepth() {
		return depth;
	}

	@Override
	public int getOffsetX() {
		return ox;
	}

	@Override
	public int getOffsetY() {
		return oy;
	}
}

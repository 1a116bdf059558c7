/*
 * Holds an image name, its data URI and a transform string exactly as passed to the constructor,
 * and hands them back through the DirectImage getters without parsing or checking them.
 */
package rensaro.game2.world.definitions.impl;

import rensaro.game2.world.definitions.DirectImage;

public class BasicDirectImage implements DirectImage {
	protected String imageName;
	protected String imageDataUri;
	protected String transformString;
	
	public BasicDirectImage( String imageName, String imageDataUri, String xf ) {
		this.imageName = imageName;
		this.imageDataUri = imageDataUri;
		this.transformString = xf;
	}
	
	@Override public String getImageName() {
		return imageName;
	}
	
	@Override public String getImageDataUri() {
		return imageDataUri;
	}

	@Override public String getTransformString() {
		return transformString;
	}

}

/*
 * Common supertype of Image and Animation, each identified by an image name.
 */
package rensaro.game2.world.definitions;

public interface ImageOrAnimation {
    public String getImageName();
}

/*
 * Stand-in for the zenvalin engine's JGRectangle: the engine is served by no registry here, so
 * this plain replacement holds only what the game calls.
 */
package zenvalin;

/**
 * A box in pixels, relative to an object's position when used as its bounding box.
 */
public class JGRectangle
{
	public int x, y, width, height;

	public JGRectangle( int x, int y, int width, int height ) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}

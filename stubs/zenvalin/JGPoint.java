/*
 * Stand-in for the zenvalin engine's JGPoint: the engine is served by no registry here, so this
 * plain replacement holds only what the game calls.
 */
package zenvalin;

public class JGPoint
{
	public int x, y;

	public JGPoint( int x, int y ) {
		this.x = x;
		this.y = y;
	}
}

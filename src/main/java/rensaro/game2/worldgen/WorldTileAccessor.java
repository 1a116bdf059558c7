/*
 * Read and write access to world tiles by coordinate, to their tags, and to nearby sprites.
 */
package rensaro.game2.worldgen;

import java.util.Set;

public interface WorldTileAccessor {
	public void setTileAt( int x, int y, String name );
	public String getTileAt( int x, int y );
	public Set getTileTagsAt( int x, int y );
	public void removeSpritesNear( int x, int y, int radius );
}

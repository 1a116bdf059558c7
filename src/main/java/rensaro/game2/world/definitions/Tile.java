/*
 * A named, tagged tile that carries collision flags and an image name.
 */
package rensaro.game2.world.definitions;

public interface Tile extends Tagged
{
    public String getTileName();
    public int getCollisionFlags();
    public String getImageName();
}

/*
 * Exposes a set of tags; both Sprite and Tile extend this interface.
 */
package rensaro.game2.world.definitions;

import java.util.Set;

public interface Tagged
{
    public Set getTags();
}

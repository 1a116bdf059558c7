/*
 * Exposes an attribute map; Sprite extends this interface alongside Tagged.
 */
package rensaro.game2.world.definitions;

import java.util.Map;

public interface Attributed
{
    public Map getAttributes();
}

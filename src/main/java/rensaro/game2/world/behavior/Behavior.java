package rensaro.game2.world.behavior;

/**
 * A Behavior - a thing that can be run and will do stuff.
 */
public interface Behavior
{
    /**
     * Runs one step given timeDelta; the interface fixes no units.
     */
    public void doStuff( double timeDelta );
}

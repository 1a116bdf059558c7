/*
 * A callback that takes one object and returns nothing; WorldAccessor's preload methods accept
 * one.
 */
package rensaro.game2.function;

/**
 * An Observer.
 */
public interface FunctionOV
{
    public void applyV( Object o );
}

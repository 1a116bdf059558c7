package rensaro.game2.world.behavior;

import java.awt.Color;

/**
 * An interface for Things that are used by behavior scripts.
 * Object will sometimes implement other interfaces as well, giving the
 * Thing additional abilities.
 * Positions and velocities have three axes; setters take all three together, getters return
 * one each.
 */
public interface Behavable
{
    public void say( String text, Color color );
    public void setVelocity( double pX, double pY, double pZ );
    public void setPosition( double pX, double pY, double pZ );
    public void setIcon( String iconName );
    public double getX();
    public double getY();
    public double getZ();
    public double getVelX();
    public double getVelY();
    public double getVelZ();
}

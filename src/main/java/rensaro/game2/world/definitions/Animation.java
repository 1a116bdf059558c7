package rensaro.game2.world.definitions;

import java.util.List;

/**
 * Interface for animations
 */
public interface Animation extends ImageOrAnimation
{
    /** Return a list of frame names */
    public List getFrameImageNames();
    
    /** Return the number of frames (if this is intended to be a looping animation) per second to show. 0 if you want to keep manually stepping */
    public double getFrameRate();
}

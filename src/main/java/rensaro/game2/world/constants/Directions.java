/*
 * Numbers the eight compass directions 0 to 7, going clockwise from EAST in screen coordinates
 * where y grows downward. It converts each direction to and from its unit step, and directionToXY
 * and xyToDirection are inverses over those eight steps.
 */
package rensaro.game2.world.constants;

public class Directions
{
    public static final int EAST = 0;
    public static final int SOUTHEAST = 1;
    public static final int SOUTH = 2;
    public static final int SOUTHWEST = 3;
    public static final int WEST = 4;
    public static final int NORTHWEST = 5;
    public static final int NORTH = 6;
    public static final int NORTHEAST = 7;
    
    /**
     * Returns a new two-element {dx, dy} array on each call, so a caller may change it without
     * affecting later calls; for example, NORTHWEST (5) gives {-1,-1}. Any value outside 0..7
     * throws a RuntimeException.
     */
    public static final int[] directionToXY( int dir ) {
        switch( dir ) {
        case EAST:      return new int[] {1,0};
        case SOUTHEAST: return new int[] {1,1};
        case SOUTH:     return new int[] {0,1};
        case SOUTHWEST: return new int[] {-1,1};
        case WEST:      return new int[] {-1,0};
        case NORTHWEST: return new int[] {-1,-1};
        case NORTH:     return new int[] {0,-1};
        case NORTHEAST: return new int[] {1,-1};
        }
        throw new RuntimeException("Invalid direction: "+dir);
    }
    
    /**
     * Accepts only x and y in -1..1 that are not both zero; larger offsets are rejected rather
     * than normalised, so (2,0) throws instead of giving EAST.
     */
    public static final int xyToDirection( int x, int y ) {
        switch( x ) {
        case -1:
            switch( y ) {
            case -1: return NORTHWEST;
            case  0: return WEST;
            case  1: return SOUTHWEST;
            default:
                throw new RuntimeException("Invalid xy for direction: "+x+","+y);
            }
        // (0,0) has no direction, so y equal to 0 falls to the default case and throws.
        case 0:
            switch( y ) {
            case -1: return NORTH;
            case  1: return SOUTH;
            default:
                throw new RuntimeException("Invalid xy for direction: "+x+","+y);
            }
        case 1:
            switch( y ) {
            case -1: return NORTHEAST;
            case  0: return EAST;
            case  1: return SOUTHEAST;
            default:
                throw new RuntimeException("Invalid xy for direction: "+x+","+y);
            }
        default:
            throw new RuntimeException("Invalid xy for direction: "+x+","+y);
        }
    }
}

package rensaro.game2.world.constants;

/**
 * Flags specifying attributes of the space occupied by an object.
 */
public class CollisionFlags
{
    /**
     * Each flag is a distinct bit so flags can be OR-ed; VOID sets none.
     */
    public static int VOID         = 0x0000;
    public static int MOBILE_SOLID = 0x0001;
    public static int SOLID        = 0x0002;
    public static int LAND         = 0x0008;
    public static int WATER        = 0x0004;
}

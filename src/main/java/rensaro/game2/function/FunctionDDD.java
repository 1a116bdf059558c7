package rensaro.game2.function;

/**
 * Function taking two doubles, and returning a double.
 * By convention, x,y are screen coordinates positive left-to-right and top-to-bottom,
 * but this should really be up to the function itself.
 */
public interface FunctionDDD
{
    public double apply( double x, double y );
}

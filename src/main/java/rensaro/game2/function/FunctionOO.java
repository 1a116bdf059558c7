/*
 * A function from one object to another; MapFunction implements it as a map lookup.
 */
package rensaro.game2.function;

public interface FunctionOO
{
    public Object apply( Object x );
}

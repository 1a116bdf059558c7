/*
 * A FunctionDDD that ignores both coordinates and returns whatever v currently holds.
 */
package rensaro.game2.data;

import rensaro.game2.function.FunctionDDD;

public class ConstantDDD implements FunctionDDD
{
    public double v;
    
    public ConstantDDD(double v) {
        this.v = v;
    }
    
    public double apply(double x, double y) {
        return v;
    }
}

/*
 * Single-method contract mapping an (x, y) pair of doubles to one double, so a lambda can
 * implement it.
 */
package rensaro.game2.worldgen.noise;

public interface Function2D {
	double apply(double x, double y);
}

package rensaro.game2.worldgen.noise;

import rensaro.game2.function.FunctionDDD;

/**
 * Sums layers of one basis. The array is read in triples: feature size, weight, shift. Each layer
 * samples the basis at the point divided by its size and shifted by its shift, so layers sharing
 * the basis differ, and weighs the sample.
 */
public class MultiMultiplyNoise implements FunctionDDD {
	protected FunctionDDD basis;
	protected double[] layers;
	
	public MultiMultiplyNoise( FunctionDDD basis, double[] layers ) {
		this.basis = basis;
		this.layers = layers;
	}
	
	@Override
	public double apply( double x, double y ) {
		double sum = 0;
		for( int i=0; i+2<layers.length; i+=3 ) {
			double size = layers[i], weight = layers[i+1], shift = layers[i+2];
			sum += weight * basis.apply( x/size + shift, y/size + shift );
		}
		return sum;
	}
}

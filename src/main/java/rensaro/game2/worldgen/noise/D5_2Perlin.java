/*
 * Computes smooth gradient noise. get hashes the eight lattice corners around a 3D point through
 * the doubled table p, takes each corner's gradient dotted with the offset via grad, and blends
 * them with fade-weighted lerp. apply reads a 2D slice at the stored z. The optional modX/Y/Z wrap
 * lattice indices so that the output repeats with that period.
 */
package rensaro.game2.worldgen.noise;

import rensaro.game2.function.FunctionDDD;

public final class D5_2Perlin implements FunctionDDD {
	/**
	 * Zero means no wrapping; a positive m makes cell indices repeat every m.
	 */
	protected int modX, modY, modZ;
	public D5_2Perlin() { }
	public D5_2Perlin( double z ) { this.z = z; }
	public void setModX( int m ) { this.modX = m; }
	public void setModY( int m ) { this.modY = m; }
	public void setModZ( int m ) { this.modZ = m; }
	
	public double z = 0;
	public void setZ( double z ) { this.z = z; }
	
	@Override
	public final double apply( double x, double y ) {
		return get(x, y, z);
	}
	
	public final double get( double x, double y, double z ) {
		// Cell indices are masked to 0..255: for x = -0.25 the floor is -1, so X becomes 255 and
		// the fraction is 0.75.
		int X = (int)Math.floor(x) & 0xFF, Y = (int)Math.floor(y) & 0xFF, Z = (int)Math.floor(z) & 0xFF;
	    x -= Math.floor(x); y -= Math.floor(y); z -= Math.floor(z);
	
	    int X1, Y1, Z1; // Modulo neighbor coordinates
	    
	    // With modX 4, x = 5.3 gives X = 1 and X1 = 2, the same corners as x = 1.3.
	    if( modX == 0 ) { X1 = X+1; } else { X %= modX; X1 = (X+1) % modX; }
	    if( modY == 0 ) { Y1 = Y+1; } else { Y %= modY; Y1 = (Y+1) % modY; }
	    if( modZ == 0 ) { Z1 = Z+1; } else { Z %= modZ; Z1 = (Z+1) % modZ; }
	    
	    final double u = fade(x), v = fade(y), w = fade(z);
	    // Sums such as p[X]+Y1 or p[B]+Z1 reach at most 255+256 = 511, which stays inside p's 512
	    // entries.
	    final int A = p[X]+Y, AAA = p[A]+Z, AAB = p[p[X]+Y1]+Z, B = p[X1]+Y, ABA = p[B]+Z, ABB = p[p[X1]+Y1]+Z, BAA = p[A]+Z1, BAB = p[p[X]+Y1]+Z1, BBA = p[B]+Z1, BBB = p[p[X1]+Y1]+Z1;
	    // At an integer point every fraction is 0 and fade gives 0, so the result is grad(..., 0,
	    // 0, 0) = 0.
	    return lerp(w, lerp(v, lerp(u, grad(p[AAA], x  , y  , z   ),
	                                grad(p[ABA], x-1, y  , z   )),
	                           lerp(u, grad(p[AAB], x  , y-1, z   ),
	                                grad(p[ABB], x-1, y-1, z   ))),
	                   lerp(v, lerp(u, grad(p[BAA], x  , y  , z-1 ),
	                                grad(p[BBA], x-1, y  , z-1 )),
	                           lerp(u, grad(p[BAB], x  , y-1, z-1 ),
	                                grad(p[BBB], x-1, y-1, z-1 ))));
	}
	
	
	/**
	 * 6t^5-15t^4+10t^3 gives 0 at 0, 0.5 at 0.5 and 1 at 1, with zero slope at both ends so
	 * neighboring cells join smoothly.
	 */
	static double fade(double t){ return t * t * t * (t * (t * 6 - 15) + 10); }
	static double lerp(double t,double a,double b){ return a + t * (b - a); }
	static double grad(int hash,double x,double y,double z) {
		int h = hash & 15;                // CONVERT LO 4 BITS OF HASH CODE
	    double u = h<8 ? x : y, 			// INTO 12 GRADIENT DIRECTIONS.
	           v = h<4 ? y : h==12||h==14 ? x : z;
	    // For example h = 5 takes u = x and v = z; bit 1 negates u, giving -x + z.
	    return ((h&1) == 0 ? u : -u)+((h&2) == 0 ? v : -v);
	}
 
	static final int [] p = new int[256*2],
		permutation = { 151,160,137,91,90,15,131,13,201,95,96,53,194,233,7,225,140,36,103,30,69,142,8,99,37,240,21,10,23,
		   190, 6,148,247,120,234,75,0,26,197,62,94,252,219,203,117,35,11,32,57,177,33,88,237,149,56,87,174,20,125,136,171,168,
		    68,175,74,165,71,134,139,48,27,166,77,146,158,231,83,111,229,122,60,211,133,230,220,105,92,41,55,46,245,40,244,
		   102,143,54, 65,25,63,161, 1,216,80,73,209,76,132,187,208, 89,18,169,200,196,135,130,116,188,159,86,164,100,109,198,173,186,
		     3,64,52,217,226,250,124,123,5,202,38,147,118,126,255,82,85,212,207,206,59,227,47,16,58,17,182,189,28,42,223,183,170,213,
		   119,248,152,2,44,154,163,70,221,153,101,155,167,43,172,9,129,22,39,253,19,98,108,110,79,113,224,232,178,185,112,104,218,
		   246,97,228,251,34,242,193,238,210,144,12,191,179,162,241, 81,51,145,235,249,14,239,107,49,192,214,31,181,199,106,157,
		   184,84,204,176,115,121,50,45,127, 4,150,254,138,236,205,93,222,114,67,29,24,72,243,141,128,195,78,66,215,61,156,180 };
	static {
		// Copying each entry into both halves lets index sums up to 511 be used without wrapping.
		for( int i=0; i<256; i++ ) p[256+i] = p[i] = permutation[i];
	}	
}

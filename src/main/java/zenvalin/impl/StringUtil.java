package zenvalin.impl;

import java.util.Vector;

public class StringUtil
{
	/**
	 * Splits a string at every occurrence of splitchar, skipping empty tokens.
	 */
	@SuppressWarnings("unchecked")
	static public Vector tokenizeString( String str, char splitchar ) {
		int curidx = 0, nextidx;
		Vector tok = new Vector(20, 50);
		while( (nextidx = str.indexOf(splitchar, curidx)) >= 0 ) {
			// Two adjacent separators, or one at the start, add no empty token: "a..b." gives
			// ["a", "b"].
			if( nextidx > curidx )
				tok.addElement( str.substring(curidx, nextidx) );
			curidx = nextidx+1;
		}
		// Adds the text after the last separator, if any; an empty string gives an empty vector.
		if( curidx < str.length() )
			tok.addElement( str.substring( curidx ) );
		return tok;
	}
}

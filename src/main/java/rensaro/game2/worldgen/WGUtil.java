/*
 * Splits a section name on commas and parses its leading integers.
 */
package rensaro.game2.worldgen;

public class WGUtil {
	public static int[] parseSectionOffset( String sn, int minLength ) {
		String[] pieces = sn.split(",");
		if( pieces.length < minLength ) {
			throw new RuntimeException("Should have at least "+minLength+" parts int the section"
				+" name, but there's only "+pieces.length+": '"+sn+"'");
		}
		int[] parts = new int[pieces.length];
		// Only the first two pieces are parsed, so later entries stay 0; non-numeric text throws
		// NumberFormatException.
		for( int i=0; i<2; ++i ) parts[i] = Integer.parseInt(pieces[i]);
		return parts;
	}
}

/*
 * Checks the lookup and parsing rules behind terrain naming: names from the nearest threshold,
 * fresh ids, and the refusal of bad section names and directions.
 */
package rensaro.game2.data;

import static org.junit.Assert.*;

import org.junit.Test;

import rensaro.game2.world.constants.Directions;
import rensaro.game2.worldgen.WGUtil;

public class TerrainRulesTest
{
	@Test public void aValueTakesTheNameOfTheNearestThresholdAndTiesGoUp() {
		ValueNameMap m = new ValueNameMap();
		// An empty map gives null for any value.
		assertNull( m.getName(3) );
		m.put( "sand0", 1 );
		m.put( "water0", -1 );
		m.put( "grass2", 32 );
		m.put( "water6", -64 );
		assertEquals( "water6", m.getName(-1000) );
		assertEquals( "grass2", m.getName(1000) );
		assertEquals( "water0", m.getName(-0.2) );
		// 0 is 1 from both -1 and 1, and the tie goes to sand0 at 1; 16.5 is midway between 1 and
		// 32 and goes to grass2.
		assertEquals( "sand0", m.getName(0) );
		assertEquals( "sand0", m.getName(16) );
		assertEquals( "grass2", m.getName(16.5) );
		// -32 is 31 from -1 and 32 from -64; -33 reverses that, so it goes to water6.
		assertEquals( "water0", m.getName(-32) );
		assertEquals( "water6", m.getName(-33) );
	}
	
	@Test public void aNewIdIsNeverOneTakenAlready() {
		NameIdMap m = new NameIdMap();
		m.addMapping( "block0", 1 );
		// Id 1 is taken, so the new name gets 2.
		assertEquals( 2, m.addNewMapping("sand0") );
		assertEquals( "block0", m.idToName(1) );
		assertEquals( 1, m.nameToId("block0") );
	}
	
	@Test public void sectionNamesAndDirectionsRefuseWhatTheyCannotMean() {
		assertArrayEquals( new int[] {-3, 12}, WGUtil.parseSectionOffset("-3,12", 2) );
		assertEquals( Directions.SOUTHWEST, Directions.xyToDirection(-1, 1) );
		try {
			// One number where two are required.
			WGUtil.parseSectionOffset( "7", 2 );
			fail();
		} catch( RuntimeException e ) { }
		try {
			Directions.xyToDirection( 0, 0 );
			fail();
		} catch( RuntimeException e ) { }
	}
}

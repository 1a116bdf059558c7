/*
 * Builds a section on demand from its name. apply parses the grid offset out of a name such as
 * prefix+"3,-1", sets the eight neighbor names, then fills every tile by sampling terrainFunction
 * at world coordinates and mapping each value to a tile name through terrainTiles. The public
 * fields are read on every call, so changing them affects later sections.
 */
package rensaro.game2.worldgen;

import rensaro.game2.data.ValueNameMap;
import rensaro.game2.function.FunctionDDD;
import rensaro.game2.function.FunctionOO;
import rensaro.game2.world.constants.Directions;
import rensaro.game2.world.definitions.impl.BasicSection;

public class NoiseSectionGenerator implements FunctionOO {
	public String planeName = "default-plane";
	public String sectionPrefix = "";
	public FunctionDDD terrainFunction;
	public ValueNameMap terrainTiles = new ValueNameMap();
	public int sectionWidth, sectionHeight;

	public NoiseSectionGenerator( String planeName, String pfx, int sw, int sh, FunctionDDD terrainFunction ) {
		this.planeName = planeName;
		this.sectionPrefix = pfx;
		this.sectionWidth  = sw;
		this.sectionHeight = sh;
		this.terrainFunction = terrainFunction;
	}
	
	protected String getTileAt( int wx, int wy ) {
		// Samples at the cell centre, so tile (3,4) reads the function at (3.5,4.5) rather than at
		// an integer corner.
		return terrainTiles.getName(terrainFunction.apply(wx+0.5, wy+0.5));
	}

	@Override
	public Object apply(Object name) {
		String sectionName = (String)name;
		// The prefix is stripped by length only, with no check that the name starts with it; with
		// prefix "s", "s3,-1" gives xy = {3,-1}.
		int[] xy = WGUtil.parseSectionOffset(sectionName.substring(sectionPrefix.length()), 2);
		BasicSection bs = new BasicSection( sectionName, planeName, sectionWidth, sectionHeight );
		bs.neighborNames[Directions.EAST]      = sectionPrefix+(xy[0]+1)+","+(xy[1]  );
		bs.neighborNames[Directions.SOUTHEAST] = sectionPrefix+(xy[0]+1)+","+(xy[1]+1);
		bs.neighborNames[Directions.SOUTH]     = sectionPrefix+(xy[0]  )+","+(xy[1]+1);
		bs.neighborNames[Directions.SOUTHWEST] = sectionPrefix+(xy[0]-1)+","+(xy[1]+1);
		bs.neighborNames[Directions.WEST]      = sectionPrefix+(xy[0]-1)+","+(xy[1]  );
		bs.neighborNames[Directions.NORTHWEST] = sectionPrefix+(xy[0]-1)+","+(xy[1]-1);
		bs.neighborNames[Directions.NORTH]     = sectionPrefix+(xy[0]  )+","+(xy[1]-1);
		bs.neighborNames[Directions.NORTHEAST] = sectionPrefix+(xy[0]+1)+","+(xy[1]-1);
		
		// World origin of the section: with 16x16 sections and xy {3,-1}, local tile (0,0) is
		// world (48,-16).
		final int swx = xy[0]*sectionWidth;
		final int swy = xy[1]*sectionHeight;
		for( int y=sectionHeight-1; y >= 0; --y ) {
			for( int x=sectionWidth-1; x >= 0; --x ) {
				bs.setTile(x, y, getTileAt(x+swx, y+swy));
			}
		}
		
		return bs;
	}
}

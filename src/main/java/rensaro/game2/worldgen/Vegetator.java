package rensaro.game2.worldgen;

import java.util.ArrayList;
import java.util.Random;

import rensaro.game2.function.FunctionDDD;
import rensaro.game2.function.FunctionOO;
import rensaro.game2.world.definitions.Section;
import rensaro.game2.world.definitions.Sprite;
import rensaro.game2.world.definitions.Tile;
import rensaro.game2.world.definitions.impl.BasicSprite;

/**
 * Plants copies of prototype sprites on the tiles of sections from its source. On each tile
 * carrying a type's tag, a copy lands at the tile's centre with the chance the type's density
 * gives there. The draws are seeded by the section, so a section always gets the same sprites.
 */
public class Vegetator implements FunctionOO {
	static class VegType {
		String tag;
		FunctionDDD density;
		Sprite prototype;
	}
	
	public String sectionPrefix;
	public int sectWidth, sectHeight;
	public FunctionOO sections;
	/** Tile name to Tile. */
	public FunctionOO tiles;
	protected ArrayList vegTypes = new ArrayList();
	
	public Vegetator( String sectionPrefix, int sectWidth, int sectHeight, FunctionOO sections ) {
		this.sectionPrefix = sectionPrefix;
		this.sectWidth = sectWidth;
		this.sectHeight = sectHeight;
		this.sections = sections;
	}
	
	public void addVegType( String tag, FunctionDDD density, Sprite prototype ) {
		VegType vt = new VegType();
		vt.tag = tag;
		vt.density = density;
		vt.prototype = prototype;
		vegTypes.add( vt );
	}
	
	@Override
	public Object apply( Object name ) {
		String sectionName = (String)name;
		Section s = (Section)sections.apply( sectionName );
		int[] xy = WGUtil.parseSectionOffset( sectionName.substring(sectionPrefix.length()), 2 );
		Random random = new Random( sectionName.hashCode() );
		String[] tileNames = s.getTileNames();
		for( int y=0; y<sectHeight; ++y ) {
			for( int x=0; x<sectWidth; ++x ) {
				Tile tile = (Tile)tiles.apply( tileNames[y*sectWidth+x] );
				int wx = xy[0]*sectWidth + x;
				int wy = xy[1]*sectHeight + y;
				for( int i=0; i<vegTypes.size(); ++i ) {
					VegType vt = (VegType)vegTypes.get(i);
					// Draws happen on every tile, so one tile's tags don't shift another's sprites.
					double draw = random.nextDouble();
					if( tile == null || !tile.getTags().contains(vt.tag) ) continue;
					if( draw < vt.density.apply(wx+0.5, wy+0.5) ) {
						String spriteName = vt.prototype.getSpriteName()+"@"+wx+","+wy;
						s.getSprites().add( new BasicSprite(spriteName, vt.prototype, x+0.5, y+0.5) );
					}
				}
			}
		}
		return s;
	}
}

package rensaro.game2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rensaro.game2.world.definitions.Section;
import rensaro.game2.world.definitions.Sprite;

/**
 * Starts the game headless as its window would, and reads state the game keeps to itself.
 */
public class Probe
{
	/** A TestGame past initCanvas, initGame and its first frame. */
	public static TestGame startGame() {
		TestGame game = new TestGame();
		game.initCanvas();
		game.initGame();
		game.doFrame();
		return game;
	}
	
	/** Each sprite of a section as its name and position. */
	public static List describe( Section s ) {
		List found = new ArrayList();
		for( Iterator i = s.getSprites().iterator(); i.hasNext(); ) {
			Sprite sprite = (Sprite)i.next();
			found.add( sprite.getSpriteName()+" "+sprite.getX()+" "+sprite.getY() );
		}
		return found;
	}
	
	public static Object get( Object o, String name ) throws Exception {
		for( Class c = o.getClass(); ; c = c.getSuperclass() ) {
			try {
				Field f = c.getDeclaredField( name );
				f.setAccessible( true );
				return f.get( o );
			} catch( NoSuchFieldException e ) {
				if( c.getSuperclass() == null ) throw e;
			}
		}
	}
	
	public static Object call( Object o, String name, Class type, Object arg ) throws Exception {
		Method m = o.getClass().getDeclaredMethod( name, new Class[] { type } );
		m.setAccessible( true );
		return m.invoke( o, new Object[] { arg } );
	}
}

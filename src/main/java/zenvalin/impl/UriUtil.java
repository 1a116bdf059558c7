/*
 * Resolves resource paths. getAbsoluteResourcePath prefixes a relative path with the package
 * directory of a given class. parseResourceUrl turns either a scheme URL or such a path into a
 * URL.
 */
package zenvalin.impl;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Pattern;

public class UriUtil
{
	static Pattern ABSPATHPAT = Pattern.compile( "^(?:[^/]+:|/).*" );

	@SuppressWarnings("unchecked")
	static public String getAbsoluteResourcePath( String path, Class relativeTo ) {
		if( ABSPATHPAT.matcher(path).find() ) return path;
		// remove last element
		String pkgname = relativeTo.getName();
		String pkgname_path = "";
		Vector tok = StringUtil.tokenizeString( pkgname, '.' );
		for( Enumeration e = tok.elements(); e.hasMoreElements(); ) {
			String elem = (String)e.nextElement();
			if( e.hasMoreElements() ) {
				pkgname_path = pkgname_path+elem+"/";
			}
		}
		// For example, "img.png" relative to zenvalin.impl.UriUtil gives "/zenvalin/impl/img.png".
		return "/"+pkgname_path+path;
	}

	static public URL parseResourceUrl( String uri ) {
		if( uri.matches("[^:/]+:.*") ) {
			try {
				return new URL( uri );
			} catch( MalformedURLException e ) {
				throw new RuntimeException(e);
			}
		} else {
			// Without a scheme, Class.getResource resolves a leading "/" from the classpath root,
			// which is the form getAbsoluteResourcePath produces.
			return UriUtil.class.getResource(uri);
		}
	}
}

package rensaro.game2.util;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Write arguments to a file.
 * 
 * java WriteFile -o <outfile> ...
 * 
 * Example java WriteFile -o xyz.txt abc def -nl ghi
 * would write 'abcdef\nghi' to xyz.txt with no ending newline
 * 
 * "-nl" adds a newline
 * "-file {filename}" outputs the contents of a text file
 * "file:{...filename...}" is shorthand for "-file {...filename...}"
 * "s:{...}" inserts {...} literally (useful for backslashing special characters)
 * If outfile is '-', output goes to system out
 * Anything else is inserted verbatim
 */
public class WriteFile
{
    /**
     * Reads the whole file with the default charset in 1024-char chunks; IO failures become
     * RuntimeException.
     */
    public static String readFile( String filename ) {
        try {
            char[] buf = new char[1024];
            StringBuffer b = new StringBuffer();
            FileReader fr = new FileReader( filename );
            int read = 0;
            // read starts at 0, so the first pass appends nothing before the first read.
            while( read != -1 ) {
                b.append( buf, 0, read );
                read = fr.read(buf);
            }
            fr.close();
            return b.toString();
        } catch( IOException e ) {
            throw new RuntimeException(e);
        }
    }
    
    public static void main( String[] args ) {
        String outfile = "-";
        StringBuffer b = new StringBuffer();
        
        for( int i=0; i<args.length; ++i ) {
            if( "-o".equals(args[i]) ) {
                // -o and -file consume the next argument; a missing one throws
                // ArrayIndexOutOfBoundsException.
                outfile = args[++i];
            } else if( "-nl".equals(args[i]) ) {
                b.append("\n");
            } else if( "-file".equals(args[i]) ) {
                // File contents are trimmed, so leading and trailing whitespace and newlines are
                // dropped.
                b.append( readFile(args[++i]).trim() );
            } else if( args[i].startsWith("file:") ) {
                b.append( readFile(args[i].substring("file:".length())).trim() );
            } else if( args[i].startsWith("s:") ) {
                b.append( args[i].substring("s:".length()) );
            } else {
                b.append( args[i] );
            }
        }
        
        if( "-".equals(outfile) ) {
            // println adds a trailing newline here, unlike the file output.
            System.out.println( b.toString() );
        } else {
            FileWriter fw;
            try {
                fw = new FileWriter(outfile);
                fw.write( b.toString() );
                fw.close();
            } catch( IOException e ) {
                throw new RuntimeException(e);
            }
        }
    }
}

/*
 * Runs WriteFile.main on argument lists and reads back what it wrote, either to a temporary file
 * or to standard output.
 */
package rensaro.game2.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WriteFileTest
{
	@Rule public TemporaryFolder dir = new TemporaryFolder();
	
	@Test public void writesItsArgumentsNewlinesAndFilesToTheOutputFile() throws Exception {
		File in = dir.newFile( "in.txt" );
		FileWriter fw = new FileWriter( in );
		// Spaces and newlines surround the word; both file forms below insert just "inside",
		// trimmed.
		fw.write( "\n  inside \n" );
		fw.close();
		String out = new File( dir.getRoot(), "out.txt" ).getPath();
		WriteFile.main( new String[] { "-o", out, "abc", "def", "-nl", "ghi" } );
		// Plain arguments join with nothing between them, and -nl adds a newline.
		assertEquals( "abcdef\nghi", WriteFile.readFile(out) );
		WriteFile.main( new String[] { "-o", out, "[", "-file", in.getPath(), "|", "file:"+in.getPath(), "]", "s:-nl", "s:file:x" } );
		// An "s:" prefix keeps the rest as literal text, so "-nl" and "file:x" are written out
		// rather than acted on.
		assertEquals( "[inside|inside]-nlfile:x", WriteFile.readFile(out) );
	}
	
	@Test public void withoutAnOutputFileItPrintsALine() {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut( new PrintStream(printed) );
		try {
			WriteFile.main( new String[] { "abc", "-nl", "def" } );
		} finally {
			// Restored in finally so later tests print normally even if main throws.
			System.setOut( stdout );
		}
		// The printed output ends with the platform line separator, which the file output does not
		// have.
		assertEquals( "abc\ndef"+System.lineSeparator(), printed.toString() );
	}
}

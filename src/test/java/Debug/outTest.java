/*
 * Checks that out.println writes its text to standard output after a "Log : " prefix, ending with
 * one line separator.
 */
package Debug;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class outTest {
	@Test
	public void printsTheTextAsALogLine() {
		PrintStream console = System.out;
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		// The console is put back in finally, so a failing call can't leave later output captured.
		System.setOut(new PrintStream(text, true));
		try {
			out.println("saved");
		} finally {
			System.setOut(console);
		}
		assertEquals("Log : saved" + System.lineSeparator(), text.toString());
	}
}

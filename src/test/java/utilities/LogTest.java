/*
 * Checks the log's three outputs: a console line per entry, merging two logs into date order, and
 * a file with one line per entry. Each line is the entry's date in the log's format, a tab and the
 * text.
 */
package utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class LogTest {

	@TempDir
	Path dir;

	@Test
	public void addEntryPrintsDateAndText() {
		// Quoted text in a date pattern is printed as it stands, so the date part is always "day"
		// and the output does not depend on the clock.
		Log log = new Log("'day'");
		log.setPrintToConsole(true);
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in finally, so a failure cannot leave
		// later tests printing into the buffer.
		System.setOut(new PrintStream(out, true));
		try {
			log.addEntry("started");
		} finally {
			System.setOut(console);
		}
		assertEquals("day\tstarted" + System.lineSeparator(), out.toString());
	}

	@Test
	public void mergeLogOrdersByDate() {
		Log log = new Log();
		// Entries are added straight to the list returned by getEntries, and the test relies on
		// that list being the one the log reads.
		log.getEntries().add(new LogEntry(new Date(3000), "third"));
		Log other = new Log();
		other.getEntries().add(new LogEntry(new Date(2000), "second"));
		other.getEntries().add(new LogEntry(new Date(1000), "first"));
		// After the merge, the entries come in ascending date order, whatever order either list
		// had before.
		log.mergeLog(other);
		ArrayList<String> texts = new ArrayList<String>();
		for (LogEntry entry : log.getEntries()) {
			texts.add(entry.getEntry());
		}
		assertEquals(Arrays.asList("first", "second", "third"), texts);
	}

	@Test
	public void writeFileWritesLinePerEntry() throws Exception {
		Log log = new Log("yyyy");
		log.getEntries().add(new LogEntry(new Date(0), "one"));
		log.getEntries().add(new LogEntry(new Date(0), "two"));
		String route = dir.resolve("log.txt").toString();
		// writeFile returns the paths it wrote. Here there is a single path, the one given.
		assertEquals(Arrays.asList(route), log.writeFile(route));
		// The year is formatted through the log's own format, not written into the test, because
		// Date(0) falls in a different year in time zones west of UTC.
		String year = log.getDateFormat().format(new Date(0));
		assertEquals(Arrays.asList(year + "\tone", year + "\ttwo"), Files.readAllLines(Paths.get(route)));
	}
}

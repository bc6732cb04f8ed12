/*
 * Checks how a report with a header, a footer and one table is split into files that hold at most
 * a set number of lines. It covers how split files are numbered and what each one holds, which
 * added lines are refused, and console output. The helper puts one line in each of the four
 * headers and footers, so with ten lines a file, four lines of every file are fixed.
 */
package utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ReportFileTest {

	@TempDir
	Path dir;

	/**
	 * Ten lines a file leave six body lines a part after the report's and the table's header and
	 * footer.
	 */
	private static ReportFile report(int rows) {
		ReportFile report = new ReportFile();
		report.setMaxLines(10);
		report.addLineToHeader("report header");
		report.addLineToFooter("report footer");
		int table = report.addTable();
		report.addLineToTableHeader(table, new String[] {"name", "value"});
		report.addLineToTableFooter(table, "table footer");
		for (int r = 0; r < rows; r++) {
			report.addLineToTableBody(table, "row " + r);
		}
		return report;
	}

	@Test
	public void splitReportRepeatsHeadersInNumberedFiles() throws Exception {
		String route = dir.resolve("report.csv").toString();
		// Ten rows at six a part need two files. Each name gets the part number before the
		// extension.
		ArrayList<String> two = report(10).writeFile(route);
		assertEquals(Arrays.asList(dir.resolve("report 1.csv").toString(), dir.resolve("report 2.csv").toString()), two);
		// The last part holds only the remaining rows 6 to 9, with every header and footer
		// repeated, so it has eight lines, not ten.
		assertEquals(Arrays.asList("report header", "name\tvalue", "row 6", "row 7", "row 8", "row 9", "table footer",
				"report footer"), Files.readAllLines(Paths.get(two.get(1))));

		// Sixty rows fill exactly ten parts of six.
		ArrayList<String> ten = report(60).writeFile(route);
		assertEquals(10, ten.size());
		// With ten files, the numbers are padded to two digits, so the names sort in order from 01
		// to 10.
		assertEquals(dir.resolve("report 01.csv").toString(), ten.get(0));
		assertEquals(dir.resolve("report 10.csv").toString(), ten.get(9));
		for (String name : ten) {
			List<String> lines = Files.readAllLines(Paths.get(name));
			assertEquals(10, lines.size());
			assertEquals(Arrays.asList("report header", "name\tvalue"), lines.subList(0, 2));
			assertEquals(Arrays.asList("table footer", "report footer"), lines.subList(8, 10));
		}
	}

	@Test
	public void reportThatFitsKeepsItsName() throws Exception {
		String route = dir.resolve("small.csv").toString();
		assertEquals(Arrays.asList(route), report(3).writeFile(route));
		String plain = dir.resolve("plain").toString();
		// A route with no extension gets ".txt" added, and the returned name includes it.
		assertEquals(Arrays.asList(plain + ".txt"), report(3).writeFile(plain));
		// Three rows plus the four fixed lines make seven.
		assertEquals(7, Files.readAllLines(Paths.get(plain + ".txt")).size());
	}

	@Test
	public void refusedLines() {
		ReportFile report = report(0);
		// ten lines a file allow two header lines
		assertTrue(report.addLineToHeader("second"));
		// A refused line gives false rather than an exception.
		assertFalse(report.addLineToHeader("third"));
		assertFalse(report.addLineToTableBody(1, "row"));
		// A negative table index is refused in the same way.
		assertFalse(report.addLineToTableHeader(-1, "head"));
	}

	@Test
	public void writeToConsolePrintsEveryLine() {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			report(2).writeToConsole();
		} finally {
			System.setOut(console);
		}
		// Every line, the last one included, ends with the line separator, which is why the joined
		// list ends in an empty string.
		assertEquals(String.join(System.lineSeparator(), "report header", "name\tvalue", "row 0", "row 1",
				"table footer", "report footer", ""), out.toString());
	}
}

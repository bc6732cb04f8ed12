/*
 * Checks the static helpers by worked values: array and list conversion, rounding, trimming a line
 * end, linear interpolation, model fit measures, copying a folder tree and order of magnitude.
 */
package utilities;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import utilities.geom.Point2D;

public class UtilitiesTest {

	@Test
	public void arraysAndLists() {
		double[] values = {1.5, -2, 3};
		ArrayList<Double> list = Utilities.toArrayList(values);
		assertEquals(Arrays.asList(1.5, -2.0, 3.0), list);
		assertArrayEquals(values, Utilities.toArray(list));
	}

	@Test
	public void rounding() {
		// A half rounds up: 2.5 gives 3.
		assertEquals(3, Utilities.round(2.5));
		// The double nearest 2.675 lies slightly below it, yet the expected result rounds up to
		// 2.68.
		assertEquals(2.68, Utilities.round(2.675, 2));
		// A negative number of places rounds to tens, hundreds and so on: 1250 to the hundred is
		// 1300, with the half going up.
		assertEquals(1300.0, Utilities.round(1250.0, -2));
	}

	@Test
	public void removeLast() {
		// A trailing "\r\n" is removed as one unit. Otherwise the last character goes, and a
		// one-character string becomes empty.
		assertEquals("ab", Utilities.removeLast("ab\r\n"));
		assertEquals("ab", Utilities.removeLast("ab\n"));
		assertEquals("ab", Utilities.removeLast("abc"));
		assertEquals("", Utilities.removeLast("a"));
	}

	@Test
	public void linearInterpolation() {
		// Halfway between (0,0) and (2,4), the value is 2.
		assertEquals(2, Utilities.linearInterpolation(0, 0, 2, 4, 1), 1e-12);

		ArrayList<Point2D> curve = new ArrayList<Point2D>(Arrays.asList(
				new Point2D(3, 2), new Point2D(0, 0), new Point2D(4, 6), new Point2D(1, 2)));
		// The expected values show the points are taken in order of x: (0,0), (1,2), (3,2), (4,6).
		// At 0.5 this gives 1.
		assertEquals(1, Utilities.linearInterpolation(curve, 0.5), 1e-12);
		// Between (3,2) and (4,6), the slope is 4, so 3.5 gives 2 + 0.5 × 4 = 4.
		assertEquals(4, Utilities.linearInterpolation(curve, 3.5), 1e-12);
		// At a point's own x, its y comes back exactly.
		assertEquals(2, Utilities.linearInterpolation(curve, 1), 1e-12);
		// beyond the ends, the first and last segments go on
		assertEquals(-2, Utilities.linearInterpolation(curve, -1), 1e-12);
		// At -1, the slope of 2 from the first segment gives -2. At 5, the slope of 4 from the
		// last segment gives 6 + 4 = 10.
		assertEquals(10, Utilities.linearInterpolation(curve, 5), 1e-12);
		// A null or empty curve gives NaN rather than an exception.
		assertEquals(Double.NaN, Utilities.linearInterpolation(null, 1));
		assertEquals(Double.NaN, Utilities.linearInterpolation(new ArrayList<Point2D>(), 1));
	}

	@Test
	public void modelFitMetrics() {
		// differences -1, 0, 1, -1; measured mean 2.5
		double[] measured = {1, 2, 3, 4};
		// The fifth modeled value is left out, since only four measured values exist. The squared
		// differences sum to 3, and the squared deviations from 2.5 sum to 2.25 + 0.25 + 0.25 +
		// 2.25 = 5.
		double[] modeled = {2, 2, 2, 5, 100};
		assertEquals(1 - 3.0 / 5, Utilities.computeNashSutcliffe(measured, modeled), 1e-12);
		// With 1 as the third argument, the expected value uses absolute instead of squared
		// differences: 3 over deviations of 1.5 + 0.5 + 0.5 + 1.5 = 4.
		assertEquals(1 - 3.0 / 4, Utilities.computeNashSutcliffe(measured, modeled, 1), 1e-12);
		assertEquals(Math.sqrt(0.75), Utilities.computeRMSE(measured, modeled), 1e-12);
		assertEquals(0.75, Utilities.computeMeanAbsoluteError(measured, modeled), 1e-12);
		// The expected value is the mean of |log(modeled / measured)|: log 2, 0, log 1.5 and log
		// 1.25, over 4.
		assertEquals(Math.log(2 * 1.5 * 1.25) / 4, Utilities.computeLogMeanAbsoluteError(measured, modeled), 1e-12);
		// Each absolute difference is divided by the measured value: 1/1, 0/2, 1/3 and 1/4.
		assertEquals((1 + 1.0 / 3 + 0.25) / 4, Utilities.computeMeanAbsRelativeError(measured, modeled), 1e-12);
		// The bias is the mean of measured minus modeled: -1 / 4.
		assertEquals(-0.25, Utilities.computeBias(measured, modeled), 1e-12);
	}

	@Test
	public void copyFolderCopiesNestedFiles(@TempDir Path dir) throws Exception {
		Path source = dir.resolve("source");
		Files.createDirectories(source.resolve("inner"));
		Files.writeString(source.resolve("top.txt"), "top");
		Files.writeString(source.resolve("inner").resolve("deep.txt"), "deep");
		File target = dir.resolve("target").toFile();
		// The target folder does not exist beforehand. The copy creates it and the nested folder.
		Utilities.copyFolder(source.toFile(), target);
		assertEquals("top", Files.readString(target.toPath().resolve("top.txt")));
		assertEquals("deep", Files.readString(target.toPath().resolve("inner").resolve("deep.txt")));
	}

	@Test
	public void orderOfMagnitude() {
		// The result is the floor of log10 of the absolute value, so 0.05 gives -2 and -250 gives
		// 2.
		assertEquals(-1, Utilities.getOrderOfMagnitude(0.1));
		assertEquals(-2, Utilities.getOrderOfMagnitude(0.05));
		assertEquals(2, Utilities.getOrderOfMagnitude(250));
		assertEquals(2, Utilities.getOrderOfMagnitude(-250));
		// Zero gives 0 rather than a negative infinity.
		assertEquals(0, Utilities.getOrderOfMagnitude(0));
		assertEquals(0, Utilities.getOrderOfMagnitude(1));
	}
}

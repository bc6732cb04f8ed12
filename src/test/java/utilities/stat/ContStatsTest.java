/*
 * Checks that ContStats gives the same count, moments and extremes as ContSeries for the same
 * values, both unweighted and weighted, and that clear empties it.
 */
package utilities.stat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class ContStatsTest {

	/**
	 * Moments are compared within a tolerance, while the minimum, maximum and count must match
	 * exactly.
	 */
	private static void assertSameFigures(ContSeries series, ContStats stats) {
		assertEquals(series.size(), stats.size());
		assertEquals(series.getMean(), stats.getMean(), 1e-12);
		assertEquals(series.getVar(), stats.getVar(), 1e-12);
		assertEquals(series.getSmpVar(), stats.getSmpVar(), 1e-12);
		assertEquals(series.getSkewness(), stats.getSkewness(), 1e-12);
		assertEquals(series.getMin(), stats.getMin());
		assertEquals(series.getMax(), stats.getMax());
	}

	@Test
	public void sameFiguresAsContSeries() {
		ContStats stats = new ContStats();
		for (double value : new double[] {6, 1, 2}) {
			stats.addValue(value);
		}
		assertSameFigures(ContSeriesTest.series(6, 1, 2), stats);

		ContStats weighted = new ContStats(true);
		weighted.addValue(1, 1);
		weighted.addValue(2, 1);
		weighted.addValue(3, 2);
		assertSameFigures(ContSeriesTest.weighted(), weighted);

		// After clear, the count is 0 and the mean is NaN, as for an empty series.
		weighted.clear();
		assertEquals(0, weighted.size());
		assertEquals(Double.NaN, weighted.getMean());
	}
}

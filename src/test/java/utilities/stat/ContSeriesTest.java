/*
 * Checks ContSeries by its figures and behaviour: moments, median and extremes, lowest and highest
 * shares, behaviour on NaN and on an empty series, accumulated weights, distance measures between
 * distributions, and sampling with and without repeats. The two helpers build the series that the
 * tests here and in ContStatsTest share.
 */
package utilities.stat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import utilities.geom.Point2D;

public class ContSeriesTest {

	/**
	 * Values are added in the order given, which the index and order assertions rely on.
	 */
	static ContSeries series(double... values) {
		ContSeries series = new ContSeries();
		for (double value : values) {
			series.addValue(value);
		}
		return series;
	}

	/**
	 * Values 1, 2, 3 weighted 1, 1, 2.
	 */
	static ContSeries weighted() {
		ContSeries series = new ContSeries(true);
		series.addValue(1, 1);
		series.addValue(2, 1);
		series.addValue(3, 2);
		return series;
	}

	@Test
	public void statistics() {
		// deviations from the mean 3 are -2, -1, 3: variance 14/3, third moment 6
		ContSeries series = series(6, 1, 2);
		assertEquals(3, series.getMean(), 1e-12);
		assertEquals(2, series.getMedian(), 1e-12);
		assertEquals(14.0 / 3, series.getVar(), 1e-12);
		// The sample variance is 14/3 × 3/2 = 7.
		assertEquals(7, series.getSmpVar(), 1e-12);
		assertEquals(6 / Math.pow(14.0 / 3, 1.5), series.getSkewness(), 1e-12);
		assertEquals(1, series.getMin());
		// Indexes count in insertion order: 1 is at position 1 and 6 at position 0.
		assertEquals(1, series.getIndexMin());
		assertEquals(6, series.getMax());
		assertEquals(0, series.getIndexMax());
		series.addValue(8);
		// Four values, 1, 2, 6 and 8, have a median that averages the middle two: (2 + 6) / 2 = 4.
		assertEquals(4, series.getMedian(), 1e-12);

		// weighted: mean 9/4, variance (23 - 4 * 81/16)/4, sample variance over 4 * 2/3
		ContSeries weighted = weighted();
		assertEquals(2.25, weighted.getMean(), 1e-12);
		assertEquals(2, weighted.getMedian(), 1e-12);
		assertEquals(0.6875, weighted.getVar(), 1e-12);
		// This is the population variance 0.6875 times the total weight 4, divided by 4 × (3 -
		// 1)/3.
		assertEquals(2.75 * 3 / 8, weighted.getSmpVar(), 1e-12);
	}

	@Test
	public void lowestAndHighest() {
		ContSeries series = series(5, 1, 9, 3, 7, 2, 10, 4, 8, 6);
		// A quarter of ten values gives three. The lowest come back ascending and the highest
		// descending.
		assertEquals(Arrays.asList(1.0, 2.0, 3.0), series.getLowest(0.25).getValues());
		assertEquals(Arrays.asList(10.0, 9.0, 8.0), series.getHighest(0.25).getValues());
	}

	@Test
	public void nanAndEmpty() {
		// A NaN value or a NaN weight is rejected when added.
		assertThrows(IllegalArgumentException.class, () -> new ContSeries().addValue(Double.NaN));
		assertThrows(IllegalArgumentException.class, () -> new ContSeries(true).addValue(1, Double.NaN));
		ContSeries empty = new ContSeries();
		// An empty series gives NaN rather than throwing.
		assertEquals(Double.NaN, empty.getMean());
		assertEquals(Double.NaN, empty.getMedian());
		assertEquals(Double.NaN, empty.getVar());
	}

	@Test
	public void accumulatedWeights() {
		ArrayList<Point2D> acum = series(2, 1, 3, 2).getAcumWeights();
		// The duplicate 2s merge into one point, so four values give three points.
		assertEquals(3, acum.size());
		// The expected shares are cumulative counts over n + 1 = 5: 1/5, 3/5 and 4/5.
		double[][] expected = {{1, 0.2}, {2, 0.6}, {3, 0.8}};
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], acum.get(i).getX(), 1e-12);
			assertEquals(expected[i][1], acum.get(i).getY(), 1e-12);
		}
	}

	@Test
	public void rmseOfDistributions() {
		ContSeries series = series(1, 2, 4, 8);
		// Over 11 points, a series compared with itself gives 0.
		assertEquals(0, series.computeRMSE(series, 11), 1e-12);
		assertEquals(0.5, series.computeRMSE(series(3, 3), 11));
		// Swapping the two series gives the same 0.5.
		assertEquals(0.5, series(3, 3).computeRMSE(series, 11));
	}

	@Test
	public void crpsMatchesEnsembleFormula() {
		// mean|x - y| - 1/2 mean|xi - xj|, where the second term is 0.375 for {1, 2, 2, 3}
		ContSeries series = series(1, 2, 2, 3);
		// Against 10, the mean distance is (9 + 8 + 8 + 7) / 4 = 8. The pairwise mean is 12/16 =
		// 0.75, and half of it is 0.375.
		assertEquals(8 - 0.375, series.computeCRPS(10), 1e-12);
		assertEquals(0.75 - 0.375, series.computeCRPS(2.5), 1e-12);
	}

	@Test
	public void sampling() {
		// A single draw from an empty series throws, while a multiple draw returns null.
		assertThrows(RuntimeException.class, () -> new ContSeries().sample());
		assertNull(new ContSeries().sampleMultiple(2, true));

		// Asking for more draws without repeats than there are values returns all of them in their
		// original order.
		assertEquals(Arrays.asList(3.0, 1.0, 2.0), series(3, 1, 2).sampleMultiple(5, false));
		List<Double> values = Arrays.asList(1.0, 2.0, 3.0, 4.0, 5.0);
		ArrayList<Double> distinct = series(1, 2, 3, 4, 5).sampleMultiple(3, false);
		assertEquals(3, new HashSet<Double>(distinct).size());
		assertTrue(values.containsAll(distinct));
	}

	@Test
	public void weightedSamplingSkipsZeroWeights() {
		ContSeries series = new ContSeries(true);
		series.addValue(1, 0);
		series.addValue(2, 1);
		series.addValue(3, 0);
		series.addValue(4, 2);
		series.addValue(5, 0);
		for (boolean orderFirst : new boolean[] {true, false}) {
			// The two settings of the third argument are both checked. Neither may ever produce a
			// value with zero weight.
			ArrayList<Double> sample = series.sampleMultiple(200, true, orderFirst);
			assertEquals(200, sample.size());
			assertTrue(Arrays.asList(2.0, 4.0).containsAll(sample), sample.toString());
		}
	}

	@Test
	@Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	public void samplingWithoutRepeatsStopsAtDistinctValues() {
		// Without repeats, equal values count once, so only two results can come back. The timeout
		// fails the test rather than letting a search for a third value hang.
		ArrayList<Double> sample = series(1, 1, 1, 2).sampleMultiple(3, false);
		assertEquals(new HashSet<Double>(Arrays.asList(1.0, 2.0)), new HashSet<Double>(sample));
		assertEquals(2, sample.size());

		// 2 has zero weight and can never be drawn
		ContSeries series = new ContSeries(true);
		series.addValue(1, 1);
		series.addValue(1, 1);
		series.addValue(2, 0);
		for (boolean orderFirst : new boolean[] {true, false}) {
			// Only value 1 can be drawn, so one result comes back although two were asked for.
			assertEquals(Arrays.asList(1.0), series.sampleMultiple(2, false, orderFirst));
		}
	}
}

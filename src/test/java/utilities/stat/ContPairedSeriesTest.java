/*
 * Checks covariance, sample covariance and correlation of paired values, with and without weights,
 * against the worked figures for the pairs (1,2), (2,4) and (3,7).
 */
package utilities.stat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import utilities.geom.Point2D;

/**
 * Pairs (1,2), (2,4), (3,7): sum of products 31, means 2 and 13/3, variances 2/3 and 38/9.
 */
public class ContPairedSeriesTest {

	@Test
	public void unweighted() {
		ContPairedSeries pairs = new ContPairedSeries();
		pairs.addPair(1, 2);
		pairs.addPair(new Point2D(2, 4));
		pairs.addPair(3, 7);
		// The population covariance is 31/3 - 2 × 13/3 = 5/3. The sample form multiplies it by
		// 3/2, giving 2.5.
		assertEquals(5.0 / 3, pairs.getCov(), 1e-12);
		assertEquals(2.5, pairs.getSmpCov(), 1e-12);
		assertEquals((5.0 / 3) / Math.sqrt(2.0 / 3 * 38 / 9), pairs.getCorrel(), 1e-12);
		// Pairs are kept in the order they were added, with x and y as given.
		assertEquals(7, pairs.getPairs().get(2).getY());
		assertEquals(3, pairs.getPairs().get(2).getX());
	}

	@Test
	public void weighted() {
		// weights 1, 1, 2: products 52, means 9/4 and 5, variances 0.6875 and 4.5
		ContPairedSeries pairs = new ContPairedSeries(true);
		pairs.addPair(1, 2, 1);
		pairs.addPair(new Point2D(2, 4), 1);
		pairs.addPair(3, 7, 2);
		assertEquals(1.75, pairs.getCov(), 1e-12);
		// The sample form divides the weighted sum 1.75 × 4 = 7 by the total weight 4 times (n -
		// 1)/n, where n = 3 pairs.
		assertEquals(7 / (4 * 2.0 / 3), pairs.getSmpCov(), 1e-12);
		assertEquals(1.75 / Math.sqrt(0.6875 * 4.5), pairs.getCorrel(), 1e-12);
	}

	@Test
	public void weightedSeriesTakesUnweightedPairsWithWeightOne() {
		ContPairedSeries pairs = new ContPairedSeries(true);
		// A weighted series takes pairs without a weight as weight 1, so the figures match the
		// unweighted test.
		pairs.addPair(1, 2);
		pairs.addPair(new Point2D(2, 4));
		pairs.addPair(3, 7);
		assertEquals(5.0 / 3, pairs.getCov(), 1e-12);
		assertEquals(2.5, pairs.getSmpCov(), 1e-12);
	}
}

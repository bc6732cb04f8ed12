package utilities.stat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class ContSeriesTest {

	private static ContSeries series(double... values) {
		ContSeries series = new ContSeries();
		for (double value : values) {
			series.addValue(value);
		}
		return series;
	}

	@Test
	public void crpsMatchesEnsembleFormula() {
		// mean|x - y| - 1/2 mean|xi - xj|, where the second term is 0.375 for {1, 2, 2, 3}
		ContSeries series = series(1, 2, 2, 3);
		assertEquals(8 - 0.375, series.computeCRPS(10), 1e-12);
		assertEquals(0.75 - 0.375, series.computeCRPS(2.5), 1e-12);
	}
}

/*
 * Checks the covariance matrix from FastCovariance against the worked population figures. The
 * cases cover float and double forms, weights, a GPU request, NaN entries and malformed input.
 */
package utilities.stat;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * Every input has two dimensions (three pairs), so whichever test runs first in the JVM would
 * catch a dropped last pair.
 */
public class FastCovarianceTest {

	private static final float[][] SAMPLES = {{1, 2}, {2, 4}, {3, 7}};

	/**
	 * Population form: var1 = 2/3, cov = (31 - 3*2*13/3)/3 = 5/3, var2 = (69 - 169/3)/3 = 38/9.
	 */
	private static final float[][] EXPECTED = {{2f / 3, 5f / 3}, {5f / 3, 38f / 9}};

	/**
	 * Only the rows of the expected matrix are compared, each within 1e-5 to allow for float
	 * rounding.
	 */
	private static void assertMatrix(float[][] expected, float[][] actual) {
		for (int i = 0; i < expected.length; i++) {
			assertArrayEquals(expected[i], actual[i], 1e-5f);
		}
	}

	@Test
	public void computeGivesPopulationCovariance() {
		// Null weights mean the plain population form.
		assertMatrix(EXPECTED, FastCovariance.compute(SAMPLES, null));
	}

	@Test
	public void gpuRequestRunsWithoutGpu() {
		// The same matrix is expected when the third argument asks for a GPU.
		assertMatrix(EXPECTED, FastCovariance.compute(SAMPLES, null, true));
	}

	@Test
	public void weightedDoubleForm() {
		double[][] samples = {{1, 2}, {2, 4}, {3, 7}};
		// The weights 1, 1 and 2 give the same figures as the weighted paired series: variances
		// 0.6875 and 4.5, and covariance 1.75.
		double[][] cov = FastCovariance.compute(samples, new double[] {1, 1, 2});
		assertArrayEquals(new double[] {0.6875, 1.75}, cov[0], 1e-5);
		assertArrayEquals(new double[] {1.75, 4.5}, cov[1], 1e-5);
	}

	@Test
	public void nanIsLeftOutButCountsInN() {
		// column 2 keeps 2 and 7: (53 - 3*3*3)/3 = 26/3; the pairs (1,2), (3,7) give (23 - 12)/3
		float[][] samples = {{1, 2}, {2, Float.NaN}, {3, 7}};
		// The first column has no NaN, so its variance stays 2/3.
		assertMatrix(new float[][] {{2f / 3, 11f / 3}, {11f / 3, 26f / 3}}, FastCovariance.compute(samples, null));
	}

	@Test
	public void malformedInputsThrow() {
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> FastCovariance.compute(3, 2, new float[5], null));
		assertEquals(FastCovariance.ERROR_SAMPLE_VECTOR, e.getMessage());
		// Two weights for three samples are rejected with the weights message.
		e = assertThrows(IllegalArgumentException.class, () -> FastCovariance.compute(SAMPLES, new float[] {1, 1}));
		assertEquals(FastCovariance.ERROR_WEIGHTS, e.getMessage());
	}
}

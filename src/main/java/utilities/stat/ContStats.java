package utilities.stat;

/**
 * The Class ContStats. An object to perform the computations of means (simple
 * and weighted), variances (simple and sample) by means of a saving of the
 * accumulated values, rather than the values themselves.
 */
public class ContStats {

	/** The default value adopted when the object is not weighted. */
	public static final double DEF_WEIGTH = 1.0;
	/** The Constant ERR_VALUE_IS_NAN. */
	private static final String ERR_VALUE_IS_NAN = "The input value is not a number (NaN)";
	/** The Constant ERR_WEIGHT_IS_NAN. */
	private static final String ERR_WEIGHT_IS_NAN = "The input weight is not a number (NaN)";
	
	/** The number of values added to the object. */
	private int count;

	/** The minimum. */
	private double min;

	/** The maximum. */
	private double max;

	/** The weighted sum. */
	private double sum;

	/** The sum of the weights. */
	private double weightSum;

	/** The sum of the weighted squares. */
	private double sumSquares;

	/** The sum of the weighted cubes. */
	private double sumCubes;

	/** The flag that marks as weighted the object. */
	private boolean weighted;

	/**
	 * Creates a new and empty values evaluator object (non weighted values, marked
	 * with a weight of DEF_WEIGTH).
	 */
	public ContStats() {
		initValues(false);
	}

	/**
	 * Creates a new and empty values evaluator object.
	 *
	 * @param weighted
	 *            is the evaluator weighted?
	 */
	public ContStats(boolean weighted) {
		initValues(weighted);
	}

	/**
	 * Initialize values.
	 *
	 * @param weighted
	 *            is the series to be weighted ?
	 */
	private void initValues(boolean weighted) {
		count = 0;
		this.weighted = weighted;
		weightSum = 0.0;
		sum = 0.0;
		sumSquares = 0.0;
		sumCubes = 0.0;
		max = Double.NaN;
		min = Double.NaN;
	}

	/**
	 * Add a value to the set with unitary weight (or DEF_WEIGTH if the series is
	 * weighted).
	 *
	 * @param value
	 *            a value that is added
	 */
	public void addValue(double value) {
		// This overload always adds weight 1.0, even in a weighted object.
		if (Double.isNaN(value))
			throw new IllegalArgumentException(ERR_VALUE_IS_NAN);
		// count grows on every call, zero-weight entries included. It drives the unweighted mean
		// and the n in the sample variance.
		count += 1;
		sum += value;
		weightSum += 1.0;
		double value2 = value * value;
		sumSquares += value2;
		sumCubes += (value2 * value);
		checkMaxMin(value);
	}

	/**
	 * Add a weighted value to the set
	 *
	 * @param value
	 *            a value that is added
	 * @param weight
	 *            a weight of the value (possible only if the series is weighted)
	 */
	public void addValue(double value, double weight) {
		if (Double.isNaN(value))
			throw new IllegalArgumentException(ERR_VALUE_IS_NAN);
		// The NaN check comes before the clamp, which would pass NaN through. Negative weights
		// become 0. An unweighted object ignores the weight, NaN included, and uses 1.
		if (weighted && Double.isNaN(weight))
			throw new IllegalArgumentException(ERR_WEIGHT_IS_NAN);

		// Catch unweighted observations
		weight = weighted ? Math.max(weight, 0.0) : DEF_WEIGTH;

		double valWeigh = value * weight;
		count += 1;
		sum += valWeigh;
		weightSum += weight;
		double value2 = value * value;
		sumSquares += value2 * weight;
		sumCubes += (value2 * valWeigh);
		checkMaxMin(value);
	}

	/**
	 * Check the value to maximum or minimum.
	 *
	 * @param value:
	 *            a value
	 */
	private void checkMaxMin(double value) {
		boolean isMin = false;
		// NaN marks that no values have been added yet, so the first value sets both bounds.
		if (Double.isNaN(min))
			isMin = true;
		else if (value < min)
			isMin = true;
		if (isMin) {
			min = value;
		}
		boolean isMax = false;
		if (Double.isNaN(max))
			isMax = true;
		else if (value > max)
			isMax = true;
		if (isMax) {
			max = value;
		}
	}

	/**
	 * Gets the amount of values added to the object.
	 * 
	 * @return the amount of values added to the object.
	 */
	public int size() {
		return count;
	}

	/**
	 * Gets the minimum values added.
	 *
	 * @return the minimum values added.
	 */
	public double getMin() {
		return min;
	}

	/**
	 * Gets de maximum values added.
	 *
	 * @return the maximum values added.
	 */
	public double getMax() {
		return max;
	}

	
	/**
	 * Gets the arithmetic mean of the values in the series.
	 *
	 * @return the arithmetic mean.
	 */
	public double getMean() {
		if (count > 0) {
			if (weighted)
				return sum / weightSum;
			else
				return sum / count;
		}
		return Double.NaN;
	}

	/**
	 * Gets the standard deviation.
	 *
	 * @return the standard deviation.
	 */
	public double getStDev() {
		return Math.sqrt(getVar());
	}

	/**
	 * Gets the sample standard deviation.
	 *
	 * @return the sample standard deviation.
	 */
	public double getSmpStDev() {
		return Math.sqrt(getSmpVar());
	}

	/**
	 * Gets the variance.
	 *
	 * @return the variance
	 */
	public double getVar() {
		double size = size();
		if (size == 0)
			return Double.NaN;
		// A constant set returns exactly 0 rather than a rounding residue.
		if (size == 1 || min == max)
			return 0.0;
		double mean = getMean();
		double multiplier = weighted ? weightSum : size;
		double nMean2 = multiplier * mean * mean;
		// Rounding in sumSquares - W * mean^2 can go slightly negative, so it is clamped at 0.
		// Example: values 1, 2, 3 give residual 2 and variance 2 / 3.
		double sumSquaresResiduals = Math.max(sumSquares - nMean2, 0);
		double normalizer = weighted ? weightSum : size;
		return sumSquaresResiduals / normalizer;
	}

	/**
	 * Gets the sample variance.
	 *
	 * @return the sample variance
	 */
	public double getSmpVar() {
		double size = size();
		if (size == 0)
			return Double.NaN;
		if (size == 1 || min == max)
			return 0.0;
		double mean = getMean();
		double multiplier = weighted ? weightSum : size;
		double nMean2 = multiplier * mean * mean;
		double sumSquaresResiduals = Math.max(sumSquares - nMean2, 0);
		// Example: three values with weights summing to 6 give normalizer 4. Unweighted, three
		// values give 2.
		double normalizer = weighted ? weightSum * (size - 1) / size : size - 1;
		return sumSquaresResiduals / normalizer;
	}

	/**
	 * Gets the skewness.
	 *
	 * @return the skewness
	 */
	public double getSkewness() {
		double size = size();
		if (size < 2 || min == max)
			return Double.NaN;
		double mean = getMean();
		double stDev = getStDev();
		double normalizer = weighted ? weightSum : size;
		double stDev2 = stDev * stDev;
		// This is the third central moment built from the raw sums, divided by stDev^3. Fewer than
		// two values or a constant set give NaN.
		double numerator = (sumCubes / normalizer) - 3 * mean * stDev2 - (mean * mean * mean);
		return numerator / (stDev2 * stDev);
	}

	/**
	 * Checks if the evaluator is weighted or not.
	 *
	 * @return if the values evaluator is weighted or not.
	 */
	public boolean isWeighted() {
		return weighted;
	}

	/**
	 * Gets the weight sum.
	 *
	 * @return the sum of the weights (size if not weighted).
	 */
	public double getWeightSum() {
		return weightSum;
	}

	/**
	 * Gets the weighted sum.
	 *
	 * @return the weighted sum.
	 */
	public double getWeightedSum() {
		return sum;
	}
	
	/**
	 * Clears the series.
	 */
	public void clear() {
		initValues(weighted);
	}
}

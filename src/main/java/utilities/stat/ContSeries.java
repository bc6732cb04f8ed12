package utilities.stat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import utilities.Utilities;
import utilities.geom.Point2D;

/**
 * The Class ContSeries.
 */
public class ContSeries {

	/** The default value adopted when the object is not weighted. */
	public static final double DEF_WEIGTH = 1.0;
	/** The Constant ERR_NO_VALUES. */
	private static final String ERR_NO_VALUES = "The series has no values";
	/** The Constant ERR_VALUE_IS_NAN. */
	private static final String ERR_VALUE_IS_NAN = "The value added to the series is not a number (NaN)";
	/** The Constant ERR_WEIGHT_IS_NAN. */
	private static final String ERR_WEIGHT_IS_NAN = "The weight of "
			+ "the value added to the series is not a number (NaN)";

	/**
	 * The array of values and their weights (if the series is weighted) in which
	 * the first co-ordinate of each item represents the value and the second one
	 * the weight. If the series is not weighted, the second co-ordinate is 1.
	 */
	private ArrayList<Point2D> values;

	/** The minimum. */
	private double min;

	/** The maximum. */
	private double max;

	/** The index of the minimum. */
	private int indexMin;

	/** The index of the maximum. */
	private int indexMax;

	/** The weighted sum. */
	private double sum;

	/** The sum of the weights. */
	private double weightSum;

	/** The sum of the weighted squares. */
	private double sumSquares;

	/** The sum of the weighted cubes. */
	private double sumCubes;

	/** The flag that marks weighted series. */
	private boolean weighted;

	/**
	 * The accumulated weights of each value in the series (weighted or not), up to
	 * and excluding itself. The first co-ordinate of each item represents the value
	 * and the second one refers to the accumulated percentage of weight. The last
	 * value of weight will be lower than 1.0.
	 */
	private ArrayList<Point2D> acumWeights;

	/**
	 * Creates a new and empty continuous series (with no weight associated to each
	 * value added)
	 */
	public ContSeries() {
		initValues(false);
	}

	/**
	 * Creates a new and empty continuous series.
	 *
	 * @param weighted
	 *            is the series weighted?
	 */
	public ContSeries(boolean weighted) {
		initValues(weighted);
	}

	/**
	 * Initialize values.
	 *
	 * @param weighted
	 *            is the series to be weighted ?
	 */
	private void initValues(boolean weighted) {
		values = new ArrayList<Point2D>();
		this.weighted = weighted;
		weightSum = 0.0;
		sum = 0.0;
		sumSquares = 0.0;
		sumCubes = 0.0;
		max = Double.NaN;
		min = Double.NaN;
		indexMin = -1;
		indexMax = -1;
		acumWeights = null;
	}

	/**
	 * Add a value to the series with unitary weight (or DEF_WEIGTH if the series
	 * is weighted).
	 *
	 * @param value
	 *            a value that is added to the series
	 */
	public void addValue(double value) {
		// This overload always stores weight 1.0, whether or not the series is weighted.
		if (Double.isNaN(value))
			throw new IllegalArgumentException(ERR_VALUE_IS_NAN);
		sum += value;
		weightSum += 1.0;
		double value2 = value * value;
		sumSquares += value2;
		sumCubes += (value2 * value);

		Point2D point = new Point2D(value, 1.0);
		values.add(point);

		checkMaxMin(value, values.size() - 1);
		// Any addition invalidates the cached accumulated weights.
		acumWeights = null;
	}

	/**
	 * Add a value to the series.
	 *
	 * @param value
	 *            a value that is added to the series
	 * @param weight
	 *            the weight of the value (only if the series is weighted)
	 */
	public void addValue(double value, double weight) {
		if (Double.isNaN(value))
			throw new IllegalArgumentException(ERR_VALUE_IS_NAN);
		// The NaN check must come before the clamp below, since Math.max passes NaN through.
		// Negative weights become 0. In an unweighted series the weight argument is ignored, NaN
		// included, and 1 is stored.
		if (weighted && Double.isNaN(weight))
			throw new IllegalArgumentException(ERR_WEIGHT_IS_NAN);

		// Catch unweighted observations
		weight = weighted ? Math.max(weight, 0.0) : DEF_WEIGTH;

		double valWeigh = value * weight;
		sum += valWeigh;
		weightSum += weight;
		double value2 = value * value;
		sumSquares += value2 * weight;
		sumCubes += (value2 * valWeigh);

		Point2D point = new Point2D(value, weight);
		values.add(point);

		checkMaxMin(value, values.size() - 1);
		acumWeights = null;
	}

	/**
	 * Clears the series.
	 */
	public void clear() {
		initValues(weighted);
	}

	/**
	 * Check the value to maximum or minimum.
	 *
	 * @param value:
	 *            a value
	 * @param index:
	 *            the index of the value
	 */
	private void checkMaxMin(double value, int index) {
		boolean isMin = false;
		// NaN marks an empty series, so the first value sets both bounds. Strict comparisons keep
		// the index of the first occurrence when a bound value repeats.
		if (Double.isNaN(min))
			isMin = true;
		else if (value < min)
			isMin = true;
		if (isMin) {
			min = value;
			indexMin = index;
		}
		boolean isMax = false;
		if (Double.isNaN(max))
			isMax = true;
		else if (value > max)
			isMax = true;
		if (isMax) {
			max = value;
			indexMax = index;
		}
	}

	/**
	 * Gets the values in the series, along with their weights. The first
	 * co-ordinate of each item represents the value and the second one the weight.
	 * <b>The list returned is the one on which the operations are executed, not a
	 * copy. Pay attention when using it.</b>
	 *
	 * @return the values and their weights
	 */
	public ArrayList<Point2D> getValuesWeights() {
		// Changing this list directly does not update the sums, the bounds or the cached
		// accumulated weights.
		return values;
	}

	/**
	 * Gets the values in the series as a list (without the weights).
	 *
	 * @return the values
	 */
	public ArrayList<Double> getValues() {
		ArrayList<Double> list = new ArrayList<Double>();
		for (Point2D value : values)
			list.add(value.x);
		return list;
	}

	/**
	 * Gets the weighting factors (only the weights, without the values).
	 *
	 * @return the weights
	 */
	public ArrayList<Double> getWeightingFactors() {
		ArrayList<Double> list = new ArrayList<Double>();
		for (Point2D value : values)
			list.add(value.y);
		return list;
	}

	/**
	 * Gets the size.
	 *
	 * @return the size of the series (number of values)
	 */
	public int size() {
		return values.size();
	}

	/**
	 * Gets the minimum.
	 *
	 * @return the minimum
	 */
	public double getMin() {
		return min;
	}

	/**
	 * Gets the maximum.
	 *
	 * @return the maximum
	 */
	public double getMax() {
		return max;
	}

	/**
	 * Gets the index of the minimum.
	 *
	 * @return the index of the minimum
	 */
	public int getIndexMin() {
		return indexMin;
	}

	/**
	 * Gets the index of the maximum.
	 *
	 * @return the index of the maximum
	 */
	public int getIndexMax() {
		return indexMax;
	}

	/**
	 * Gets the arithmetic mean of the values in the series.
	 *
	 * @return the arithmetic mean
	 */
	public double getMean() {
		if (values.size() > 0) {
			if (weighted)
				return sum / weightSum;
			else
				return sum / values.size();
		}
		return Double.NaN;
	}

	/**
	 * Gets the median of the values in the distribution.
	 *
	 * @return the median
	 */
	public double getMedian() {
		if (values.size() == 0)
			return Double.NaN;

		ArrayList<Point2D> ordered = new ArrayList<Point2D>();
		ordered.addAll(values);
		// The loops below treat the copy as ordered by ascending value. Sorting a copy keeps
		// insertion order intact, which sample and the indices of min and max rely on.
		Collections.sort(ordered);

		if (weighted) {
			int v = -1;
			double sum = 0;
			// The weighted median is the first sorted value at which the accumulated weight
			// reaches half the total. Example: values 1, 2, 3 with weights 1, 1, 2 give half 2,
			// reached at value 2.
			while (sum < weightSum / 2) {
				sum += ordered.get(++v).getY();
			}
			// With zero total weight no value is reached, and the median is undefined.
			return v < 0 ? Double.NaN : ordered.get(v).x;
		} else {
			// Example: four values give i = 2 and the mean of items 1 and 2. Three values give i =
			// 1, the middle item.
			int i = (int) Math.floor(ordered.size() / 2.0);
			if (ordered.size() % 2 == 1) {
				return ordered.get(i).x;
			} else {
				return (ordered.get(i).x + ordered.get(i - 1).x) / 2.0;
			}
		}

	}

	/**
	 * Gets the standard deviation.
	 *
	 * @return the standard deviation
	 */
	public double getStDev() {
		return Math.sqrt(getVar());
	}

	/**
	 * Gets the sample standard deviation.
	 *
	 * @return the sample standard deviation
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
		// A constant series returns exactly 0 rather than a rounding residue.
		if (size == 1 || min == max)
			return 0.0;
		double mean = getMean();
		double multiplier = weighted ? weightSum : size;
		double nMean2 = multiplier * mean * mean;
		// The one-pass formula sumSquares - W * mean^2 can dip slightly below zero through
		// rounding, and clamping keeps the root in getStDev real. Example: values 1, 2, 3 give 14
		// - 3 * 4 = 2 and variance 2 / 3.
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
		// Unweighted, this is n - 1. Weighted, it scales the total weight by (n - 1) / n, so
		// weights summing to 6 over 3 items give 4.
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
		// E[X^3] - 3 * mean * var - mean^3 is the third central moment, and it is divided by
		// stDev^3. Fewer than two values or a constant series give NaN.
		double numerator = (sumCubes / normalizer) - 3 * mean * stDev2 - (mean * mean * mean);
		return numerator / (stDev2 * stDev);
	}

	/**
	 * Checks if is weighted.
	 *
	 * @return if the values in the series are weighted or not
	 */
	public boolean isWeighted() {
		return weighted;
	}

	/**
	 * Gets the weight sum.
	 *
	 * @return the sum of the weights
	 */
	public double getWeightSum() {
		return weightSum;
	}

	/**
	 * Gets the accumulated weights of each value in the series (weighted or not),
	 * up to and excluding itself. The first co-ordinate of each item represents the
	 * value and the second one refers to the accumulated percentage of weight. The
	 * last value of weight will be lower than 1.0.
	 *
	 * @return the accumulated weights of each value in the series.
	 */
	public ArrayList<Point2D> getAcumWeights() {
		// There are no values
		if (values.size() == 0)
			return new ArrayList<Point2D>();
		// If there are values, but the accumulated weights list has not been computed
		if (acumWeights == null) {
			// The list is cached until the next addValue resets it to null, and callers receive
			// the cached list itself.
			ArrayList<Point2D> ordered = new ArrayList<Point2D>();
			ordered.addAll(values);
			Collections.sort(ordered);
			// Computes the list
			acumWeights = new ArrayList<Point2D>();
			Point2D valuePrev = null;
			Point2D valueActual = null;
			double acumSum = 0;
			double referenceWeight = 0;
			for (int v = 0; v < ordered.size(); v++) {
				valueActual = ordered.get(v);
				if (valuePrev != null)
					if (valueActual.x != valuePrev.x) {
						// Dividing by a total inflated by 1/n keeps every fraction, the last one
						// included, below 1. Each distinct value gets one point that carries the
						// weight of all items up to and including its last copy. Example:
						// unweighted 1, 2, 2, 3 give weightSum 4, reference 5 and points (1, 0.2),
						// (2, 0.6), (3, 0.8).
						referenceWeight = weightSum * (1 + 1.0 / values.size());
						Point2D acumPoint = new Point2D(valuePrev.x, acumSum / referenceWeight);
						acumWeights.add(acumPoint);
					}
				acumSum += valueActual.y;
				valuePrev = valueActual;
			}
			// The last value must be less than 100%
			referenceWeight = weightSum * (1 + 1.0 / values.size());
			Point2D acumPoint = new Point2D(valuePrev.x, acumSum / referenceWeight);
			acumWeights.add(acumPoint);
		}
		return acumWeights;
	}

	/**
	 * Gets the weighted sum.
	 *
	 * @return the weighted sum
	 */
	public double getWeightedSum() {
		return sum;
	}

	/**
	 * Computes the continuous ranked probability score (CRPS) of the series and an
	 * observation. The mathematical definition is
	 * 
	 * 2 integral_{-inf}^{inf} ( cdf(x) - step(x-number) )^2 dx
	 * 
	 * where cdf is the cumulative distribution function of the series. It gives
	 * the probability that the value is less than x. Threrefore, cdf: R -> [0,1].
	 *
	 * where step is the Heaviside step function, i.e., step(x-number) is 1 if
	 * number<x and 0 if number>x.
	 *
	 * @param number
	 *            an observed value with which the CRPS score is computed.
	 * @return the continuous ranked probability score
	 */
	public double computeCRPS(double number) {

		// Compute the percentages acumulated by each value
		ArrayList<Point2D> ordered = new ArrayList<Point2D>();
		// Sorting a copy leaves the series order untouched. The inner loop makes the cost
		// quadratic in the size. An empty series gives 0.
		ordered.addAll(values);
		Collections.sort(ordered);
		// The sum depending on the relation between the series and the actual
		// value
		double sum = 0;
		// Run all values in a ordered manner
		for (int v = 0; v < ordered.size(); v++) {
			// Each value has an actual value and a frequency
			Point2D valueWeight = ordered.get(v);
			double value = valueWeight.getX();
			// (the acumulated frequencies are at the right of the values)
			double nWeight = valueWeight.getY() / weightSum;

			// Acumulated frequency until the previous value (excluding it)
			double alpha = 0;
			for (int v2 = 0; v2 < v; v2++) {
				alpha += ordered.get(v2).getY() / weightSum;
			}
			// alpha ends as the weight fraction of the earlier items plus half of this item's own
			// fraction. Example: two unweighted values give alpha 0.25 and 0.75.
			alpha += nWeight / 2;

			// There are several cases to consider:
			double diff = number - value;
			// Items at or below the observation add alpha * diff. Items above add (alpha - 1) *
			// diff. Both are scaled by the item's fraction of the total weight.
			sum += nWeight * (diff >= 0 ? alpha * diff : -(1 - alpha) * diff);
		}
		return 2 * sum;
	}

	/**
	 * Compute the RMSE of the cumulative distribution of this series w.r.t. other,
	 * so that we compute the RMSE of the probabilities of plus or infinite minus.
	 *
	 * @param other:
	 *            the other series
	 * @param samplePoints:
	 *            the sample points
	 * @return th RMSE, a value in the range [0,1].
	 */
	public double computeRMSE(ContSeries other, int samplePoints) {
		// Some trivial cases.
		if (this.getStDev() == 0 || other.getStDev() == 0)
			return 0.5;

		// Getting the accumulated weights
		ArrayList<Point2D> acumWeights1 = this.getAcumWeights();
		// Both series need at least two distinct values, or the result is NaN. A zero standard
		// deviation in either series gives 0.5.
		ArrayList<Point2D> acumWeights2 = other.getAcumWeights();

		int size1 = acumWeights1.size();
		int size2 = acumWeights2.size();
		// If lists are not enough, go away
		if (size1 < 2 || size2 < 2)
			return Double.NaN;

		// Get the minimum and maximum of those series
		double min = Math.min(acumWeights1.get(0).getX(), acumWeights2.get(0).getX());
		double max = Math.max(acumWeights1.get(size1 - 1).getX(), acumWeights2.get(size2 - 1).getX());
		// This spaces about samplePoints abscissas from min to max. Example: min 0, max 10 and 11
		// sample points give delta 1.
		double delta = (max - min) / (samplePoints - 1);
		// Run all sample points in the x axis to accumulate the weight
		double acum = 0;
		for (double x = min; x <= max; x += delta) {
			// Compute the linear interpolations of the accumulated line for each
			// list
			double cdf1 = Utilities.linearInterpolation(acumWeights1, x);
			// Clamping keeps each interpolated value a probability, whatever the interpolation
			// returns near or beyond the ends.
			cdf1 = Math.max(0.0, Math.min(1.0, cdf1));
			double cdf2 = Utilities.linearInterpolation(acumWeights2, x);
			cdf2 = Math.max(0.0, Math.min(1.0, cdf2));
			// Compute the difference and accumulate the square
			double diff = Math.abs(cdf2 - cdf1);
			acum += diff * diff;
		}
		// Compute the final value
		return Math.sqrt(acum / samplePoints);
	}

	/**
	 * Samples from the series (single value).
	 *
	 * @return the random sample
	 */
	public double sample() {
		if (size() == 0)
			throw new RuntimeException(ERR_NO_VALUES);

		// With no positive total weight, every item is equally likely.
		if (!weighted || weightSum <= 0) {
			int index = Utilities.uniformRandomSelect(values.size());
			return values.get(index).x;
		} else {
			// Walks the items in insertion order until the running total passes the draw, and
			// returns the item that crossed it.
			double random = Math.random() * weightSum;
			double sum = 0.0;
			int index = 0;
			while (sum < random) {
				sum += values.get(index).y;
				index++;
			}
			return values.get(index - 1).x;
		}
	}

	/**
	 * Gets a list of random samples from the series, without ordering and of size
	 * sampleSize (or the size of the list if such a list is smaller than sampleSize
	 * and repetitions are not allowed, or the number of distinct values of positive
	 * weight if that is smaller).
	 * 
	 * If the series is weighted, the returned values will come from a weighted
	 * random choice of the series values.
	 *
	 * @param allowRepeats
	 *            are repetitions of numbers in the range allowed?
	 * @return a random sample
	 * @param sampleSize:
	 *            the sample size
	 */
	public ArrayList<Double> sampleMultiple(int sampleSize, boolean allowRepeats) {
		return sampleMultiple(sampleSize, allowRepeats, true);
	}

	/**
	 * Gets a list of random samples from the series, without ordering and of size
	 * sampleSize (or the size of the list if such a list is smaller than sampleSize
	 * and repetitions are not allowed, or the number of distinct values of positive
	 * weight if that is smaller).
	 * 
	 * If the series is weighted, the returned values will come from a weighted
	 * random choice of the series values.
	 *
	 * @param allowRepeats
	 *            are repetitions of numbers in the range allowed?
	 * @return a random sample
	 * @param sampleSize:
	 *            the sample size
	 */
	public ArrayList<Double> sampleMultiple(int sampleSize, boolean allowRepeats, boolean orderFirst) {
		// Returns null when the series is empty, or when it is weighted with zero total weight.
		// Without repeats, and with no more items than requested, all values are returned in
		// insertion order.
		if (values.size() == 0 || (weighted && weightSum == 0))
			return null;
		if (!allowRepeats && values.size() <= sampleSize)
			return getValues();
		// Without repeats, only as many values can be drawn as there are distinct values of
		// positive weight.
		if (!allowRepeats) {
			HashSet<Double> distinct = new HashSet<Double>();
			for (Point2D value : values)
				if (value.y > 0)
					distinct.add(value.x);
			sampleSize = Math.min(sampleSize, distinct.size());
		}

		// Initialize both list types
		ArrayList<Double> samples = new ArrayList<Double>();
		// A HashSet drops repeated values, so without repeats the loops continue until that many
		// distinct values are held.
		Collection<Double> temp = allowRepeats ? new ArrayList<Double>() : new HashSet<Double>();

		// Direct process for non weighted series ..
		if (!weighted) {
			while (temp.size() < sampleSize)
				temp.add(sample());
		} else {
			// More complex process for weighted series
			// The loop will work with sampleSize calls of each type, but
			// if at this size calls a set has not reached the needed size,
			// a new set of sampleSize values will be generated
			while (temp.size() < sampleSize)
				temp.addAll(orderFirst ? sampleOrderFirst(sampleSize) : sampleBinarySearch(sampleSize));
			// After reaching the desired size (or more), extra values, if
			// any, will be eliminated
			while (temp.size() > sampleSize) {
				// Trims the surplus starting from whatever element the collection yields first.
				Double element = temp.iterator().next();
				temp.remove(element);
			}
		}
		// If the user wants repetitions
		if (allowRepeats)
			return (ArrayList<Double>) temp;
		// If not, the ArrayList clone of the HashSet
		samples.addAll(temp);
		return samples;
	}

	/**
	 * Gets a list of random samples from the values of a weighted distribution,
	 * sorting a list of random numbers defined in the range [0, weightSum) with
	 * size sampleSize, then run the distribution series accumulating the distance
	 * among values up to reach the random number. Order of the sample will respect
	 * the random created sample.
	 *
	 * <b>This method assumes that the series is weighted</b>
	 *
	 * @param sampleSize
	 *            the size of the sample
	 * @return a random sample.
	 */
	private ArrayList<Double> sampleOrderFirst(int sampleSize) {
		// Create all random crossing points
		ArrayList<Double> roots = new ArrayList<Double>();
		for (int i = 0; i < sampleSize; i++)
			roots.add(Math.random() * weightSum);
		// Order the list
		Collections.sort(roots);

		// Run both lists (roots and weights) consuming one of them according
		// the additions
		ArrayList<Double> randSamp = new ArrayList<Double>();
		// Initial values for loops
		double sum = 0;
		int index = -1;
		Point2D value = null;
		// Run each random root
		for (Double root : roots) {
			// Because the roots are sorted, one forward pass over the items serves them all. The
			// null test forces the first item to be consumed. The index bound keeps the last item
			// for roots at or beyond the final total. Output follows ascending root order.
			while ((root >= sum || value == null) && index < values.size() - 1) {
				// Consume a weight
				index++;
				value = values.get(index);
				sum += value.y;
			}
			randSamp.add(value.x);
		}
		return randSamp;
	}

	/**
	 * Gets a list of random samples from the values of a weighted distribution, by
	 * starting with a list of accumulated weights not necessarily reaching 1.0, and
	 * selecting numbers at random in the range [0, weightSum), then searching which
	 * position it falls in the accumulate list. Search method is binary. Order of
	 * the sample will be random respecto of the random weight vector.
	 * 
	 * <b>This method assumes that the series is weighted</b>
	 *
	 * @param sampleSize
	 *            the size of the sample
	 * @return a random sample.
	 */
	private ArrayList<Double> sampleBinarySearch(int sampleSize) {

		// Create the accumulated weight list and save it
		ArrayList<Double> accWeights = new ArrayList<Double>();
		double sum = 0;
		for (Point2D value : values) {
			double weight = value.y;
			// Each entry is the running total up to and including that item, in insertion order.
			// The last entry equals weightSum.
			accWeights.add(sum + weight);
			sum += weight;
		}
		// Run until having sampleSize values
		ArrayList<Double> randSamp = new ArrayList<Double>();
		for (int i = 0; i < sampleSize; i++) {
			// Start the search
			int min = 0;
			int max = values.size() - 1;
			boolean ok = false;
			double selector = Math.random() * weightSum;
			// Essay index
			int index = 0;
			// Go on in the binary search until having the interval and value
			// where the selector is positioned
			while (!ok) {
				// Prior to computing, we need to break the tye between
				// being floored of or ceiled of (50% chances each, random)
				double mid = (max + min) / 2.0;
				// Rounding the midpoint up or down at random lets the search leave an interval
				// whose ends are adjacent. With a fixed floor it could keep testing min forever
				// when the target is max.
				index = (int) (Math.random() < 0.5 ? Math.floor(mid) : Math.ceil(mid));
				sum = accWeights.get(index);

				// The chosen index satisfies accWeights[index - 1] <= selector <
				// accWeights[index]. An item of zero weight has the same total as its predecessor,
				// so it can never be picked.
				if (index == 0)
					ok = sum > selector;
				else
					ok = sum > selector && accWeights.get(index - 1) <= selector;
				if (sum < selector)
					min = index;
				else
					max = index;
			}
			randSamp.add(values.get(index).x);
		}
		return randSamp;
	}

	/**
	 * Gets the smallest % of values in the series.
	 * 
	 * @param percentage
	 *            a percentage
	 * @return the smallest % of values in the series.
	 */
	public ContSeries getLowest(double percentage) {
		// Get the size
		int size = size();
		// Order the values
		ArrayList<Point2D> ordered = new ArrayList<Point2D>(values);
		Collections.sort(ordered);
		// Get the values which represent the lowest part of the distribution
		ContSeries subSeries = new ContSeries(weighted);
		double sum = 0;
		// percentage is a fraction of the total weight, not a number from 0 to 100. The item that
		// crosses the threshold is included, so the result can exceed it. Example: 10 unweighted
		// values and 0.25 give threshold 2.5 and three values. A percentage of 0 or less gives an
		// empty series.
		for (int ind = 0; ind < size && sum < percentage * weightSum; ind++) {
			Point2D point = ordered.get(ind);
			double weight = point.getY();
			sum += weight;
			subSeries.addValue(point.getX(), point.getY());
		}
		return subSeries;
	}

	/**
	 * Gets the largest % of values in the series.
	 * 
	 * @param percentage
	 *            a percentage
	 * @return the largest % of values in the series.
	 */
	public ContSeries getHighest(double percentage) {
		// Get the size
		int size = size();
		// Order the values
		ArrayList<Point2D> ordered = new ArrayList<Point2D>(values);
		Collections.sort(ordered);
		// Get the values which represent the highest part of the distribution
		ContSeries subSeries = new ContSeries(weighted);
		double sum = 0;
		// Same rule as getLowest, taking sorted items from the top down.
		for (int ind = size - 1; ind >= 0 && sum < percentage * weightSum; ind--) {
			Point2D point = ordered.get(ind);
			double weight = point.getY();
			sum += weight;
			subSeries.addValue(point.getX(), point.getY());
		}
		return subSeries;
	}

}

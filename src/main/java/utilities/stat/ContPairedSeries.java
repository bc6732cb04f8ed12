package utilities.stat;

import java.util.ArrayList;

import utilities.geom.Point2D;

/**
 * Wrapper for two separate ContSeries to allow for continuous accumulation.
 *
 */
public class ContPairedSeries {

	/**
	 * Both series receive the same weights in the same order, so the entry at index i in each
	 * forms one pair.
	 */
	private ContSeries xValues;		/*values and weightings*/
	private ContSeries yValues;
	private double weightSum;
	private double productSum;

	public ContPairedSeries() {
		initValues(false);
	}

	public ContPairedSeries(boolean weighted) {
		initValues(weighted);
	}

	private void initValues(boolean weighted) {
		xValues = new ContSeries(weighted);
		yValues = new ContSeries(weighted);
		// NaN for unweighted series, where adding to it keeps it NaN.
		weightSum = weighted ? 0 : Double.NaN;
		productSum = 0;
	}

	/**
	 * Weights for the pair are assumed to be 1.
	 *
	 * @param pair point (x,y)
	 */
	public void addPair(Point2D pair) {
		xValues.addValue(pair.x);
		yValues.addValue(pair.y);
		weightSum += 1;
		productSum += pair.x*pair.y;
	}

	/**
	 * Weights for this pair are assumed to be 1.
	 *
	 * @param x x-value
	 * @param y y-value
	 */
	public void addPair(double x, double y) {
		xValues.addValue(x);
		yValues.addValue(y);
		weightSum += 1;
		productSum += x*y;
	}
	
	/**
	 * The weights must be the same for both.
	 *
	 * @param pair point (x,y)
	 * @param weight the same weight for both x and y
	 */
	public void addPair(Point2D pair, double weight) {
		xValues.addValue(pair.x, weight);
		yValues.addValue(pair.y, weight);
		weightSum += weight;
		// The product is weighted so the covariance below works with weighted means.
		productSum += pair.x*pair.y*weight;
	}

	/**
	 * The weights must be the same for both. 
	 *
	 * @param x x-value
	 * @param y y-value
	 * @param weight the same weight for both x and y
	 */
	public void addPair(double x, double y, double weight) {
		xValues.addValue(x, weight);
		yValues.addValue(y, weight);
		weightSum += weight;
		productSum += x*y*weight;
	}
	
	public ContSeries getXValues() {
		return xValues;
	}

	public ContSeries getYValues() {
		return yValues;
	}

	public ArrayList<Point2D> getPairs() {
		ArrayList<Point2D> pairs = new ArrayList<Point2D>();
		ArrayList<Point2D> xValueList = xValues.getValuesWeights();
		ArrayList<Point2D> yValueList = yValues.getValuesWeights();
		for(int i=0; i<xValueList.size();i++) {
			// Each entry stores value in x and weight in y, so pairs take the x of both lists.
			pairs.add(new Point2D(xValueList.get(i).x, yValueList.get(i).x));
		}
		return pairs;
	}

	/**
	 * Get an array based on the weight set-aside by the x ContSeries
	 * TODO why do we return a list on the x values?
	 *
	 * @return an ArrayList<Double> based on the x-values
	 */
	public ArrayList<Double> getWeightingFactors() {
		ArrayList<Double> list = new ArrayList<Double>();
		for (Point2D value : xValues.getValuesWeights() ) {
			list.add(value.y);
		}
		return list;
	}

	public int size() {
		return xValues.size();
	}

	/**
	 * Population covariance.
	 *
	 * @return population covariance, NaN if empty
	 */
	public double getCov() {
		if(xValues.size()==0) {
			return Double.NaN;
		}
		double meanX = xValues.getMean();
		double meanY = yValues.getMean();
		boolean weighted = xValues.isWeighted();
		// Uses the shortcut sum(w*x*y) - W*meanX*meanY, e.g. pairs (1,2),(3,4): 14 - 2*2*3 = 2,
		// divided by 2 gives 1.
		double nMeans2 = (weighted ? weightSum : xValues.size())*meanX*meanY;
		double sumProdsResiduals = productSum - nMeans2;
		double normalizer = weighted ? weightSum : xValues.size();
		return sumProdsResiduals/normalizer;
	}

	/**
	 * Sample covariance.
	 *
	 * @return sample covariance, NaN if empty
	 */
	public double getSmpCov() {
		if(xValues.size()==0) {
			return Double.NaN;
		}
		double meanX = xValues.getMean();
		double meanY = yValues.getMean();
		boolean weighted = xValues.isWeighted();
		double nMeans2 =(weighted ? weightSum : xValues.size())*meanX*meanY;
		double sumProdsResiduals = productSum - nMeans2;
		// For weights, the W*(n-1)/n normalizer reduces to n-1 when every weight is 1.
		double normalizer = weighted ? weightSum*(xValues.size()-1.0)/xValues.size() :
			xValues.size()-1.0;
		return sumProdsResiduals/normalizer;
	}

	/**
	 * Correlation coefficient
	 *
	 * @return correlation coefficient of the x- and y-values
	 */
	public double getCorrel() {
		double stDevX = xValues.getStDev();
		double stDevY = yValues.getStDev();
		// Population covariance is paired with getStDev, so the result is only a true correlation
		// if getStDev uses the same normalizer.
		return getCov()/(stDevX*stDevY);
	}
}

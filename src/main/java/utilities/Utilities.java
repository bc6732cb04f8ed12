package utilities;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;

import utilities.geom.Point2D;

public class Utilities {

	public static double [] toArray(ArrayList<Double> values) {
		double [] result = new double[values.size()];
		for(int i=0; i<values.size();i++) {
			result[i] = values.get(i);
		}
		return result;
	}

	public static ArrayList<Double> toArrayList(double [] values) {
		ArrayList<Double> result = new ArrayList<Double>();
		for(int i=0; i<values.length;i++) {
			result.add(values[i]);
		}
		return result;
	}

	public static int uniformRandomSelect(int candidates) {
		return (int) Math.floor(Math.random()*candidates);
	}

	/**
	* Computes the order of magnitude of numbers, both positive and negative.
	*
	* @param value any double will do
	* @return the order of magnitude of th passed in value
	*/
	public static int getOrderOfMagnitude(double value) {
		// Sign is dropped first, so -250 and 250 both give 2.
		value=Math.abs(value);
		double magnitude=1.0;
		int control=0;
		/*unique 0 case*/
		if(value==0.0) {
			return 0;
		}
		if(value>1.0) {
			// Counts powers of ten up past the value; 250 stops at magnitude 1000 with control 3,
			// so 2 is returned.
			while (value>=magnitude) {
				magnitude=magnitude*10.0;
				control++;
			}
			return control-1;
		}
		if(value<1.0){
			// Divides until the magnitude drops to the value or below; 0.05 stops at 0.01 with
			// control -2, and 0.1 stops at 0.1 with control -1.
			while (value<magnitude) {
				magnitude=magnitude/10.0;
				control--;
			}
			return control;
		}
		/*not great, also means value==1*/
		return 0;
	}

	/**
	* Rounds to the nearest integer.
	*
	* @param d any double to be rounded
	* @return the rounded value as an int
	*/
	public static int round(double d) {
		return (int) Math.round(d);
	}

	/**
	* Returns a value rounded half-up to the given number of decimal places.
	*
	* @param d any double to be rounded
	* @param decimalPlace based on this double to truncate; can be either positive or negative
	* @return a round double with the given number of decimal places
	*/
	public static double round(double d, int decimalPlace) {
		// Going through Double.toString rounds the shortest decimal text rather than the exact
		// binary value, so 2.675 rounds to 2.68.
		BigDecimal bd = new BigDecimal(Double.toString(d));
		// A negative scale rounds left of the point, e.g. round(1250.0, -2) gives 1300.0.
		bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}

	/*
	    * Fast trimming for "\n" or "\r\n" ending.
	    */
	    public static String removeLast(String str) {
	    if (null == str) {
	        return null;
	    }
	    final int strLen = str.length();
	    // Any string shorter than two characters, including a lone newline, becomes empty.
	    if (strLen < 2) {
	        return "";
	    }
	    final int lastIdx = strLen - 1;
	    // The last character is always dropped, whatever it is; a preceding carriage return is
	    // dropped too only when that last character was a newline.
	    final String ret = str.substring(0, lastIdx);
	    final char last = str.charAt(lastIdx);
	    if (last == '\n') {
	        if (ret.charAt(lastIdx - 1) == '\r') {
	            return ret.substring(0, lastIdx -1);
	        }
	    }
	    return ret;
	}

	/**
	* Simply computes a linearly interpolated value, given two discrete points.
	*
	* @param x1 discrete x-value of the first point
	* @param y1 discrete y-value of the first point
	* @param x2 discrete x-value of the second point
	* @param y2 discrete y-value of the second point
	* @param x x-value for which the interpolation should be performed
	* @return the interpolated value corresponding to the input x
	*/
	public static double linearInterpolation(double x1, double y1,
			double x2, double y2, double x) {
		// Equal x1 and x2 give an infinite or NaN slope.
		double slope = (y2-y1)/(x2-x1);
		double y = y1 + slope*(x - x1);
		return y;
	}

	/**
	* Linear interpolation along a piecewise linear curve. This should be used for
	* plotting routines that do not require smooth, polynomial, etc. curves.
	* The curve points are sorted in place before the interpolation. If the input x
	* is smaller than the smallest or at least the largest x of the curve, the value
	* is extrapolated from the first or last segment. If the x-input is between two
	* points a linearly computed y is returned.
	 *
	 * @param curve piecewise curve used for interpolation
	* @param x input value for which the corresponding y is computed
	* @return computed y value based on input x, NaN for a null or empty curve
	*/
	public static double linearInterpolation(ArrayList<Point2D> curve, double x) {
		if(curve==null) {
			return Double.NaN;
		}
		int size = curve.size();
		if (size==0) {
			return Double.NaN;
		} else if(size==1) {
			return curve.get(0).getY();
		}
		/*re-sort, these are used both for interpolation and min/max*/
		Collections.sort(curve);
		Point2D point1, point2;
		point1 = point2 = null;
		double min, max;
		min = curve.get(0).getX();
		max = curve.get(curve.size()-1).getX();
		if(x < min) {
			point1 = curve.get(0);
			point2 = curve.get(1);
		} else	if(x >= max){
			point1 = curve.get(size-1);
			point2 = curve.get(size-2);
		} else {
			int index =0;
			point1= curve.get(index);
			point2 = curve.get(index+1);
			// Stops at the first point with x not below the input, so an x equal to a curve point
			// returns that point's y.
			while(x >point2.getX()) {
				index++;
				point1 = point2;
				point2 = curve.get(index+1);
			}
		}
		return linearInterpolation(point1.getX(),point1.getY(),point2.getX(),
				point2.getY(),x);
	}

	/**
	* Nash-Sutcliffe method to compute a model's "accuracy."
	*
	* @param measured measured data
	* @param modeled modeled data
	* @return model efficiency
	*/
	public static double computeNashSutcliffe(double [] measured, double [] modeled) {
		// Only the common prefix of the two arrays is used; empty input divides by zero and gives
		// NaN.
		int size = Math.min(measured.length, modeled.length);
		/*compute the mean*/
		double sum = 0;
		for(int i=0; i<size; i++) {
			sum += measured[i];
		}
		double meanMeasured = sum/size;
		double numerator = 0;
		double denominator = 0;
		for(int i=0; i<size; i++) {
			double diff = measured[i] - modeled[i];
			numerator += diff*diff;
			diff = measured[i] - meanMeasured;
			denominator += diff*diff;
		}
		// A constant measured series makes the denominator zero, giving negative infinity or NaN.
		return 1 - (numerator/denominator);
	}

	/**
	 * Variation of computeNashSutcliffe where differences are raise to a given power.
	 *
	 * @param measured measured data
	 * @param modeled modeled data
	 * @param norm power the differences are raised to
	 * @return model efficiency
	 */
	public static double computeNashSutcliffe(double [] measured, double [] modeled, double norm) {
		int size = Math.min(measured.length, modeled.length);
		/*compute the mean*/
		double sum = 0;
		for(int i=0; i<size; i++) {
			sum += measured[i];
		}
		double meanMeasured = sum/size;
		double numerator = 0;
		double denominator = 0;
		for(int i=0; i<size; i++) {
			double diff = measured[i] - modeled[i];
			// Math.abs keeps odd or fractional norms from yielding negative terms, though a
			// fractional power of a negative difference is NaN.
			numerator += Math.abs(Math.pow(diff,norm));
			diff = measured[i] - meanMeasured;
			denominator += Math.abs(Math.pow(diff, norm));
		}
		return 1 - (numerator/denominator);
	}

	/**
	* Compute RMSE of two return intervals.
	*
	* @param measured measured data
	* @param modeled computed or modeled data
	* @return root mean squared error
	*/
	public static double computeRMSE(double [] measured, double [] modeled) {
		int size = Math.min(measured.length, modeled.length);
		double sum = 0;
		for(int i=0; i<size; i++) {
			double diff = measured[i] - modeled[i];
			sum += diff*diff;
		}
		return Math.sqrt(sum/size);
	}

	/**
	* Compute MAE of two return intervals.
	*
	* @param measured measured data
	* @param modeled computed or modeled data
	* @return mean absolute error
	*/
	public static double computeMeanAbsoluteError(double [] measured, double [] modeled) {
		int size = Math.min(measured.length, modeled.length);
		double sum = 0;
		for(int i=0; i<size; i++) {
			double diff = measured[i] - modeled[i];
			sum += Math.abs(diff);
		}
		return sum/size;
	}

	/**
	* Compute MALE of two return intervals.
	*
	* @param measured measured data
	* @param modeled computed or modeled data
	* @return mean absolute error of the logs
	*/
	public static double computeLogMeanAbsoluteError(double [] measured, double [] modeled) {
		int size = Math.min(measured.length, modeled.length);
		double sum = 0;
		for(int i=0; i<size; i++) {
			// Zero or negative values give infinite or NaN logs.
			double diff = Math.log(measured[i]) - Math.log(modeled[i]);
			sum += Math.abs(diff);
		}
		return sum/size;
	}

	/**
	* Compute MARE of two return intervals.
	*
	* @param measured measured data
	* @param modeled computed or modeled data
	* @return mean absolute relative error
	*/
	public static double computeMeanAbsRelativeError(double [] measured, double [] modeled) {
		int size = Math.min(measured.length, modeled.length);
		double sum = 0;
		for(int i=0; i<size; i++) {
			double diff = measured[i] - modeled[i];
			// A zero measured value makes that term infinite or NaN.
			sum += Math.abs(diff/measured[i]);
		}
		return sum/size;
	}

	/**
	* Compute the model Bias of two return intervals.
	*
	* @param measured measured data
	* @param modeled computed or modeled data
	* @return model Bias
	*/
	public static double computeBias(double [] measured, double [] modeled) {
		int size = Math.min(measured.length, modeled.length);
		double sum = 0;
		for(int i=0; i<size; i++) {
			// Positive means the model underestimates on average.
			sum += measured[i] - modeled[i];
		}
		return sum/size;
	}

	/**
	* Recursively copy a directory and its contents to another directory.
	*
	* @param source directory
	* @param target directory
	* @throws IOException on file copy error
	*/
	public static void copyFolder(File source, File target) throws IOException {
        //check if source is directory
        if(source.isDirectory()){

            //check if directory doesnt exists
            if(!target.exists())
                target.mkdir(); //create directory

            // list() returns null if the directory cannot be read, which makes the loop throw.
            String[] files = source.list();		//list all the directory contents
            for (String file : files) {			//construct the src and dest file structure
                File srcFile = new File(source, file);
                File destFile = new File(target, file);
                //recursive copy
                copyFolder(srcFile,destFile);
            }

        }	else{
            // Files are overwritten in place; directories in the target that already exist are
            // merged into.
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}

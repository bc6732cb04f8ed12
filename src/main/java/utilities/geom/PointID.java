/*
 * Pairs an int x with a double y and orders points by one of them, chosen per point by compareX,
 * which defaults to x.
 */
package utilities.geom;

public class PointID implements Comparable<PointID>{
	/*used to compare by x-value (most common)*/
	public static final boolean DEF_COMPARE_X = true;
	public int x;
	public double y;
	public boolean compareX;

	public PointID(int x, double y) {
		this.x = x;
		this.y = y;
		compareX = DEF_COMPARE_X;
	}

	public PointID(int x, double y, boolean compareX) {
		this.x = x;
		this.y = y;
		this.compareX = compareX;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public boolean getCompareX() {
		return compareX;
	}

	public void setCompareX(boolean compareX) {
		this.compareX = compareX;
	}

	/**
	* Compares points based on either the x-values, or the y-values.
	*
	*/
	@Override
	public int compareTo(PointID other) {
		// Only the receiver's flag picks the key; the other point's flag is not read.
		if(compareX) {
			Integer xThis = new Integer(x);
			Integer xOther = new Integer(other.getX());
			return xThis.compareTo(xOther);
		} else {
			// Double.compareTo orders NaN above every number and -0.0 below 0.0, unlike the <
			// operator.
			Double yThis = new Double(y);
			Double yOther = new Double(other.getY());
			return yThis.compareTo(yOther);
		}
	}
}

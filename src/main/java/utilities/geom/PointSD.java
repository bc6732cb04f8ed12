/*
 * Pairs a String label x with a double y and orders points by one of them; compareX stays false
 * unless the three-argument constructor or the setter sets it, so y is the default key.
 */
package utilities.geom;

public class PointSD implements Comparable<PointSD>{
	public String x;
	public double y;
	public boolean compareX;

	public PointSD(String x, double y) {
		this.x = x;
		this.y = y;
	}

	public PointSD(String x, double y, boolean compareX) {
		this.x = x;
		this.y = y;
		this.compareX = compareX;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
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
	public int compareTo(PointSD other) {
		// Labels compare lexicographically by char value, so "10" sorts before "9".
		if(compareX) {
			String xThis = x;
			String xOther = other.getX();
			return xThis.compareTo(xOther);
		} else {
			Double yThis = new Double(y);
			Double yOther = new Double(other.getY());
			return yThis.compareTo(yOther);
		}
	}
}

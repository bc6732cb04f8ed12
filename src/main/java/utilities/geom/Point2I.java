/*
 * Holds a mutable pair of int coordinates with value equality, a matching hash and an ordering by
 * x then y, so points can serve as keys and be sorted.
 */
package utilities.geom;

public class Point2I implements Comparable<Point2I>{
	private int x;
	private int y;
	
	public Point2I(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	@Override
	public int hashCode() {
		// Combines both coordinates with the multiply-by-31 scheme; for (1,2) it gives
		// 31*(31*1+1)+2 = 994, and points equal under equals hash alike.
		final int prime = 31;
		int result = 1;
		Integer intX = new Integer(x);
		Integer intY = new Integer(y);
		result = prime * result + intX.hashCode();
		result = prime * result + intY.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object otherObj) {
		if(!(otherObj instanceof Point2I)) {
			return false;
		}
		Point2I other = (Point2I) otherObj;
		Integer selfX = new Integer(x);
		Integer otherX = new Integer(other.x);
		Integer selfY = new Integer(y);
		Integer otherY = new Integer(other.y);
		if(selfX.equals(otherX) && selfY.equals(otherY)) {
			return true;
		}
		return false;
	}

	/**
	* Compares points by their x-values, falling back to the y-values when the x-values are equal.
	*
	*/
	@Override
	public int compareTo(Point2I other) {
		Integer selfX = new Integer(x);
		Integer otherX = new Integer(other.x);
		Integer selfY = new Integer(y);
		Integer otherY = new Integer(other.y);
		// Integer.compareTo yields only -1, 0 or 1, so the abs test returns the x result whenever
		// x differs and the y result only on an x tie.
		int compareX = selfX.compareTo(otherX);
		int compareY = selfY.compareTo(otherY);
		/*return back the max of the comparisons that is the furthest off*/
		return Math.abs(compareX) >= Math.abs(compareY) ? compareX : compareY;
	}
}

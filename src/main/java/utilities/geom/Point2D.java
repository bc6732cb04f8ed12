package utilities.geom;

/**
* A class to store points having (x,y) values.  If a new point is created, it will be default be
* compared based on the x-value. Each point can instead be compared based on the y-value or the
* distance from origin by changing its compareBy value.
*
*/
public class Point2D implements Comparable<Point2D> {
	
	public static final int COMPARE_BY_X = 1;				/*used to compare by x-value (most common)*/
	public static final int COMPARE_BY_Y = 2;				/*used to compare based on y-value*/
	public static final int COMPARE_BY_DISTANCE = 3;		/*used  to compare based on distance from origin*/
	public double x;
	public double y;
	public int compareBy;

	public Point2D(double x, double y) {
		this.x = x;
		this.y = y;
		// Defaults to COMPARE_BY_X; any compareBy value outside 1 to 3 leaves both sides NaN and
		// every point compares equal.
		compareBy = COMPARE_BY_X;			/*default*/
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}
	
	public int getCompareBy() {
		return compareBy;
	}

	public void setCompareBy(int compareBy) {
		this.compareBy = compareBy;
	}

	/**
	* Compare points based on either the x-values, y-values, or distance from origin.
	*
	*/
	@Override
	public int compareTo(Point2D otherPoint) {
		// Boxed Double is used so compareTo orders NaN last and -0.0 below 0.0, unlike the
		// primitive operators.
		Double self = Double.NaN;
		Double other = Double.NaN;
		switch(compareBy) {
		case COMPARE_BY_X:
			self = x;
			other = otherPoint.x;
			break;
		case COMPARE_BY_Y:
			self = y;
			other = otherPoint.y;
			break;
		case COMPARE_BY_DISTANCE:
			// Distances are compared unsquared; the sqrt does not change the order.
			self = Math.sqrt(x*x+y*y);
			double ox = otherPoint.x;
			double oy = otherPoint.y;
			other = Math.sqrt(ox*ox+oy*oy);
			break;
		}
		// Only this point's compareBy is used, so two points with different modes can order
		// inconsistently.
		return self.compareTo(other);
	}

}

/*
 * Checks how the point types sort and compare: Point2D by a chosen key, Point2I by x then y with
 * value-based hashing, and PointID and PointSD by x or y depending on a constructor flag.
 */
package utilities.geom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

public class PointTest {

	@Test
	public void point2DSortOrders() {
		Point2D a = new Point2D(1, 5);
		Point2D b = new Point2D(2, -3);
		Point2D c = new Point2D(-6, 0);
		List<Point2D> points = new ArrayList<Point2D>(Arrays.asList(a, b, c));
		Collections.sort(points);
		// By default Point2D sorts by x: -6, 1, 2.
		assertEquals(Arrays.asList(c, a, b), points);
		for (Point2D p : points) {
			// The key is set on each point separately, so every point in the list must be switched
			// before sorting.
			p.setCompareBy(Point2D.COMPARE_BY_Y);
		}
		Collections.sort(points);
		// Sorted by y: -3, 0, 5.
		assertEquals(Arrays.asList(b, c, a), points);
		for (Point2D p : points) {
			p.setCompareBy(Point2D.COMPARE_BY_DISTANCE);
		}
		Collections.sort(points);
		// Sorted by distance from the origin: √13 ≈ 3.6, √26 ≈ 5.1, then 6.
		assertEquals(Arrays.asList(b, a, c), points);
	}

	@Test
	public void point2ISortsByXThenYAndHashes() {
		List<Point2I> points = new ArrayList<Point2I>(Arrays.asList(new Point2I(2, 1), new Point2I(1, 5), new Point2I(1, 2)));
		Collections.sort(points);
		// Equal x values fall back to y, so (1,2) comes before (1,5).
		assertEquals(Arrays.asList(new Point2I(1, 2), new Point2I(1, 5), new Point2I(2, 1)), points);
		HashSet<Point2I> set = new HashSet<Point2I>(points);
		// A new point with equal coordinates is found in the set, so equality and hashing go by
		// value.
		assertTrue(set.contains(new Point2I(1, 5)));
		assertEquals(3, set.size());
	}

	@Test
	public void pointIDAndPointSDCompareByXOrY() {
		assertTrue(new PointID(1, 9).compareTo(new PointID(2, 0)) < 0);
		// With false as the third argument, the comparison uses y, and 9 > 0 reverses the order.
		assertTrue(new PointID(1, 9, false).compareTo(new PointID(2, 0, false)) > 0);
		// With true, PointSD compares by its text x, and "a" < "b".
		assertTrue(new PointSD("a", 9, true).compareTo(new PointSD("b", 0, true)) < 0);
		// PointSD compares by y unless asked otherwise
		assertTrue(new PointSD("a", 9).compareTo(new PointSD("b", 0)) > 0);
	}
}

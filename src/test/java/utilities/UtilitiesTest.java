package utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class UtilitiesTest {

	@Test
	public void orderOfMagnitude() {
		assertEquals(-1, Utilities.getOrderOfMagnitude(0.1));
		assertEquals(-2, Utilities.getOrderOfMagnitude(0.05));
		assertEquals(2, Utilities.getOrderOfMagnitude(250));
		assertEquals(2, Utilities.getOrderOfMagnitude(-250));
		assertEquals(0, Utilities.getOrderOfMagnitude(0));
		assertEquals(0, Utilities.getOrderOfMagnitude(1));
	}
}

/*
 * Checks the cash flow analysis against hand-worked figures: present and future values of single
 * flows and of finite and infinite annuities, the rate of return, converting a discount rate to a
 * shorter period, the error for an annuity that ends before it starts, and a Java serialization
 * round trip. Each check builds a fresh analysis, adds flows and compares the computed values.
 */
package utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

public class CashFlowAnalysisTest {

	@Test
	public void presentAndFutureValues() throws Exception {
		CashFlowAnalysis single = new CashFlowAnalysis();
		single.addCashFlow(2, 121);
		// 121 at period 2, discounted at 10%, gives 121 / 1.1² = 121 / 1.21 = 100.
		assertEquals(100, single.computePresentValue(0.1), 1e-9);
		// The future value at period 2 compounds the flow back to where it was paid, so it is 121
		// again.
		assertEquals(121, single.computeFutureValue(2, 0.1), 1e-9);

		// 100/1.21 + 100/1.331, the first period left out by the later start
		CashFlowAnalysis finite = new CashFlowAnalysis();
		finite.addAnnuity(1, 3, 100);
		assertEquals(157.776108, finite.computePresentValue(0.1), 1e-6);
		// Moving the present value forward two periods multiplies it by 1.1² = 1.21.
		assertEquals(157.776108 * 1.21, finite.computeFutureValue(2, 0.1), 1e-6);

		// 100/0.05 less the first payment, 100/1.05
		CashFlowAnalysis infinite = new CashFlowAnalysis();
		infinite.addInfiniteAnnuity(1, 100);
		assertEquals(2000 - 100 / 1.05, infinite.computePresentValue(0.05), 1e-9);
		CashFlowAnalysis perpetuity = new CashFlowAnalysis();
		perpetuity.addInfiniteAnnuity(0, 100);
		// At a rate of zero or below, the sum of the endless payments has no finite value, and the
		// expected result is positive infinity rather than NaN.
		assertEquals(Double.POSITIVE_INFINITY, perpetuity.computePresentValue(0));
		assertEquals(Double.POSITIVE_INFINITY, perpetuity.computePresentValue(-0.1));
	}

	@Test
	public void rateOfReturn() throws Exception {
		CashFlowAnalysis analysis = new CashFlowAnalysis();
		analysis.addCashFlow(0, -100);
		analysis.addCashFlow(2, 121);
		// -100 now and 121 at period 2 have a present value of zero at 10%, so the rate of return
		// is 0.1. The tolerance allows an approximate answer.
		assertEquals(0.1, analysis.computeRateOfReturn(), 1e-4);

		CashFlowAnalysis gains = new CashFlowAnalysis();
		gains.addCashFlow(0, 100);
		gains.addCashFlow(1, 50);
		// No rate gives zero for flows that are all positive, and NaN is returned. JUnit's double
		// assertEquals counts NaN as equal to NaN.
		assertEquals(Double.NaN, gains.computeRateOfReturn());

		// the search passes through a rate of exactly 0, where three payments of 100 are worth 300
		CashFlowAnalysis even = new CashFlowAnalysis();
		even.addCashFlow(0, -300);
		even.addAnnuity(0, 3, 100);
		// The comparison is exact: at rate 0 nothing is discounted, so the sum is exactly 0.
		assertEquals(0, even.computePresentValue(0));
		assertEquals(0, even.computeRateOfReturn(), 1e-4);
	}

	@Test
	public void transformDiscountRateCompoundsBack() {
		double monthly = CashFlowAnalysis.transformDiscountRate(0.1, 12);
		// Compounding the monthly rate twelve times must give back the yearly 10%.
		assertEquals(0.1, Math.pow(1 + monthly, 12) - 1, 1e-12);
	}

	@Test
	public void annuityEndingBeforeStartThrows() {
		Exception e = assertThrows(Exception.class, () -> new CashFlowAnalysis().addAnnuity(3, 2, 10));
		// The exact message is compared through the constant, so any change to its text is picked
		// up.
		assertEquals(Annuity.EXCEPTION_MSG_END_PERIOD, e.getMessage());
	}

	@Test
	public void analysisWithFlowsSurvivesSerialization() throws Exception {
		CashFlowAnalysis analysis = new CashFlowAnalysis();
		analysis.addCashFlow(0, -100);
		analysis.addAnnuity(0, 2, 60);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(analysis);
		}
		CashFlowAnalysis read;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			// The flows added before writing must survive the round trip, because the present
			// value is computed from the copy that is read back.
			read = (CashFlowAnalysis) in.readObject();
		}
		// -100 + 60/1.1 + 60/1.21
		assertEquals(4.1322314, read.computePresentValue(0.1), 1e-6);
	}
}

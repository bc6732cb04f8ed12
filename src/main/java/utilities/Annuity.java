package utilities;

import java.io.Serializable;

/**
 * This class represents a cash flow annuity (that is, cash flows made periodically, during some amount of time). An annuity must have a start and a end period.
 *  
 */
public class Annuity implements Serializable {

	/**
	 * Static attributes
	 */
	
	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 5932610842763172914L;
	
	/**
	 * Error message when start period is greater than end period
	 */
	public static final String EXCEPTION_MSG_START_PERIOD = "The start period must be smaller than the end period";
	
	/**
	 * Error message when end period is smaller than start period
	 */
	public static final String EXCEPTION_MSG_END_PERIOD = "The end period must be greater than the start period";

	/**
	 * Instance attributes
	 */
	
	/**
	 * annuity start period
	 */
	private int startPeriod;
	
	/**
	 * annuity end period
	 */
	private int endPeriod;
	
	/**
	 * it is an infinite annuity?
	 */
	private boolean infinite;
	
	/**
	 * periodic payment value
	 */
	private double value;

	/**
	 * Constructor method. Creates a new Annuity object, setting start and end period, and the periodic cash flow.
	 * @param startPeriod
	 * @param endPeriod
	 * @param value
	 * @throws Exception if end period is smaller than start period
	 */
	public Annuity(int startPeriod, int endPeriod, double value) throws Exception {
		this.startPeriod = startPeriod;

		// An equal start and end is accepted and yields a zero present value, since both terms are
		// the same.
		if (endPeriod < startPeriod)
			throw new Exception(EXCEPTION_MSG_END_PERIOD);

		this.endPeriod = endPeriod;
		this.infinite = false;

		this.value = value;
	}

	/**
	 * Constructor method for infinite annuity. Creates a new Annuity object, setting start period, and the periodic cash flow.
	 * @param startPeriod
	 * @param value
	 */
	public Annuity(int startPeriod, double value) {
		this.startPeriod = startPeriod;
		// Infinite annuities ignore endPeriod; zero is only a placeholder and is never read while
		// infinite is true.
		this.endPeriod = 0;
		this.infinite = true;

		this.value = value;
	}

	/**
	 * Method that compute present value at time 0 of the annuity's cash flows
	 * @param discountRate annuity discount rate to use
	 * @return present value at time 0
	 */
	public double computePresentValue(double discountRate) {
		double startValue = 0;
		// Period 0 adds nothing, so the first-period value is only subtracted when the annuity
		// starts later; the result is PV(0..end) minus PV(0..start).
		if (startPeriod != 0)
			startValue = computePresentValue(startPeriod, discountRate);
		
		double endValue = 0;
		if (infinite) {
			// A perpetuity at a zero or negative rate never converges, so its value is reported as
			// positive infinity instead of dividing by zero or going negative.
			if (discountRate <= 0) {
				endValue = Double.POSITIVE_INFINITY;
			} else {
				// Perpetuity formula: a payment of 100 at rate 0.05 gives 100 / 0.05 = 2000.
				endValue = this.value / discountRate;
			}
		} else {
			endValue = computePresentValue(endPeriod, discountRate);
		}
		
		return endValue - startValue;
	} // end method computePresentValue

	/**
	 * Computes the future value, at a given period, of all cash flows of the annuity.
	 * @param period future period at which the future value is computed
	 * @param discountRate annuity discount rate to use
	 * @return future value at a period
	 */
	public double computeFutureValue(int period, double discountRate) {
		double presentValue = computePresentValue(discountRate);
		// Compounds the time-0 value forward, so period 0 returns the present value unchanged.
		return presentValue * Math.pow(1 + discountRate, period);
	} // end method computeFutureValue
	
	/**
	 *  Computes the Present Value of the Annuity from time zero to a given period with the equation: V * (((1+i)^n - 1)/(i * (1+i)^n))
	 * @param n Final period to compute present value.
	 * @param discountRate annuity discount rate to use
	 * @return Present value of cash flows of an annuity from period 0 to period n.
	 */
	private double computePresentValue(int n, double discountRate) {
		// Worked number: value 100, rate 0.1, n 2 gives temp 1.21 and 100 * 0.21 / 0.121 = 173.55.
		// At rate 0 the equation divides 0 by 0, so the undiscounted sum of n payments is taken.
		double temp = Math.pow(1 + discountRate, n);
		double result = discountRate == 0 ? n : (temp - 1) / (discountRate * temp);
		return this.value * result;
	} // end method computePresentValue

}

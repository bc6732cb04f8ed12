package utilities;

import java.io.Serializable;

/**
 * This class represents a cash flow at some period of time.
 *  
 */
public class CashFlow implements Serializable {

	/**
	 * Static constants
	 */
	
	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = -4587183217765049811L;
	
	/**
	 * Instance attributes
	 */
	
	/**
	 * period at which the cash flow is made
	 */
	private int timePeriod;
	
	/**
	 * amount of money being flowed
	 */
	private double cashFlow;

	/**
	 * Constructor method. Creates a new CashFlow object, setting the period and the cash flow amount.
	 * @param timePeriod period at which the cash flow is made
	 * @param cashFlow amount of money being flowed
	 */
	public CashFlow(int timePeriod, double cashFlow) {
		this.timePeriod = timePeriod;
		this.cashFlow = cashFlow;
	}

	/**
	 * Returns the timePeriod attribute.
	 * @return the timePeriod attribute.
	 */
	public int getTimePeriod() {
		return timePeriod;
	}

	/**
	 * Sets the timePeriod attribute.
	 * @param timePeriod the timePeriod to set
	 */
	public void setTimePeriod(int timePeriod) {
		this.timePeriod = timePeriod;
	}

	/**
	 * Returns the cashFlow attribute.
	 * @return the cashFlow attribute.
	 */
	public double getCashFlow() {
		return cashFlow;
	}

	/**
	 * Sets the cashFlow attribute.
	 * @param cashFlow the cashFlow to set
	 */
	public void setCashFlow(double cashFlow) {
		this.cashFlow = cashFlow;
	}

	/**
	 * Computes the present value of the cash flow (in time period 0).
	 * @param discountRate rate used to do the discount to obtain the present value.
	 * @return present value at time 0 of this cash flow.
	 */
	public double computePresentValue(double discountRate) {
		// Discounts from timePeriod back to 0: 121 at period 2 and rate 0.1 gives 121 / 1.21 =
		// 100. A negative period compounds forward instead.
		return this.cashFlow / Math.pow(1 + discountRate, this.timePeriod);
	} // end method computePresentValue

	/**
	 * Computes the future value of the cash flow (at some future period).
	 * @param period period at which the future value is computed
	 * @param discountRate rate used to obtain present value.
	 * @return the future value of the cash flow.
	 */
	public double computeFutureValue(int period, double discountRate) {
		// Going through the present value lets flows made after the target period be discounted
		// back to it, not only compounded.
		double presentValue = this.computePresentValue(discountRate);
		// Example: 100 at period 0, rate 0.1, period 2 gives 121.
		return presentValue * Math.pow(1 + discountRate, period);
	} // end method computeFutureValue
	
} // end class CashFlow

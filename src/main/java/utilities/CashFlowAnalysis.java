package utilities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class represents a cost/profit benefit analysis object. It allows to add cash flows and annuities to a list, and give information about the total present value at a given return rate of
 * return, and the future value at some period.
 *  
 */
public class CashFlowAnalysis implements Serializable {
	
	/**
	 * Static constants
	 */
	
	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = -6158013085906400915L;
	
	/**
	 *  Default value for initial estimated TIR
	 */
	private static final double INITIAL_RETURN_RATE = 0.1;
	
	/**
	 * Default value for initial estimated TIR change
	 */
	private static final double INITIAL_DELTA = 0.05;
	
	/**
	 * Default change of delta for every iteration
	 */
	private static final double DELTA_RATE = 0.6;
	
	/**
	 * Default acceptable error for CAPVAN equal to zero
	 */
	private static final double ACCEPTABLE_ERROR = 0.00001;
	
	/**
	 * Default maximum number of iterations for TIR computation
	 */
	private static final int MAX_ITERATIONS = 200;
	
	/**
	 * Instance attributes
	 */
	
	/**
	 * list of cash flows
	 */
	private ArrayList<CashFlow> cashFlows;
	
	/**
	 * list of annuities
	 */
	private ArrayList<Annuity> annuities;

	/**
	 * Returns the equivalent discount rate of a given rate of return for a different period length. This method receives a discount rate, and transforms it into the
	 * equivalent discount rate for another period length. Example: from annual to monthly (periods is 12).
	 * @param annualRate rate being transformed
	 * @param periods number of new periods in one original period
	 * @return equivalent discount rate for the new period length
	 */
	public static double transformDiscountRate(double annualRate, double periods) {
		// Example: annual 0.1 with 12 periods gives 1.1^(1/12) - 1, about 0.00797 per month;
		// compounding 12 times returns 0.1.
		return Math.pow(1.0 + annualRate, 1.0/periods) - 1.0;
	}

	/**
	 * Base constructor. Creates a new CashFlowAnalysis object with no cash flows or annuities.
	 */
	public CashFlowAnalysis() {
		this.cashFlows = new ArrayList<CashFlow>();
		this.annuities = new ArrayList<Annuity>();
	}


	/**
	 * Adds a cash flow to the analysis.
	 * @param timePeriod period at which the cash flow is made
	 * @param cashFlow amount of money being flowed
	 */
	public void addCashFlow(int timePeriod, double cashFlow) {
		CashFlow flow = new CashFlow(timePeriod, cashFlow);
		this.cashFlows.add(flow);
	} // end method addCashFlow


	/**
	 * Add an annuity to the analysis.
	 * @param startPeriod start period for the cash flow
	 * @param endPeriod end period for the cash flow
	 * @param value value of periodic payment
	 * @throws Exception if startPeriod is greater than endPeriod
	 */
	public void addAnnuity(int startPeriod, int endPeriod, double value) throws Exception {
		Annuity annuity = new Annuity(startPeriod, endPeriod, value);
		this.annuities.add(annuity);
	} // end method addAnnuity


	/**
	 * Add an annuity to the analysis.
	 * @param startPeriod start period for the cash flow
	 * @param value value of periodic payment
	 */
	public void addInfiniteAnnuity(int startPeriod, double value) {
		Annuity annuity = new Annuity(startPeriod, value);
		this.annuities.add(annuity);
	} // end method addInfiniteAnnuity


	/**
	 * Computes the analysis overall present value (at time 0 of the cash flows).
	 * @param discountRate rate used to compute the present value of cash flows
	 * @return present value at time 0 of all cash flows in the analysis
	 */
	public double computePresentValue(double discountRate) {
		double sum = 0;
		
		for (CashFlow flow : this.cashFlows) {
			sum += flow.computePresentValue(discountRate);
		}

		for (Annuity annuity : this.annuities) {
			// Annuities are summed with single flows; one infinite annuity at a rate at or below
			// zero makes the whole sum infinite.
			sum += annuity.computePresentValue(discountRate);
		}

		return sum;
	} // end method computePresentValue


	/**
	 * Computes the analysis overall future value (at a future time) of the cash flows.
	 * @param period period at which the future value is computed
	 * @param discountRate rate used to compute cash flows future values
	 * @return the future value at a certain period of the cash flows
	 */
	public double computeFutureValue(int period, double discountRate) {
		double sum = 0;
		
		for (CashFlow flow : this.cashFlows) {
			sum += flow.computeFutureValue(period, discountRate);
		}

		for (Annuity annuity : this.annuities) {
			sum += annuity.computeFutureValue(period, discountRate);
		}

		return sum;
	} // end method computeFutureValue

	
	/**
	 * Method that computes a capital budget annual rate of return (TIR) using the least error approximation
	 * @return the rate of return, or NaN if too many iterations were needed
	 */
	public double computeRateOfReturn() {
		// original TIR
		double returnRate = CashFlowAnalysis.INITIAL_RETURN_RATE;
		// original delta
		double delta = CashFlowAnalysis.INITIAL_DELTA;
		
		// counter
		int count = 1;
		
		// conditions
		boolean ok = false;
		// Pattern search: test the rate and a step either side, move toward the smaller absolute
		// present value, and shrink the step by DELTA_RATE when the centre is best.
		boolean excesiveIterations = false;
		
		while (!ok) {
			// losses
			double topPV = this.computePresentValue(returnRate + delta);
			// All three values are recomputed each pass, so one iteration costs three full passes
			// over every cash flow and annuity.
			double centerPV = this.computePresentValue(returnRate);
			double bottomPV = this.computePresentValue(returnRate - delta);
			
			// check loss condition
			boolean top = Math.abs(topPV) < Math.abs(bottomPV);
			// The centre must beat the better neighbour strictly; on a tie the rate moves rather
			// than narrowing the step.
			boolean center = Math.abs(centerPV) < (top ? Math.abs(topPV) : Math.abs(bottomPV));
			
			// decide next step
			if (center) {
				// decrease step size (delta)
				delta *= CashFlowAnalysis.DELTA_RATE;
			} else if (top) {
				// increase capital budget TIR
				returnRate += delta;
			} else {
				// decrease capital budget TIR
				returnRate -= delta;
			}
			// count all iterations
			count++;
			// check if exists excessive iterations
			excesiveIterations = count > CashFlowAnalysis.MAX_ITERATIONS;
			
			// stop when the step is small enough or after too many iterations
			ok = (delta <= CashFlowAnalysis.ACCEPTABLE_ERROR || excesiveIterations); 
		} // end while TIR
		
		// Stopping on a small step only means the search settled; it may sit on a local minimum of
		// the absolute value rather than a true zero, and a missing root still returns a rate.
		if (excesiveIterations)
			return Double.NaN;
		else
			return returnRate;
	} // end method computeRateOfReturn

} // end class CashFlowAnalysis

import java.util.ArrayList;
import java.util.Arrays;

import utilities.CashFlowAnalysis;
import utilities.ReportFile;
import utilities.stat.ContSeries;
import utilities.stat.FastCovariance;

/**
 * One short run of the library as a caller uses it: cash flows, series statistics, a covariance
 * matrix and a report written under target/.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// an investment of 100 now, paid back by 60 at the end of periods 1 and 2
		CashFlowAnalysis analysis = new CashFlowAnalysis();
		analysis.addCashFlow(0, -100);
		// Payments fall at the end of periods 1 and 2, so the start period 0 itself pays nothing.
		analysis.addAnnuity(0, 2, 60);
		// -100 + 60/1.1 + 60/1.21 gives about 4.13. This is positive, so the rate of return lies
		// above 10%.
		System.out.println("Present value at 10%: " + analysis.computePresentValue(0.1));
		// This is the rate at which the present value is zero. Here it is near 0.131.
		System.out.println("Rate of return: " + analysis.computeRateOfReturn());

		ContSeries series = new ContSeries();
		for (double value : new double[] {2, 4, 4, 5, 7, 9}) {
			series.addValue(value);
		}
		// The mean is 31/6. The median of the six values is the average of the middle pair 4 and
		// 5, so 4.5.
		System.out.println("Mean: " + series.getMean() + ", median: " + series.getMedian()
				+ ", standard deviation: " + series.getStDev());

		double[][] samples = {{1, 2}, {2, 4}, {3, 7}};
		// Null weights give the unweighted population covariance, {{2/3, 5/3}, {5/3, 38/9}}.
		double[][] covariance = FastCovariance.compute(samples, null);
		System.out.println("Covariance: " + Arrays.deepToString(covariance));

		ReportFile report = new ReportFile();
		report.addLineToHeader("Sales report");
		int table = report.addTable();
		report.addLineToTableHeader(table, new String[] {"month", "amount"});
		report.addLineToTableBody(table, new String[] {"January", "120"});
		report.addLineToTableBody(table, new String[] {"February", "95"});
		report.addLineToTableFooter(table, new String[] {"total", "215"});
		// A list is returned because a report longer than the line limit is split into numbered
		// files.
		ArrayList<String> files = report.writeFile("target/example-report.txt");
		System.out.println("Report files: " + files);
	} // end method main

} // end class Example

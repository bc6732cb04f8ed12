package utilities.stat;

import com.aparapi.Kernel;
import com.aparapi.Range;
import com.aparapi.device.Device;
import com.aparapi.device.OpenCLDevice;

/**
 * Aparapi kernel with one work item per unordered dimension pair (i <= j). Each item fills one
 * slot of covarianceVector, which getCovariance() mirrors into a full symmetric matrix.
 */
public class FastCovariance extends Kernel {
	//------------------------------------------------------------
	// DIMENSIONS:
	//   IMPORTANT : rows = observations = samples
	//               columns = variables = dimension
	//               Typically, more rows than columns !
	//------------------------------------------------------------

	//------------------------------------------------------------
	//SOLVING THE KERNEL:
	//   We first pre-compute the dimensions i, j for every element in the kernel, as this is
	//   easily done on the CPU and avoids computing them inside the kernel.
	//------------------------------------------------------------

	//------------------------------------------------------------
	//INTERPRETING THE OUTPUT:
	//   The covariance vector provides an upper-triangular matrix, row by row, i.e.:
	//    - Element 0,0
	//    - Element 0,1
	//    - ...
	//    - Element 0,dimensions-1
	//    - Element 1,1
	//    - Element 1,2
	//    - ...
	//
	//   means that its row index i goes from 0 to dimensions-1 and
	//             its column index j goes from i to dimensions-1.
	//------------------------------------------------------------

	public static final String ERROR_WEIGHTS = "Not enough weight values provided for all the samples";
	public static final String ERROR_SAMPLE_VECTOR = "Provided sample vector's size does not match the number of samples and dimensions";

	 //the logistic function's given constant
	private static final double REG_INT = -11.8;
	/**
	 * Regression coefficients for chooseMode(): GPU is chosen when REG_INT + REG_LN_S*ln(samples)
	 * + REG_LN_D*ln(dimensions) > 0.
	 */
	private static final double REG_LN_S = 0.6749;
	private static final double REG_LN_D = 1.2028;

	//properties for the GPU
	int sampleCount;
	int dimensionCount;
	private float[] sampleVector;
	private float[] weights;
	private float[] covarianceVector;
	/**
	 * weighted is 1 when weights were given and 0 otherwise; run() picks the branch from it.
	 */
	private int weighted; //booleans are not supported by Aparapi's compiler, so use integers
	/**
	 * This is the sum over every entry of weights, including entries past sampleCount and those of
	 * samples skipped for NaN. A NaN weight makes it NaN, and then every weighted result is NaN.
	 * It is NaN when unweighted and never read then.
	 */
	private float sumWeights;
	//to parallelize covariance, we must store every pre-determined (dim1, dim2) pairs
	private int[] dims1;
	private int[] dims2;

	/**
	 * Computes the NaN-ignoring covariance matrix of the samples.<br>
	 * Automatically chooses whether to run on GPU (if it is available) or on CPU
	 * depending on the size of the samples matrix.
	 *
	 * @param samples the samples matrix with one row per observation/line and one column per variable/dimension
	 * @param weights the samples' weights including eventual NaN values, or null if unweighted
	 * @return the covariance matrix, with element [i][j] representing the covariance of
	 * the i'th and j'th variable
	 */
	public static float[][] compute(float[][] samples, float[] weights) {
		int sampleCount = samples.length;
		// samples must be non-empty. Every row must have at least samples[0].length entries, or
		// the flattening loop throws ArrayIndexOutOfBoundsException.
		int dimensionCount = samples[0].length;
		return compute(samples, weights, chooseMode(sampleCount, dimensionCount));
	}

	/**
	 * Computes the NaN-ignoring covariance matrix of the samples.<br>
	 * Automatically chooses whether to run on GPU (if it is available) or on CPU
	 * depending on the size of the samples matrix.
	 *
	 * @param samples the samples matrix with one row per observation/line and one column per variable/dimension
	 * @param weights the samples' weights including eventual NaN values, or null if unweighted
	 * @return the covariance matrix, with element [i][j] representing the covariance of
	 * the i'th and j'th variable
	 */
	public static double[][] compute(double[][] samples, double[] weights) {
		int sampleCount = samples.length;
		int dimensionCount = samples[0].length;
		float[][] samplesF = new float[sampleCount][dimensionCount];
		// Only the first sampleCount weights are converted. A shorter array throws
		// ArrayIndexOutOfBoundsException here, before the ERROR_WEIGHTS check.
		float[] weightsF = (weights != null) ? new float[sampleCount] : null;
		for (int s = 0; s < sampleCount; s++) {
			for (int d = 0; d < dimensionCount; d++) {
				samplesF[s][d] = (float) samples[s][d];
			}
			if (weightsF != null) {
				weightsF[s] = (float) weights[s];
			}
		}
		float[][] covF = compute(samplesF, weightsF, chooseMode(sampleCount, dimensionCount));
		double[][] cov = new double[dimensionCount][dimensionCount];
		for (int d1 = 0; d1 < dimensionCount; d1++) {
			for (int d2 = 0; d2 < dimensionCount; d2++) {
				cov[d1][d2] = covF[d1][d2];
			}
		}
		return cov;
	}

	/**
	 * Computes the NaN-ignoring covariance matrix of the samples.<br>
	 * The mode parameter allows to force the computation on CPU or GPU.
	 *
	 * @param samples the samples
	 * @param weights the samples' weights including eventual NaN values
	 * @param runOnGPU true to run on GPU (if available), or false to run on CPU in multithreaded mode
	 * @return the covariance matrix, with element [i][j] representing the covariance of
	 * the i'th and j'th variable
	 */
	public static float[][] compute(float[][] samples, float[] weights, boolean runOnGPU) {
		EXECUTION_MODE mode = (runOnGPU) ? Kernel.EXECUTION_MODE.GPU : Kernel.EXECUTION_MODE.JTP;
		FastCovariance cov = new FastCovariance(samples, weights, mode);
		int d = samples[0].length;
		// Number of pairs with i <= j, i.e. d*(d+1)/2. For example, d = 3 gives 3 + 3 = 6 work
		// items. The int product d*(d-1) overflows once d exceeds 46341.
		int totalPairs = d * (d - 1) / 2 + d;

		//Do it!
		cov.execute(Range.create(totalPairs));
		// The result is read from the Java-side covarianceVector after dispose(). This relies on
		// execute() having already copied the kernel output back.
		cov.dispose();

		return cov.getCovariance();
	}

	/**
	 * Computes the NaN-ignoring covariance matrix of the samples.<br>
	 * Automatically chooses whether to run on GPU (if it is available) or on CPU
	 * depending on the number of samples and dimensions.
	 *
	 * @param sampleCount the number of samples
	 * @param dimensionCount the number of dimensions
	 * @param sampleVector the samples in a one-dimensional vector
	 * @param weights the samples' weights including eventual NaN values
	 * @return the covariance matrix, with element [i][j] representing the covariance of
	 * the i'th and j'th variable
	 */
	public static float[][] compute(int sampleCount, int dimensionCount, float[] sampleVector, float[] weights) {
		boolean runOnGPU = chooseMode(sampleCount, dimensionCount);
		return compute(sampleCount, dimensionCount, sampleVector, weights, runOnGPU);
	}

	/**
	 * Computes the NaN-ignoring covariance matrix of the samples.<br>
	 * The mode parameter allows to force the computation on CPU or GPU.
	 *
	 * @param sampleCount the number of samples
	 * @param dimensionCount the number of dimensions
	 * @param sampleVector the samples in a one-dimensional vector
	 * @param weights the samples' weights including eventual NaN values
	 * @param runOnGPU true to run on GPU (if available), or false to run on CPU in multithreaded mode
	 * @return the covariance matrix, with element [i][j] representing the covariance of
	 * the i'th and j'th variable
	 */
	public static float[][] compute(int sampleCount, int dimensionCount, float[] sampleVector, float[] weights, boolean runOnGPU) {
		EXECUTION_MODE mode = (runOnGPU) ? Kernel.EXECUTION_MODE.GPU : Kernel.EXECUTION_MODE.JTP;
		FastCovariance cov = new FastCovariance(sampleCount, dimensionCount, sampleVector, weights, mode);
		int totalPairs = dimensionCount * (dimensionCount - 1) / 2 + dimensionCount;

		//Do it!
		cov.execute(Range.create(totalPairs));
		cov.dispose();

		return cov.getCovariance();
	}

	/**
	 * Estimates whether GPU or multithreaded-CPU execution would be faster for the given problem.
	 * Uses a logistic regression on the logarithms of the sample and dimension counts.
	 *
	 * @param samples the amount of samples to consider (ignoring NaN)
	 * @param dimensions the amount of dimensions/variables to consider
	 * @return true for a recommendation to run on GPU, false for a recommendation on CPU
	 */
	public static boolean chooseMode(int samples, int dimensions) {
		//logistic function:
		//(1 / (1 + Math.exp(-value))) > 0.5 means GPU faster
		//which can be reduced to value > 0
		double lnSamples = Math.log(samples);
		// A zero count gives ln = -Infinity and hence CPU. Example: 10000 samples and 100
		// dimensions give -11.8 + 0.6749*9.2103 + 1.2028*4.6052 ≈ -0.045, so CPU.
		double lnDimensions = Math.log(dimensions);
		double value = REG_INT + (REG_LN_S * lnSamples) + (REG_LN_D * lnDimensions);
		// 1/(1+exp(-value)) > 0.5 holds exactly when value > 0, so the logistic function is never
		// evaluated.
		if (value > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds a new Covariance Kernel object to parallelize the covariance/variance
	 * computation of the given samples on the GPU or in multithread mode on the CPU.
	 * <br>
	 * To start execution, use the following invocation:<br>
	 * <i>FastCovariance cov = new FastCovariance(samples, weights, mode);</i><br>
	 * <i>cov.execute(Range.create(totalPairs));</i><br>
	 * where totalPairs = d * (d - 1) / 2 + d for d dimensions.
	 *
	 * @param samples a non-empty matrix of samples, missing values supported
	 * @param weights a non-empty weights vector over the samples, or null for unweighted kernel
	 * @param mode the execution option, either JTP for multithreaded CPU, or GPU
	 * @throws IllegalArgumentException in case inputs are mal-formed
	 */
	public FastCovariance(float[][] samples, float[] weights, EXECUTION_MODE mode) {
		int sampleCount = samples.length;
		int dimensionCount = samples[0].length;

		//transform the samples matrix into a vector
		float[] sampleVector = new float[sampleCount * dimensionCount];
		for (int s = 0; s < sampleCount; s++) {
			for (int d = 0; d < dimensionCount; d++) {
				sampleVector[s * dimensionCount + d] = samples[s][d];
			}
		}

		prepareInputs(sampleCount, dimensionCount, sampleVector, weights, mode);
	}

	/**
	 * Builds a new Covariance Kernel object to parallelize the covariance/variance
	 * computation of the given samples on the GPU or in multithread mode on the CPU.
	 * <br>
	 * To start execution, use the following invocation:<br>
	 * <i>FastCovariance cov = new FastCovariance(sampleCount, dimensionCount, sampleVector, weights, mode);</i><br>
	 * <i>cov.execute(Range.create(totalPairs));</i><br>
	 * where totalPairs = d * (d - 1) / 2 + d for d dimensions.
	 *
	 * @param sampleCount the number of samples
	 * @param dimensionCount the number of dimensions
	 * @param sampleVector the samples in a one-dimensional vector, missing values supported
	 * @param weights a non-empty weights vector over the samples, or null for unweighted kernel
	 * @param mode the execution option, either JTP for multithreaded CPU, or GPU
	 * @throws IllegalArgumentException in case inputs are mal-formed
	 */
	public FastCovariance(int sampleCount, int dimensionCount, float[] sampleVector, float[] weights, EXECUTION_MODE mode) {
		prepareInputs(sampleCount, dimensionCount, sampleVector, weights, mode);
	}

	/**
	 * Weights are validated before the sample vector. A weights array longer than sampleCount is
	 * accepted, and its extra entries still count in sumWeights.
	 */
	private void prepareInputs(int sampleCount, int dimensionCount, float[] sampleVector, float[] weights, EXECUTION_MODE mode) {
		this.sampleCount = sampleCount;
		this.dimensionCount = dimensionCount;
		// Aparapi cannot fall back by itself from a GPU request when there is no GPU, so that
		// request runs on the Java thread pool instead.
		if (mode == EXECUTION_MODE.GPU && OpenCLDevice.listDevices(Device.TYPE.GPU).isEmpty()) {
			mode = EXECUTION_MODE.JTP;
		}
		setExecutionMode(mode);
		int totalPairs = dimensionCount * (dimensionCount - 1) / 2 + dimensionCount;

		//prepare the execution fields for this instance
		this.weighted = (weights != null) ? 1 : 0;
		if (weighted == 1) {
			this.weights = weights;
			if (sampleCount > weights.length) {
				throw new IllegalArgumentException(ERROR_WEIGHTS);
			}
			//pre-pass: compute sum of all the weight values
			sumWeights = 0;
			for (int w = 0; w < weights.length; w++) {
				sumWeights += weights[w];
			}
		} else {
			// One-element placeholder so the kernel's weights field is never null. It is only read
			// when weighted == 1.
			this.weights = new float[1];
			this.sumWeights = Float.NaN;
		}

		if (sampleVector.length != sampleCount * dimensionCount) {
			throw new IllegalArgumentException(ERROR_SAMPLE_VECTOR);
		}
		this.sampleVector = sampleVector;
		// dims1/dims2 map a global id to its (i, j) pair. They must be filled in the same i-then-j
		// order that getCovariance() reads. For d = 3: ids 0..5 map to
		// (0,0),(0,1),(0,2),(1,1),(1,2),(2,2).
		this.dims1 = new int[totalPairs];
		this.dims2 = new int[totalPairs];
		this.covarianceVector = new float[totalPairs];

		//pre-compute each pair's two matching dimension indices
		int index = 0;
		for (int i = 0; i < dimensionCount; i++) {
			for (int j = i; j < dimensionCount; j++) {
				dims1[index] = i;
				dims2[index] = j;
				index++;
			}
		}
	}

	/**
	 * @return the weights used during kernel execution
	 */
	public float[] getWeights() {
		return weights;
	}

	/**
	 * Gets the current computed state of the covariance matrix.
	 * @return the covariance matrix, with element [i][j] representing the covariance of
	 * the i'th and j'th variable
	 */
	public float[][] getCovariance() {
		float[][] covariance = new float[dimensionCount][dimensionCount];
		float value;
		// v walks the pairs in the same order prepareInputs filled dims1/dims2. Before execute()
		// every entry is 0.
		int v = 0;
		for (int i = 0; i < dimensionCount; i++) {
			for (int j = i; j < dimensionCount; j++) {
				value = covarianceVector[v];
				covariance[i][j] = value;
				if (i != j) {
					covariance[j][i] = value; // corresponding element
				}
				v++;
			}
		}
		return covariance;
	}

	@Override
	public void run() {
		//get global id
		int gid = getGlobalId();
		int dim1 = dims1[gid];
		int dim2 = dims2[gid];

		//compute covariance for this pair, ignoring NaN values
		float value = Float.NaN;
		if (weighted == 0) {
			value = computeNoWeights(dim1, dim2);
		} else {
			value = computeWithWeights(dim1, dim2);
		}

		//transfer the value into the output vector, at the pair's id
		covarianceVector[gid] = value;
	}

	//----------------------------------------------------------------------------------------------------//

	/**
	 * Computes the covariance of the two given dimensions by ignoring NaN values,
	 * over the samples with UNIT weight.
	 * NOTE: if the unbiased covariance is needed instead of the population covariance,
	 * simply multiply the result of this method by: vectorUnitWeight / (vectorUnitWeight - 1)
	 *
	 * @param dim1 the first dimension on which to compute the covariance
	 * @param dim2 the second dimension on which to compute the covariance
	 * @return the computed covariance
	 */
	private float computeNoWeights(int dim1, int dim2) {

		//Computational form ignoring NaN :
		//cov_d1_d2 = (S_d1_d2 - n * mean_d1 * mean_d2) / n
		//Where for dimension x: S_dx = sum of non-NaN x, mean_dx = S_dx / n
		//Where for dimensions x, y: S_dx_dy = sum of x.y over non-NaN pairs
		//and n = sampleCount

		if (dim1 == dim2) {
			//special single-dimensional case: variance

			//compute mean and mean-of-squares for the dimension (ignoring NaN)
			int d = dim1;
			// NaN values are left out of the sums, but n stays sampleCount. The variance therefore
			// equals that of the column with each NaN replaced by 0. Example: 1, 2, NaN gives sum
			// 3, sumSquares 5, mean 1, (5 - 3)/3 ≈ 0.667.
			float sum = 0;
			float sumSquares = 0;
			for (int s = 0; s < sampleCount; s++) {
				float value = sampleVector[s * dimensionCount + d];
				if (!Float.isNaN(value)) {
					sum += value;
					sumSquares += value * value;
				}
			}
			// With sampleCount 0 this is 0/0, and the variance is NaN.
			float mean = sum / sampleCount;
			float nMean2 = sampleCount * mean * mean;
			// Float cancellation in sumSquares - n*mean² can leave a small negative value. The
			// clamp keeps a variance from going below 0. The covariance branch is not clamped,
			// since covariance may be negative.
			float sumSquaresResiduals = Math.max(sumSquares - nMean2, (float) 0.0);

			return  sumSquaresResiduals / sampleCount;

		} else {
			//compute means and products-of-means for the two dimensions (ignoring NaN)
			float sum1 = 0;
			// A sample counts only when both values are non-NaN. The means used here can therefore
			// differ from those of the same dimensions in their own variance entries.
			float sum2 = 0;
			float productSum = 0;
			for (int s = 0; s < sampleCount; s++) {
				float value1 = sampleVector[s * dimensionCount + dim1];
				float value2 = sampleVector[s * dimensionCount + dim2];
				//skip pairs where either value is NaN
				if (!Float.isNaN(value1) && !Float.isNaN(value2)) {
					sum1 += value1;
					sum2 += value2;
					productSum += value1 * value2;
				}
			}
			float mean1 = sum1 / sampleCount;
			float mean2 = sum2 / sampleCount;
			float nMeans2 = sampleCount * mean1 * mean2;
			// This is the population form (divide by n). Scaling by n/(n-1) gives the unbiased
			// estimate.
			float sumProdsResiduals = productSum - nMeans2;

			//n = sampleCount, including samples with NaN values
			return sumProdsResiduals / sampleCount;
		}
	}

	/**
	 * Computes the covariance of the two given dimensions by ignoring NaN values,
	 * over the samples weighted by the kernel's weights.
	 *
	 * @param dim1 the first dimension on which to compute the covariance
	 * @param dim2 the second dimension on which to compute the covariance
	 * @return the computed covariance
	 */
	private float computeWithWeights(int dim1, int dim2) {

		//Computational form ignoring NaN :
		//cov_d1_d2 = (S_d1_d2 - W * mean_d1 * mean_d2) / W
		//Where for dimension x: S_dx = weighted sum of non-NaN x, mean_dx = S_dx / W
		//Where for dimensions x, y: S_dx_dy = weighted sum of x.y over non-NaN pairs
		//and W = sum of all the weights

		if (dim1 == dim2) {
			//special single-dimensional case: variance

			//compute mean and mean-of-squares for the dimension (ignoring NaN)
			int d = dim1;
			float sum = 0;
			float sumSquares = 0;
			for (int s = 0; s < sampleCount; s++) {
				float value = sampleVector[s * dimensionCount + d];
				if (!Float.isNaN(value)) {
					sum += value * weights[s];
					sumSquares += (value * value) * weights[s];
				}
			}
			// W includes weights of samples skipped for NaN, so NaN behaves like a 0 value here
			// too. A zero weight sum yields NaN or an infinity.
			float mean = sum / sumWeights;
			float nMean2 = sumWeights * mean * mean;
			// Same clamp as the unweighted variance, against float cancellation.
			float sumSquaresResiduals = Math.max(sumSquares - nMean2, (float) 0.0);

			return  sumSquaresResiduals / sumWeights;

		} else {
			//compute means and products-of-means for the two dimensions (ignoring NaN)
			float sum1 = 0;
			float sum2 = 0;
			float productSum = 0;
			for (int s = 0; s < sampleCount; s++) {
				float value1 = sampleVector[s * dimensionCount + dim1];
				float value2 = sampleVector[s * dimensionCount + dim2];
				//skip pairs where either value is NaN
				if (!Float.isNaN(value1) && !Float.isNaN(value2)) {
					sum1 += value1 * weights[s];
					sum2 += value2 * weights[s];
					productSum += (value1 * value2) * weights[s];
				}
			}
			float mean1 = sum1 / sumWeights;
			float mean2 = sum2 / sumWeights;
			float nMeans2 = sumWeights * mean1 * mean2;
			float sumProdsResiduals = productSum - nMeans2;

			// Population form weighted by the total weight W, not by the weights of the non-NaN
			// pairs only.
			return sumProdsResiduals / sumWeights;
		}
	}
}

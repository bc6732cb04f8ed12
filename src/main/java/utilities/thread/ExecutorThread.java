package utilities.thread;

/**
 * Class to create an executor thread from an Executor.
 * Handles starting/stopping of executor threads, running the executor
 * once or in a loop with a given parameter processId.
 */
public class ExecutorThread extends Thread {

	public static final String DEFAULT_PROCESS_ID = "";

	private Executor executor;
	private String processId;
	private volatile boolean running;
	private boolean loopRun;
	private volatile boolean stop;

	public ExecutorThread(Executor executor) {
		this.executor = executor;
		this.processId = "";
		this.running = false;
		this.loopRun = false;
		// stop is cleared here rather than in run(), so an end() call made before run() begins is
		// kept.
		this.stop = false;
	}

	public ExecutorThread(Executor executor, String processId) {
		this.executor = executor;
		this.processId = processId;
		this.running = false;
		this.loopRun = false;
		this.stop = false;
	}

	public ExecutorThread(Executor executor, boolean loopRun) {
		this.executor = executor;
		this.processId = DEFAULT_PROCESS_ID;
		this.running = false;
		this.loopRun = loopRun;
		this.stop = false;
	}

	public ExecutorThread(Executor executor, String processId, boolean loopRun) {
		this.executor = executor;
		this.processId = processId;
		this.running = false;
		this.loopRun = loopRun;
		this.stop = false;
	}

	public Executor getExecutor() {
		return executor;
	}

	public void setExecutor(Executor executor) {
		this.executor = executor;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public boolean isLoopRun() {
		return loopRun;
	}

	public void setLoopRun(boolean loopRun) {
		this.loopRun = loopRun;
	}

	public boolean isRunning() {
		return running;
	}

	public void end() {
		this.stop = true;
	}

	/**
	 * Starts the thread running the executor with the given process identifier.
	 *
	 * @param processId the process identifier to execute.
	 */
	public void start(String processId) {
		this.processId = processId;
		// A Thread can be started only once. A second start, startLoop or start(String) call
		// throws IllegalThreadStateException.
		this.start();
	}

	/**
	 * Runs the executor with the current process identifier in an infinite loop,
	 * until an end command occurs.
	 */
	public void startLoop() {
		loopRun = true;
		this.start();
	}

	/**
	 * Runs the executor with the given parameters in an infinite loop,
	 * until an end command occurs.
	 *
	 * @param processId the process identifier to execute.
	 */
	public void startLoop(String processId) {
		this.loopRun = true;
		this.processId = processId;
		this.start();
	}

	@Override
	public void run() {
		running = true;
		try {
			// loopRun and processId are read by run() after start(). Changing them later has no
			// effect on the current loop.
			if (loopRun) {
				//loop run: repeat until end() is called
				while (!stop) {
					// stop is checked only between calls. end() takes effect after the current
					// execute() returns.
					executor.execute(processId);
				}
			} else {
				executor.execute(processId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The cause is not kept, only its message.
			running = false;
			throw new RuntimeException(e.getMessage());
		}
		running = false;
		stop = true;//if loopRun was false
	}
}

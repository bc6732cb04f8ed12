package utilities.thread;

/**
 * Interface to build executors and thread them properly.
 * An executor can be threaded by using an ExecutorThread object.
 */
public interface Executor {

	/**
	 * Executes a single process and terminates.
	 *
	 * @param processId the process identifier to execute.
	 */
	public void execute(String processId);

}

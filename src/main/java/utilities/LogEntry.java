package utilities;

import java.util.Date;

/**
 * This class represents a log entry.
 *  
 */
public class LogEntry implements Comparable<LogEntry> {

	/**
	 * Instance attributes:
	 */
	
	/**
	 * date at which the entry was wrote
	 */
	private Date date;
	
	/**
	 * entry text
	 */
	private String entry;

	/**
	 * base constructor, creates a new LogEntry instance.
	 * @param date date at which the entry was wrote
	 * @param entry entry text
	 */
	public LogEntry(Date date, String entry) {
		super();
		this.date = date;
		this.entry = entry;
	}

	/**
	 * Returns the date attribute.
	 * @return the date attribute.
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * Returns the entry attribute.
	 * @return the entry attribute.
	 */
	public String getEntry() {
		return entry;
	}

	@Override
	public int compareTo(LogEntry otherEntry) {	
		// Orders entries by date only; entries with equal dates compare as 0, and a null date
		// throws on comparison.
		return this.date.compareTo(otherEntry.getDate());
	}	
	
}

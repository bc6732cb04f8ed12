package utilities;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * This class represents a log.
 *  
 */
public class Log {

	/**
	 * Instance variables
	 */
	
	/**
	 * list of entries
	 */
	private ArrayList<LogEntry> entries;
	
	/**
	 *  formatter for entries dates.
	 */
	private SimpleDateFormat dateFormat;
	
	/**
	 * Whether or not to write entries to system output
	 */
	private boolean printToConsole;
	
	/**
	 * Methods
	 */
	
	/**
	 * Base constructor. Creates a new Log object.
	 */
	public Log()	{
		this.entries = new ArrayList<LogEntry>();
		this.dateFormat = null;
		this.printToConsole = false;
	} // end (constructor)
	
	/**
	 * Constructor with dateFormat parameter. Creates a new Log object.
	 * @param dateFormat pattern used to format entry dates
	 */
	public Log(String dateFormat)	{
		this.entries = new ArrayList<LogEntry>();
		try {
			this.dateFormat = new SimpleDateFormat(dateFormat);
		} catch (Exception e) {
			// A bad pattern leaves no format, so entries use the default date text.
			this.dateFormat = null;
		}
		this.printToConsole = false;
	} // end (constructor)

	/**
	 * Returns the dateFormat attribute.
	 * @return the dateFormat attribute.
	 */
	public SimpleDateFormat getDateFormat() {
		return dateFormat;
	}

	/**
	 * Sets the dateFormat attribute.
	 * @param dateFormat the dateFormat to set
	 */
	public void setDateFormat(String dateFormat) {
		try {
			this.dateFormat = new SimpleDateFormat(dateFormat);
		} catch (Exception e) {
			// A bad pattern clears the earlier format, so entries use the default date text.
			this.dateFormat = null;
		}
	} // end method setDateFormat

	/**
	 * Sets the dateFormat attribute.
	 * @param dateFormat the dateFormat to set
	 */
	public void setDateFormat(SimpleDateFormat dateFormat) {
		this.dateFormat = dateFormat;
	} // end method setDateFormat

	public boolean isPrintToConsole() {
		return printToConsole;
	}

	public void setPrintToConsole(boolean printToConsole) {
		this.printToConsole = printToConsole;
	}

	/**
	 * Returns the entries attribute.
	 * @return the entries attribute.
	 */
	public ArrayList<LogEntry> getEntries() {
		// Returns the live list, so callers can change the log's entries directly.
		return entries;
	}
	
	/**
	 * Synchronized so concurrent entries and writeFile do not interleave on the list.
	 */
	public synchronized void addEntry(String entry) {
		Date date = new Date();
		LogEntry logEntry = new LogEntry(date, entry);
		this.entries.add(logEntry);
		
		if (this.printToConsole) {
			String sDate = this.dateFormat == null ? date.toString() : this.dateFormat.format(date);
			// A format that produces an empty string drops the tab so the line begins with the
			// text.
			System.out.println((sDate.equals("") ? "" : sDate + "\t") + entry);
		}
	} // end method addEntry
	
	public synchronized void mergeLog(Log otherLog) {
		this.entries.addAll(otherLog.getEntries());
		// Entries are re-sorted by date after the merge; the sort is stable, so equal dates keep
		// their order.
		Collections.sort(this.entries);
	} // end method mergeLog
	
	/**
	 * Write Log entries to file.
	 * @param fileRoute path of the file being written
	 * @return list of names of the files that were printed
	 * @throws IOException
	 */
	public synchronized ArrayList<String> writeFile(String fileRoute) throws IOException {
		ReportFile file = new ReportFile();
		for (LogEntry entry : this.entries) {
			Date date = entry.getDate();
			String sDate = this.dateFormat == null ? date.toString() : this.dateFormat.format(date);
			String line = (sDate.equals("") ? "" : sDate + "\t") + entry.getEntry();
			file.addLineToBody(line);
		} // end for entries
		
		// Each entry becomes its own one-line table inside the report file.
		ArrayList<String> fileNames = file.writeFile(fileRoute);
		
		return fileNames;
	} // end method writeFile

} // end class Log

package utilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

/**
 * This class represents a report document, which may or not be splitted on many files.
 *  
 */
public class ReportFile	{
	
	/**
	 * Static fields
	 */
	
	/**
	 * Default maximum number of lines in a file
	 */
	private static final int DEFAULT_MAX_LINES_IN_FILE = 1000000;
	
	/**
	 * Percentage of document body, compared to header and footer
	 */
	private static final double BODY_MIN_FRACTION = .5;
	
	/**
	 * Percentage of table body, compared to header and footer
	 */
	private static final double TABLES_BODY_MIN_FRACTION = .5;
	
	/**
	 * Instance attributes
	 */
	
	/**
	 * text that is at the top of every document created
	 */
	private ArrayList<String> header;
	
	/**
	 * document contents
	 */
	private ArrayList<FileTable> body;
	
	/**
	 * report footer that is at the bottom of every document created
	 */
	private ArrayList<String> footer;
	
	/**
	 * maximum number of lines for every document created
	 */
	private int maxLinesInFile;
	
	/**
	 * maximum number of lines that header and footer can have
	 */
	private int maxHeadFootSize;
	
	private int maxTableHeadFootSize;
	
	/**
	 * Constructors...
	 */
	
	public ReportFile()	{
		this.header = new ArrayList<String>();
		this.body = new ArrayList<FileTable>();
		this.footer = new ArrayList<String>();
		this.maxLinesInFile = ReportFile.DEFAULT_MAX_LINES_IN_FILE;
		// With the default 1000000 lines, header and footer may each hold 250000 lines, leaving at
		// least half the file for the body.
		this.maxHeadFootSize = (int)Math.floor((1-ReportFile.BODY_MIN_FRACTION) * this.maxLinesInFile / 2.0);
		double maxLines = this.maxLinesInFile - 2 * this.maxHeadFootSize;
		// Tables get the same split of the remaining 500000: 125000 lines each for table header
		// and footer.
		this.maxTableHeadFootSize = (int)Math.floor((1-ReportFile.TABLES_BODY_MIN_FRACTION) * maxLines / 2.0);
	}
	
	/**
	 * Methods...
	 */
	
	/**
	 * Sets the maximum number of lines per file; only applies while the report is empty.
	 * @param lines maximum number of lines per file
	 */
	public void setMaxLines(int lines)	{
		// check if header, body and footer are empty
		if (this.header.size() == 0 && this.body.size() == 0 && this.footer.size() == 0)	{
			// Limits are only recomputed while everything is empty, because lines already added
			// were accepted under the old caps.
			this.maxLinesInFile = lines;
			
			this.maxHeadFootSize = (int)Math.floor((1-ReportFile.BODY_MIN_FRACTION) * this.maxLinesInFile / 2.0);
			double maxLines = this.maxLinesInFile - 2 * this.maxHeadFootSize;
			this.maxTableHeadFootSize = (int)Math.floor((1-ReportFile.TABLES_BODY_MIN_FRACTION) * maxLines / 2.0);
		} // end if
	}
	
	public boolean addLineToHeader(String line) {
		boolean ok = false;
		
		if (this.header.size() < this.maxHeadFootSize) {
			this.header.add(line);
			ok = true;
		} // end if
		
		return ok;
	} // end method addLineToHeader
	
	public boolean addLineToHeader(String[] line)	{
		boolean ok = false;
		
		if (this.header.size() < this.maxHeadFootSize)	{
			String sLine = "";
			
			for (int i = 0, length = line.length; i < length; i++)	{
				sLine += line[i] + (i < length-1 ? "\t" : "");
			} // end for
			
			this.header.add(sLine);
			ok = true;
		} // end if
		
		return ok;
	} // end method addLineToHeader
	
	public void addLineToBody(String line) {
		// A plain body line is wrapped in its own table with no header or footer.
		FileTable table = new FileTable(this.maxTableHeadFootSize);
		table.addLineToBody(line);
		this.body.add(table);
	} // end method addLineToBody
	
	public void addLineToBody(String[] line)	{
		FileTable table = new FileTable(this.maxTableHeadFootSize);
		table.addLineToBody(line);
		this.body.add(table);
	} // end method addLineToBody
	
	public int addTable() {
		FileTable table = new FileTable(this.maxTableHeadFootSize);
		this.body.add(table);
		// Returned index is the handle for the addLineToTable methods; out-of-range indices make
		// them return false.
		return this.body.size() - 1;
	} // end method addTable
	
	public boolean addLineToTableHeader(int index, String line) {
		if (this.body.size() >= index + 1 && index >= 0) {
			FileTable table = this.body.get(index);
			return table.addLineToHeader(line);
		} else {
			return false;
		} // end if
	} // end method addLineToTableHeader
	
	public boolean addLineToTableHeader(int index, String[] line) {
		if (this.body.size() >= index + 1 && index >= 0) {
			FileTable table = this.body.get(index);
			return table.addLineToHeader(line);
		} else {
			return false;
		} // end if
	} // end method addLineToTableHeader
	
	public boolean addLineToTableBody(int index, String line) {
		if (this.body.size() >= index + 1 && index >= 0) {
			FileTable table = this.body.get(index);
			table.addLineToBody(line);
			return true;
		} else {
			return false;
		} // end if
	} // end method addLineToTableBody
	
	public boolean addLineToTableBody(int index, String[] line) {
		if (this.body.size() >= index + 1 && index >= 0) {
			FileTable table = this.body.get(index);
			table.addLineToBody(line);
			return true;
		} else {
			return false;
		} // end if
	} // end method addLineToTableBody
	
	public boolean addLineToTableFooter(int index, String line) {
		if (this.body.size() >= index + 1 && index >= 0) {
			FileTable table = this.body.get(index);
			return table.addLineToFooter(line);
		} else {
			return false;
		} // end if
	} // end method addLineToTableFooter
	
	public boolean addLineToTableFooter(int index, String[] line) {
		if (this.body.size() >= index + 1 && index >= 0) {
			FileTable table = this.body.get(index);
			return table.addLineToFooter(line);
		} else {
			return false;
		} // end if
	} // end method addLineToTableFooter
	
	public boolean addLineToFooter(String line) {
		boolean ok = false;
		
		if (this.footer.size() < this.maxHeadFootSize) {
			this.footer.add(line);
			ok = true;
		} // end if
		
		return ok;
	} // end method addLineToFooter
	
	public boolean addLineToFooter(String[] line)	{
		boolean ok = false;
		
		if (this.footer.size() < this.maxHeadFootSize)	{
			String sLine = "";
			
			for (int i = 0, length = line.length; i < length; i++)	{
				sLine += line[i] + (i < length-1 ? "\t" : "");
			} // end for
			
			this.footer.add(sLine);
			ok = true;
		} // end if
		
		return ok;
	} // end method addLineToFooter
	
	/**
	 * Writes the body to a file, having a small header and footer.
	 * @param fileRoute path of the file; a number is added to the name when several files are needed
	 * @return list of names of the files that were printed
	 * @throws IOException 
	 */
	public ArrayList<String> writeFile(String fileRoute) throws IOException	{
		
		// calculate maximum number of files
		int headFootLines = this.header.size()+this.footer.size();
		// Space per file for table lines after the report's own header and footer.
		int bodyLines = this.maxLinesInFile - headFootLines;
		double maxFiles = 0.0;
		
		for (FileTable table : this.body) {
			// Counters are reset here because getPrintLines advanced them in any earlier write.
			maxFiles += table.getEstimatedLength(bodyLines);
			table.resetCounter();
		} // end for
		
		// generate file names
		int iMaxFiles = (int)Math.ceil(maxFiles);
		// Digit count of the estimated file total, used to zero-pad file numbers so names sort in
		// order.
		int orderOfMagnitude = Utilities.getOrderOfMagnitude(iMaxFiles);
		
		int okTable = 0;
		ArrayList<String> fileNames = new ArrayList<String>();
		while (okTable < this.body.size()) {
			ArrayList<String> file = new ArrayList<String>();
			file.addAll(this.header);
			
			int lines = bodyLines;
			boolean okFile = false;
			while (!okFile) {
				ArrayList<String> table = this.body.get(okTable).getPrintLines(lines);
				// Null means the table cannot fit in the space left, so the current file closes
				// and the table resumes in the next one.
				if (table == null) {
					okFile = true;
				} else if (table.size() == 0) {
					okTable += 1;
					// Finished tables are skipped within the same file, so several small tables
					// share a file.
					if (okTable == this.body.size()) okFile = true;
				} else {
					file.addAll(table);
					lines -= table.size();
				}
			} // end while
			
			file.addAll(this.footer);
			
			// write and add file to list
			if (lines < bodyLines) {
				String name = "";
				String[] split = fileRoute.split("\\.");
				
				// Only a dot in the file name, not in a directory, starts an extension.
				boolean hasExtention = split.length > 1 && new File(fileRoute).getName().contains(".");
				String extention = hasExtention ? split[split.length - 1] : "txt";
				
				// Uses the estimate, not the actual count, to decide on numbered names, so one
				// written file can still be numbered.
				if (maxFiles > 1) {
					if (hasExtention)
						for (int i = 0; i < split.length - 1; i++) {
							name += split[i];
							// Dots inside the base name are restored; only the last segment is
							// taken as the extension.
							name += i == split.length - 2 ? "" : ".";
						}
					else
						name = fileRoute;
						
					name += " ";
					
					int actualOrder = Utilities.getOrderOfMagnitude(fileNames.size() + 1);
					// Example: 120 expected files and the 7th file give "name 007.ext".
					for (int i = orderOfMagnitude; i > actualOrder; i--) {
						name += "0";
					}
					
					name += fileNames.size() + 1;
					name += ".";
					name += extention;
				} else {
					// A path without a dot gets ".txt" appended.
					name = hasExtention ? fileRoute : fileRoute + "." + extention;
				}
				
				this.saveToFile(file, name);
				
				fileNames.add(name);
			} // end if
		} // end while
		
		return fileNames;
	} // end method writeFile
	
	/**
	 * Prints the report to console
	 */
	public void writeToConsole() {
		ArrayList<String> file = new ArrayList<String>();
		file.addAll(this.header);

		for (FileTable table : this.body) {
			table.resetCounter();
			// The console gets each whole table at once, with header and footer once per table.
			file.addAll(table.getPrintLines(Integer.MAX_VALUE));
		} // end for
		
		file.addAll(this.footer);
		
		for (String line : file) {
			System.out.println(line);
		} // end for
	} // end method writeToConsole
	
	/**
	 * Writes strings to a file.
	 * @param contents list of contents being saved
	 * @param fileRoute path of the file to write
	 * @throws IOException
	 */
	private void saveToFile(ArrayList<String> contents, String fileRoute) throws IOException {
		Writer output = new BufferedWriter(new FileWriter(fileRoute));
        try {
        	for (String line : contents) {
        		output.write(line + "\n");
        	} // end for
        } finally {
            // Closing in finally releases the file even when a write fails; the error still
            // propagates.
            output.close();
        } // end try-finally
	} // end method saveToFile

} // end class ReportFile

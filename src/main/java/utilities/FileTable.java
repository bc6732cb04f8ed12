package utilities;

import java.util.ArrayList;

/**
 * A table of lines with a header and footer that are repeated on every part when the table is split.
 */
public class FileTable {

	/**
	 * Each FileTable is printed in parts; header and footer are repeated on every part while the
	 * body is consumed through counter.
	 */
	private ArrayList<String> header;
	private ArrayList<String> body;
	private ArrayList<String> footer;
	private int maxHeadFootSize;
	
	/**
	 * Index of the next body line to print; getPrintLines advances it and resetCounter must be
	 * called before a fresh printout.
	 */
	private int counter;
	
	public FileTable(int maxHeadFootSize)	{
		this.maxHeadFootSize = maxHeadFootSize;
		
		this.header = new ArrayList<String>();
		this.body = new ArrayList<String>();
		this.footer = new ArrayList<String>();
		
		this.counter = 0;
	} // end (constructor)
	
	public boolean addLineToHeader(String line) {
		boolean ok = false;
		
		// Header and footer are capped at maxHeadFootSize so a table part always keeps room for
		// body lines; a refused line returns false.
		if (this.header.size() < this.maxHeadFootSize)	{
			this.header.add(line);
			ok = true;
		} // end if
		
		return ok;
	} // end method addLineToHeader
	
	public boolean addLineToHeader(String[] line)	{
		boolean ok = false;
		
		if (this.header.size() < this.maxHeadFootSize)	{
			String sLine = "";
			
			// Cells are joined with tabs and no trailing tab; an empty array adds an empty line.
			for (int i = 0, length = line.length; i < length; i++)	{
				sLine += line[i] + (i < length-1 ? "\t" : "");
			} // end for
			
			this.header.add(sLine);
			ok = true;
		} // end if
		
		return ok;
	} // end method addLineToHeader
	
	public void addLineToBody(String line) {
		this.body.add(line);
	} // end method addLineToBody
	
	public void addLineToBody(String[] line)	{
		String sLine = "";
		
		for (int i = 0, length = line.length; i < length; i++)	{
			sLine += line[i] + (i < length-1 ? "\t" : "");
		} // end for
		
		this.body.add(sLine);
	} // end method addLineToBody
	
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
	 * Estimates how many documents of the given length the table needs.
	 * @param lines number of lines available in a document
	 * @return estimated number of documents
	 */
	public double getEstimatedLength(int lines) {
		double size = this.body.size() + this.header.size() + this.footer.size();
		
		// A page that cannot hold header and footer plus one body line can never print this table,
		// hence infinity.
		if (lines <= this.header.size() + this.footer.size()) {
			// document is too short
			return Double.POSITIVE_INFINITY;
		} else if (size > lines) {
			// document is too long
			double bodyLines = lines - (this.header.size() + this.footer.size());
			// Fraction of pages for the body only: 250 body lines over 100-line pages with 10
			// header/footer lines gives 250 / 90 = 2.78.
			return this.body.size() / bodyLines;
		} else {
			// document will fit on only one table
			return size / lines;
		}
	} // end method getEstimatedLength
	
	/**
	 * Transforms the table into a list of printable lines, having a small header and footer, and cutting the body table if necessary.
	 * @param lines number of lines available
	 * @return a list of lines to be writen on the document
	 */
	public ArrayList<String> getPrintLines(int lines)	{
		ArrayList<String> print = null;
		
		// Null tells the caller the remaining space is too small for this table; an empty list
		// means the table is finished.
		if (lines <= this.header.size() + this.footer.size()) {
			// if size has reached the maximum, return null
			print = null;
		} else if (this.counter >= this.body.size()) {
			// if the counter is greater, nothing left to add
			print = new ArrayList<String>();
		} else {
			// add header
			print = new ArrayList<String>();
			print.addAll(this.header);
			
			// if size does not fit, just do not add that line (table will continue on next document).
			lines -= this.header.size();
			// reserve for footer
			lines -= this.footer.size();
			
			// Ends the slice at whichever comes first, the body end or the space left after header
			// and footer.
			lines = Math.min(this.body.size(), this.counter + lines);
			
			for (int i = this.counter; i < lines; i++) {
				String bLine = this.body.get(i);
				print.add(bLine);
				this.counter++;
			} // end for body
			
			// Footer is added even if no body line fitted, so the part is always framed.
			print.addAll(this.footer);
		}
		
		return print;
	} // end method getPrintLines
	
	public void resetCounter() {
		this.counter = 0;
	} // end method resetCounter

} // end class FileTable

package com.EvbeDex.vbstatsfree;

import java.util.ArrayList;

/**
 * Splits a string on a single-character delimiter. "a,,b" gives ["a","","b"], while a trailing
 * empty field and an empty input add nothing.
 */
public class StringOrderedVector extends ArrayList<String>
{
	private String mDelimeter;
	
	public StringOrderedVector(String aString, String aDelimeter) {
		// Pull each of the delimited items into the Vector
		String element;
		int curPos;
		mDelimeter = new String(aDelimeter);
		String remString = new String(aString);
		do {
			curPos = remString.indexOf(mDelimeter);
			if(curPos >= 0) {
				// Get the entire item up to the delimiter
				element = new String(remString.substring(0, curPos));
				this.add(element);
				// Only one character past the match is skipped, so longer delimiters leave their
				// remainder in the next item.
				remString = remString.substring(curPos + 1, remString.length());
			} else {
				// No more delimiters
				break;
			}
		} while(true);
		// Add in what's left if anything
		if(remString.length() > 0)
			this.add(remString);
	}
	
	public String getAt(int ndx) {
		// Indexes at or beyond size give null instead of throwing.
		return (ndx < this.size() ? this.get(ndx) : null);
	}
	
	public void addString(String string) {
		this.add(string);
	}
	
	public String getFullString() {
		String fullString = new String();
		for(int i=0; i<this.size()-1; i++)
			fullString += this.get(i) + mDelimeter;
			
		// The vector must be non-empty, since get(-1) throws.
		fullString += this.get(this.size()-1);
		return fullString;
	}
}

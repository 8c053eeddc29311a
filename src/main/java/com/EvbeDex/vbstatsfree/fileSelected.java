/*
 * Callback that receives an opened team file reader, or null for no team.
 */
package com.EvbeDex.vbstatsfree;

import java.io.BufferedReader;

public interface fileSelected {
	public void fileOpened(BufferedReader aFile);
}

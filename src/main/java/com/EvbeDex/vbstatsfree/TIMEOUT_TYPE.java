package com.EvbeDex.vbstatsfree;

// Types of timeouts: full vs. half
enum TIMEOUT_TYPE {
	/**
	 * Reordering these constants changes their ordinal() values.
	 */
	UNKNOWN,
	FULL,
	HALF,
}

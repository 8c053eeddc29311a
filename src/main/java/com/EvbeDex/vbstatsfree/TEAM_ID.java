package com.EvbeDex.vbstatsfree;

// Team ID for per team history events
enum TEAM_ID {
	/**
	 * Stat saves this by name and reads it with valueOf, so renaming a constant breaks saved
	 * stats.
	 */
	UNKNOWN,
	HOME,
	VISITOR,
}

package com.EvbeDex.vbstatsfree;

// HOME and VISITOR team side
enum TEAM_TYPE {
	/**
	 * Only two sides. Unlike TEAM_ID, there is no UNKNOWN value.
	 */
	HOME,
	VISITOR,
}

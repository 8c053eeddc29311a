/*
 * Competition levels and formats, from club to beach, with OTHER as catch-all.
 */
package com.EvbeDex.vbstatsfree;

enum OPTION_TYPE {
		CLUB,
		HIGH_SCHOOL,
		COLLEGE,
		INTERNATIONAL,
		BEACH,
		OTHER
}

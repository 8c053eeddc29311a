/*
 * Penalty severities, from warning to yellow and red; Penalty stores one.
 */
package com.EvbeDex.vbstatsfree;

enum PENALTY_TYPE {
	WARNING,
	YELLOW,
	RED
}

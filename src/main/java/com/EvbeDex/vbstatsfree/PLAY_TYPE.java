/*
 * Player states plus court slots ONE to SIX, which MatchData reads in order.
 */
package com.EvbeDex.vbstatsfree;

enum PLAY_TYPE {
	NOT_PLAYED,
	OUT,
	NOT_AVAILABLE,
	DISQUALIFIED,
	ONE,
	TWO,
	THREE,
	FOUR,
	FIVE,
	SIX
}

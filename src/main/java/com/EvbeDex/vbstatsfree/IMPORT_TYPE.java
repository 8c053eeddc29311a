/*
 * Two kinds of import: a team or a match.
 */
package com.EvbeDex.vbstatsfree;

enum IMPORT_TYPE {
	TEAM,
	MATCH
}

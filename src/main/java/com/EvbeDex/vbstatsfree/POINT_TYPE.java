/*
 * Two point categories, GENERIC and POINT, given by name only here.
 */
package com.EvbeDex.vbstatsfree;

enum POINT_TYPE {
	GENERIC,
	POINT
}

package com.EvbeDex.vbstatsfree;

/**
 * Two value formats, TOT and AVG; valueOf needs these exact names.
 */
enum FORMAT_TYPE 
{
	TOT,
	AVG
};

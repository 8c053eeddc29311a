package com.EvbeDex.vbstatsfree;

/**
 * Two value formats, TOT and AVG.
 */
enum FORMAT_TYPE 
{
	TOT,
	AVG
};

package com.EvbeDex.vbstatsfree;

/**
 * Stored by name. OTHER1 to OTHER4 must stay consecutive, because getStatString checks an ordinal
 * range.
 */
enum BALLHANDLING_TYPE
{
   TO_TARGET,
   OFF_TARGET,
   DIG,
   DIGERROR,
   DIGERROR2,
   ERROR,
   ERROR2,
   OTHER1, // ball handling stat other than defined ones
   OTHER2,
   OTHER3,
   OTHER4
}

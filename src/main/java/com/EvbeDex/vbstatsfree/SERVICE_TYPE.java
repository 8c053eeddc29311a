/*
 * Four service outcome categories: GOOD, ACE, ERROR and POINTS.
 */
package com.EvbeDex.vbstatsfree;

enum SERVICE_TYPE
{
    GOOD,
    ACE,
    ERROR,
    POINTS
}

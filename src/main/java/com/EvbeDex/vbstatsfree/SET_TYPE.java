/*
 * Setting outcomes: attempt, assist, off target or error.
 */
package com.EvbeDex.vbstatsfree;

enum SET_TYPE
{
    ATTEMPT,
    ASSIST,
    OFF_TARGET,
    ERROR
}

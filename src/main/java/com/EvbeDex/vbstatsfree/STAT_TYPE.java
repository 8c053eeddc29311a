/*
 * Stat categories. PlayingTime uses PT and PointData uses TEAMPOINT as mStatType.
 */
package com.EvbeDex.vbstatsfree;

enum STAT_TYPE
{
    ALL,
    SERVICE,
    SERVICERECEIVE,
    ATTACK,
    SET,
    BLOCK,
    BALLHANDLING,
    TEAMPOINT,
    TEAMERROR,
    PT,
    SUB,
    TIMEOUT,
    PENALTY;
}

/*
 * Player sort orders. PlayerListAdapter sets BY_NUMBER through VBPlayer.mSortType.
 */
package com.EvbeDex.vbstatsfree;

enum SORT_TYPE
{
    BY_NUMBER,
    BY_STATUS
}

/*
 * Substitution stat kinds, with SUB as the only value.
 */
package com.EvbeDex.vbstatsfree;

enum SUB_TYPE
{
    SUB
}

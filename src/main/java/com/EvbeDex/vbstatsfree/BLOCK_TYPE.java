/*
 * Block outcomes stored by BlockData and saved to files by name.
 */
package com.EvbeDex.vbstatsfree;

enum BLOCK_TYPE
{
   ATTEMPT,
   SOLO,
   SOLO2,
   ASSIST,
   ASSIST2,
   ERROR,
   ERROR2
}

/*
 * Attack outcomes stored by AttackData and saved to files by name.
 */
package com.EvbeDex.vbstatsfree;

enum ATTACK_TYPE
{
   ATTEMPT,
   KILL,
   KILL2,
   ERROR,
   ERROR2,
   BLOCKED,
   BLOCKED2
}

/*
 * Service-receive outcomes, with two separate error values, ERROR and ERROR2.
 */
package com.EvbeDex.vbstatsfree;

enum SERVICERECEIVE_TYPE
{
    TOTARGET,
    OFFTARGET,
    PLAYABLE,
    ERROR,
    ERROR2
}

/*
 * Declares two error kinds, GENERIC and ERROR, and nothing else.
 */
package com.EvbeDex.vbstatsfree;

enum ERROR_TYPE {

    GENERIC,
    ERROR,

}

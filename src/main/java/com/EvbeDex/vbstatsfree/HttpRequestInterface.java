/*
 * Callback that receives a named request's text output and its sender.
 */
package com.EvbeDex.vbstatsfree;

public interface HttpRequestInterface {
    void processFinish(Object sender, String requestName, String output);
}

/*
 * Named requests from the game; XAMain returns the first module's non-empty answer.
 */
package com.prireza.interf;

import org.json.JSONObject;

/**
 * Named calls from the game; params holds "funcName".
 */
public interface XACallFuncInterf
{
    String callFunc(JSONObject params);
}

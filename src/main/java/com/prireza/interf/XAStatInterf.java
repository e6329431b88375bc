/*
 * XAMain calls init only while inited is false and initParams accepts the params; lifeCycle and
 * upload reach every module.
 */
package com.prireza.interf;

import org.json.JSONObject;

/**
 * Module start and statistics, shared by every module that XAMain starts.
 */
public interface XAStatInterf
{
    void init(JSONObject params);

    boolean initParams(JSONObject params);

    boolean inited();

    void lifeCycle(int status);

    void upload(JSONObject params);
}

/*
 * workParams must accept the order before XAMain calls work on the same module.
 */
package com.prireza.interf;

import org.json.JSONObject;

/**
 * Payment: workParams builds the order, work pays it.
 */
public interface XAWorkInterf
{
    boolean workParams(JSONObject params);

    void work();
}

/*
 * Account calls that reach every implementing module; only the lowest-keyed module's channel flag
 * counts.
 */
package com.prireza.interf;

import org.json.JSONObject;

/**
 * The channel's account calls: login, logout, exit and user info.
 */
public interface XAGameInterf
{
    int getChannelFlag();

    void login(JSONObject params);

    void logout();

    void exit();

    void upUserInfo(JSONObject params);
}

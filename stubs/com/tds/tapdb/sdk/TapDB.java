/*
 * Stand-in for the TapDB statistics SDK, which no registry here serves: it sends nothing and logs
 * (tag "TapDB") each value that it would report.
 */
package com.tds.tapdb.sdk;

import android.content.Context;
import android.util.Log;

public class TapDB
{
    private static final String TAG = "TapDB";

    public static void init(Context context, String appId, String channel, String version)
    {
        Log.i(TAG, "init appId: " + appId + " channel: " + channel + " version: " + version);
    }

    public static void closeFetchTapTapDeviceId()
    {
        Log.i(TAG, "closeFetchTapTapDeviceId");
    }

    public static void setUser(String userId)
    {
        Log.i(TAG, "setUser: " + userId);
    }

    public static void setName(String name)
    {
        Log.i(TAG, "setName: " + name);
    }

    public static void setLevel(int level)
    {
        Log.i(TAG, "setLevel: " + level);
    }

    public static void setServer(String server)
    {
        Log.i(TAG, "setServer: " + server);
    }

    public static void onCharge(String orderId, String product, long amount, String currencyType, String payment)
    {
        Log.i(TAG, "onCharge: " + orderId + " " + product + " " + amount + " " + currencyType + " " + payment);
    }
}

/*
 * Stand-in for vivo's sign-in and payment SDK, which no registry here serves. It moves no money and
 * calls no server: login signs the player in at once with a local account that it makes on the first
 * login; payV2 answers unpaid (-1) unless a test's own call to setNextPayResult says otherwise. A paid
 * order stays unreported for its payer until reportOrderComplete names its transNo, and
 * queryMissOrderResult hands the payer's unreported orders to the missed-order handler.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VivoUnionSDK
{
    private static final String TAG = "VivoUnionSDK";
    private static String appId;
    private static MissOrderEventHandler missOrderEventHandler;
    private static VivoAccountCallback accountCallback;
    private static String userName;
    private static String openId;
    private static int transCount = 0;
    private static int nextPayResult = -1;
    private static boolean nextPayAnswerLost = false;
    private static final Map<String, List<OrderResultInfo>> unreported = new HashMap<String, List<OrderResultInfo>>();

    public static void initSdk(Context context, String appId, boolean debug)
    {
        VivoUnionSDK.appId = appId;
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler)
    {
        missOrderEventHandler = handler;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback)
    {
        accountCallback = callback;
    }

    public static void login(Activity activity)
    {
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
            userName = "vivo_" + openId.substring(0, 8);
        }
        accountCallback.onVivoAccountLogin(userName, openId, UUID.randomUUID().toString());
    }

    public static void exit(Activity activity, final VivoExitCallback callback)
    {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
                .show();
    }

    /** For tests only: the code that the next payV2 answers (0 paid), and whether that answer is lost. */
    public static void setNextPayResult(int code, boolean answerLost)
    {
        nextPayResult = code;
        nextPayAnswerLost = answerLost;
    }

    public static void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback)
    {
        int code = nextPayResult;
        boolean answerLost = nextPayAnswerLost;
        setNextPayResult(-1, false);
        OrderResultInfo result = new OrderResultInfo(info.cpOrderNo, "VT" + (++transCount));
        Log.i(TAG, "payV2 appId: " + appId + " order: " + info.cpOrderNo + " amount: " + info.orderAmount
                + " payer: " + info.extUid + " code: " + code);
        if (code == 0) {
            unreported(info.extUid).add(result);
        }
        if (!answerLost) {
            callback.onVivoPayResult(code, result);
        }
    }

    public static void reportOrderComplete(List<String> transNos, boolean debug)
    {
        for (List<OrderResultInfo> orders : unreported.values()) {
            orders.removeIf(order -> transNos.contains(order.getTransNo()));
        }
    }

    public static void queryMissOrderResult(String openId)
    {
        missOrderEventHandler.process(new ArrayList<OrderResultInfo>(unreported(openId)));
    }

    private static List<OrderResultInfo> unreported(String payer)
    {
        return unreported.computeIfAbsent(payer, key -> new ArrayList<OrderResultInfo>());
    }
}

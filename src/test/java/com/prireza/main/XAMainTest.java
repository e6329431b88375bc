package com.prireza.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import com.prireza.sdks.tapdb.TapDBManager;
import com.prireza.sdks.vivo.VivoManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs as the game runs them through XAMain, started with every setting in params. The modules
 * and vivo's SDK start once per JVM and keep the first activity, so no test relies on the order.
 */
@RunWith(RobolectricTestRunner.class)
public class XAMainTest
{
    /**
     * Every setting the modules read from params; TapDBUWD 1 is what lets charges through to TapDB
     * in the upload test.
     */
    private static final String PARAMS = "{VivoAppId: '105100', VivoCpId: 'cp1', TapDBAppId: 'tap1',"
            + " TapDBChannel: 'vivo', TapDBVersion: '2.0', TapDBUWD: 1}";
    /**
     * %s takes the order id. paymentNeedsEveryKeyAndToastsItsResult removes sign to show that an
     * order missing a key is refused.
     */
    private static final String ORDER = "{orderId: '%s', payAmount: '6.00', goodsName: 'gem', goodsDesc: '60 gems',"
            + " sign: 's1', notifyUrl: 'http://localhost/notify'}";
    private final List<String> received = new ArrayList<String>();

    @Before
    public void start() throws Exception
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each init replaces XAMain's callback, so answers land in this instance's received list
        // even when the modules started in an earlier test.
        XAMain.init(activity, new JSONObject(PARAMS), received::add);
    }

    /**
     * Collects only the message texts logged under one tag in Robolectric's captured log, in
     * logging order.
     */
    private static List<String> logs(String tag)
    {
        List<String> msgs = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            msgs.add(item.msg);
        }
        return msgs;
    }

    /**
     * Fails the test unless some module accepted the order and started a payment.
     */
    private static void pay(String orderId) throws Exception
    {
        assertTrue(XAMain.work(new JSONObject(String.format(ORDER, orderId))));
    }

    @Test
    public void startRegistersAndStartsEachModuleOnce() throws Exception
    {
        // Fixes the flag that the lowest-keyed game module reports.
        assertEquals(13, XAMain.getChannelFlag());
        assertTrue(TapDBManager.sharedManager().inited());
        assertTrue(VivoManager.sharedManager().inited());

        // After the log is cleared, a second init with the same params must write no XALog line,
        // meaning no started module ran its start again.
        ShadowLog.clear();
        XAMain.init(XAMain.activity, new JSONObject(PARAMS), received::add);
        assertTrue(logs("XALog").isEmpty());
    }

    @Test
    public void onCreateStartsTapDBFromResources()
    {
        // The expected appId and version differ from PARAMS, so this start takes them from the
        // app's resources, not from init's params.
        XAMain.onCreate(null);
        assertEquals(List.of("init appId: sanguogj_tapdb channel: vivo version: 1.0", "closeFetchTapTapDeviceId"),
                logs("TapDB"));
    }

    @Test
    public void uploadReachesTapDBAndChargesPassUnderTapDBUWD1() throws Exception
    {
        XAMain.upload(new JSONObject("{eventType: 'setUser', userId: 'u1', userName: 'n1'}"));
        XAMain.upload(new JSONObject("{eventType: 'complete_registration', userId: 'u2', userName: 'n2'}"));
        XAMain.upload(new JSONObject("{eventType: 'setLevel', level: 7}"));
        XAMain.upload(new JSONObject("{eventType: 'setServer', server: 's9'}"));
        XAMain.upload(new JSONObject("{eventType: 'onChargeSuccess', orderId: 'o1', product: 'gem', amount: 600,"
                + " currencyType: 'CNY', payment: 'vivo'}"));
        XAMain.upload(new JSONObject("{eventType: 'onChargeSuccess', orderId: 'o2', product: 'gem',"
                + " currencyType: 'CNY', payment: 'vivo'}"));
        XAMain.upload(new JSONObject("{eventType: 'role_login_success', roleId: 'r1'}"));
        // Seven uploads give seven lines. setUser and complete_registration each log a user and a
        // name (2 + 2), setLevel and setServer log one each (1 + 1), and only the charge o1 logs
        // (1). The charge o2, which has no amount, and role_login_success log nothing.
        assertEquals(List.of("setUser: u1", "setName: n1", "setUser: u2", "setName: n2", "setLevel: 7",
                "setServer: s9", "onCharge: o1 gem 600 CNY vivo"), logs("TapDB"));
    }

    @Test
    public void loginAnswersTheGame() throws Exception
    {
        XAMain.login(new JSONObject());
        // One login gives exactly one answer through the callback, with code "0" and non-empty
        // account fields.
        assertEquals(1, received.size());
        JSONObject login = new JSONObject(received.get(0));
        assertEquals("login", login.getString("callbackType"));
        assertEquals("0", login.getString("code"));
        assertFalse(login.getString("userName").isEmpty());
        assertFalse(login.getString("openId").isEmpty());
        assertFalse(login.getString("authToken").isEmpty());
    }

    @Test
    public void paymentWithItsAnswerLostIsReportedCompleteAtNextLogin() throws Exception
    {
        XAMain.login(new JSONObject());
        VivoUnionSDK.setNextPayResult(0, true);
        pay("lost1");
        assertEquals(0, ShadowToast.shownToastCount());

        XAMain.login(new JSONObject());
        XAMain.login(new JSONObject());
        // Two logins but one matching log line: the lost order is processed once and is not handed
        // over again.
        assertEquals(1, logs("VivoManager").stream().filter("process: lost1"::equals).count());
    }

    @Test
    public void logoutEndsTheProcess() throws Exception
    {
        XAMain.logout();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Resets Robolectric's record of kills so the second check proves that the callFunc route
        // also kills the process.
        ShadowProcess.clearKilledProcesses();
        XAMain.callFunc(new JSONObject("{funcName: 'logout'}"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitDialogCancelReturnsToTheGame()
    {
        XAMain.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The button click queues the dialog's dismissal on the main looper; idling the looper
        // runs it before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(VivoManager.sharedManager().getActivity().isFinishing());
    }

    @Test
    public void signStringHoldsTheOrderElseEmpty() throws Exception
    {
        String order = "{funcName: 'getStringForSign', orderId: 'o3', amount: '6.00', goodsDesc: '60 gems', goodsName: 'gem'}";
        JSONObject sign = new JSONObject(XAMain.callFunc(new JSONObject(order)));
        assertEquals("105100", sign.getString("appId"));
        assertEquals("o3", sign.getString("cpOrderNumber"));
        assertEquals("6.00", sign.getString("orderAmount"));
        assertEquals("60 gems", sign.getString("productDesc"));
        assertEquals("gem", sign.getString("productName"));
        // Exactly five keys: the app id plus the four order fields, each renamed, with funcName
        // and orderId left out.
        assertEquals(5, sign.length());

        // With no funcName, with a funcName no module answers, or with amount removed (org.json
        // drops a key that is put as null), every module passes and callFunc returns "".
        assertEquals("", XAMain.callFunc(new JSONObject("{orderId: 'o3'}")));
        assertEquals("", XAMain.callFunc(new JSONObject("{funcName: 'hideFloatButton'}")));
        assertEquals("", XAMain.callFunc(new JSONObject(order).put("amount", null)));
    }

    @Test
    public void paymentNeedsEveryKeyAndToastsItsResult() throws Exception
    {
        // Sign is removed here, so work must return false before the SDK logs any payment.
        assertFalse(XAMain.work(new JSONObject(String.format(ORDER, "o4")).put("sign", null)));
        assertTrue(logs("VivoUnionSDK").isEmpty());

        pay("o5");
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        VivoUnionSDK.setNextPayResult(0, false);
        pay("o6");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        XAMain.login(new JSONObject());
        // An order whose payment was answered must not come back as missed at the next login.
        assertFalse(logs("VivoManager").contains("process: o6"));
        VivoUnionSDK.setNextPayResult(-100, false);
        pay("o7");
        assertEquals("未知状态，请查询订单", ShadowToast.getTextOfLatestToast());
        VivoUnionSDK.setNextPayResult(-2, false);
        pay("o8");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lifeCycleAndUserInfoReachVivo() throws Exception
    {
        // lifeCycle(3) must reach vivo's module, which logs the status under XALog; upUserInfo is
        // only called, and nothing checks it.
        XAMain.lifeCycle(3);
        XAMain.upUserInfo(new JSONObject("{roleId: 'r1'}"));
        assertTrue(logs("XALog").contains("VivoManager lifeCycle, Status : 3"));
    }
}

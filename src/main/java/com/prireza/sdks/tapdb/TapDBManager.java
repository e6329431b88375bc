/*
 * Connects the TapDB analytics SDK to the framework's lifecycle and statistics interfaces through
 * one lazily created instance. sharedManager creates that instance on first use and binds it to
 * XAMain.activity. initParams copies the TapDB settings from a JSON object into fields and fills
 * defaults, while init only raises the enabled flag that inited reports. onCreate starts the SDK
 * from string resources rather than from those fields. upload turns game events into TapDB user,
 * level, server and charge calls, and sends charges only when work-data upload was switched on.
 */
package com.prireza.sdks.tapdb;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tds.tapdb.sdk.TapDB;
import com.prireza.interf.XALifeCycleInterf;
import com.prireza.interf.XAStatInterf;
import com.prireza.main.XAMain;
import com.prireza.util.XALog;
import com.xuegao.sanguogj.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TapDBManager implements XALifeCycleInterf, XAStatInterf
{
    /**
     * Single instance handed out by sharedManager; created on the first call and kept for the
     * process.
     */
    private static TapDBManager xamanager = null;
    private boolean _enabled = false;
    private Activity activity;
    private String appId;
    private String channel;
    private String gameVersion;
    private boolean requestPermission;
    /**
     * Gates charge events in upload; only a TapDBUWD value of exactly 1 turns it on, any other
     * number turns it off, and a missing key leaves it unchanged.
     */
    private boolean uploadWorkData = false;


    /**
     * The activity is read from XAMain.activity once, at creation; later calls return the same
     * instance without refreshing it, so setActivity is the only way to change it.
     */
    public static TapDBManager sharedManager() {
        if (xamanager == null) {
            xamanager = new TapDBManager();
            xamanager.setActivity(XAMain.activity);
        }
        return xamanager;
    }

    public Activity getActivity() {
        return this.activity;
    }

    public String getAppid() {
        return this.appId;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getGameVersion() {
        return this.gameVersion;
    }

    public boolean getRequestPermission() {
        return this.requestPermission;
    }

    public TapDBManager() {
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAppid(String value) {
        this.appId = value;
    }

    public void setChannel(String value) {
        this.channel = value;
    }

    public void setGameVersion(String value) {
        this.gameVersion = value;
    }

    public void setRequestPermission(boolean value) {
        this.requestPermission = value;
    }
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void init(JSONObject params)
    {
        _enabled = true;
    }

    @Override
    public boolean initParams(JSONObject params)
    {
        // Stays false when TapDBAppId is absent, and in that case none of the other keys are read.
        boolean ret = false;
        try {
            if (params.has("TapDBAppId")) {
                this.setAppid(params.getString("TapDBAppId"));
                if (params.has("TapDBChannel")) {
                    this.setChannel(params.getString("TapDBChannel"));
                } else {
                    // Defaults: {"TapDBAppId":"a"} alone yields channel "android", version "1.0"
                    // and requestPermission false.
                    this.setChannel("android");
                }
                if (params.has("TapDBVersion")) {
                    this.setGameVersion(params.getString("TapDBVersion"));
                } else {
                    this.setGameVersion("1.0");
                }
                if (params.has("requestpermission")) {
                    this.setRequestPermission(params.getBoolean("requestpermission"));
                } else {
                    this.setRequestPermission(false);
                }

                // 是否上传工作日志
                if (params.has("TapDBUWD")) {
                    uploadWorkData = params.getInt("TapDBUWD") == 1;
                }

                XALog.I("TapDBManager InitParams appId: " + this.getAppid());
                ret = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean inited()
    {
        return _enabled;
    }

    @Override
    public void upload(JSONObject params)
    {
        XALog.I("TapDBManager upload: " + params );
        try {
            // A missing eventType throws here and the whole event is dropped.
            String eventtype = params.getString("eventType");

            // 登录游戏-账号设置
            if (eventtype.equals("setUser")
                    // 账户注册-账号设置
                    || eventtype.equals("complete_registration")) {
                // If userName is missing, setUser has already been applied before the exception is
                // caught.
                TapDB.setUser(params.getString("userId"));
                TapDB.setName(params.getString("userName"));
            }
            // 上报等级
            else if (eventtype.equals("setLevel")) {
                TapDB.setLevel(params.getInt("level"));
            }
            // 上报服务器
            else if (eventtype.equals("setServer")) {
                TapDB.setServer(params.getString("server"));
            }

            // 是否上传工作日志
            if (!uploadWorkData){
                return;
            }

            // 游戏订单生成
            if (eventtype.equals("onChargeRequest")) {
                // 游戏订单生成，无上报
            }
            // 游戏订单支付
            else if (eventtype.equals("onChargeSuccess")) {
                // Only a successful charge is reported; amount must convert to a long, and any
                // missing field drops the report.
                TapDB.onCharge(params.getString("orderId"),
                        params.getString("product"),
                        params.getLong("amount"),
                        params.getString("currencyType"),
                        params.getString("payment"));
            }
            // 游戏订单取消
            else if (eventtype.equals("onChargeFail")) {
                // 无支付上报
            }
            else if (eventtype.equals("onChargeOnlySuccess")) {
                // 游戏订单生成+支付，为补单
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    @Override
    public void onStart() {

    }

    @Override
    public void lifeCycle(int status) { }

    @Override
    public void onRestart() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Relies on the activity bound by sharedManager or setActivity; a null activity makes the
        // getString calls throw.
        Activity activity = this.getActivity();
        TapDB.init(activity, activity.getString(R.string.TapDB_AppId),
                activity.getString(R.string.TapDB_Channel),
                activity.getString(R.string.TapDB_Version));
        // 不获取 TapTap 设备 ID
        TapDB.closeFetchTapTapDeviceId();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

}

/*
 * Connects the vivo union SDK to the framework for account login, payment, exit and statistics
 * through one lazily created instance. initParams resolves the vivo app id from the JSON
 * parameters or from manifest meta-data and moves the init state from 0 to 1. init then starts the
 * SDK once, registers the missed-order and account callbacks and marks the channel enabled. A
 * successful login stores the openId and sends the user data back through XAMain.dybCallback.
 * Payment takes two calls in order: workParams builds and stores a VivoPayInfo from a signed
 * order, and work submits it.
 */
package com.prireza.sdks.vivo;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.prireza.interf.XACallFuncInterf;
import com.prireza.interf.XAGameInterf;
import com.prireza.interf.XAStatInterf;
import com.prireza.interf.XAWorkInterf;
import com.prireza.main.XAMain;
import com.prireza.util.XALog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoManager implements XACallFuncInterf, XAGameInterf, XAStatInterf, XAWorkInterf {

    private static final String TAG = "VivoManager";

    private static VivoManager _vivoManager = null;
    private Activity activity;
    private boolean _enabled = false;
    /**
     * 0 before parameters are read, 1 after initParams succeeds, 2 once init has run; init also
     * runs from 0, with mAppId still empty.
     */
    private int _initState = 0;
    private String mAppId = "";
    private VivoPayInfo mVivoPayInfo = null;
    /**
     * Filled by the login callback and sent as the external user id in workParams, so an order
     * built before login carries an empty id.
     */
    private String mVivoId = "";
    private String mCpId = "";
    /**
     * Order id of the last order built by workParams; the pay callback only logs it.
     */
    private String cpPayOrderNumber;

    public static final String APP_ID_PARAM = "appId";
    public static final String CP_ORDER_NUMBER = "cpOrderNumber";
    public static final String ORDER_AMOUNT = "orderAmount";
    public static final String ORDER_NUMBER = "orderNumber";
    public static final String PRODUCT_DESC = "productDesc";
    public static final String PRODUCT_NAME = "productName";

    ///////////////////////////////////////////////////////////////////////////
    private void sendMessageToJS(Map<String, String> info) {
        try {
            JSONObject json = new JSONObject();
            for (String key : info.keySet()) {
                json.put(key, info.get(key));
            }
            XAMain.dybCallback(json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on first call with XAMain.activity, which init, login, exit and work all use; a
     * later call returns the same instance without rebinding it.
     */
    public static VivoManager sharedManager() {
        if (_vivoManager == null) {
            _vivoManager = new VivoManager();
            _vivoManager.setActivity(XAMain.activity);
        }
        return _vivoManager;
    }

    public Activity getActivity() {
        return this.activity;
    }

    public String getVivoId()
    {
        return mVivoId;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    public void setVivoId(String vivoId) {
        this.mVivoId = vivoId;
    }

    @Override
    public void init(JSONObject params)
    {
        // Lets the SDK start at most once: after the first run the state is 2 and further calls do
        // nothing.
        if (_initState <= 1) {
            _initState = 2;
            VivoUnionSDK.initSdk(activity, mAppId, false);
            // 初始化丢单结果监听
            VivoUnionSDK.registerMissOrderEventHandler(activity, new MissOrderEventHandler() {
                @Override
                public void process(List<OrderResultInfo> orderResultInfos) {
                    // Collects the vivo transaction numbers of all missed orders and marks them
                    // complete in a single report; the game order numbers are only logged.
                    List<String> transnos = new ArrayList<String>();
                    for (int i = 0; i < orderResultInfos.size(); i++) {
                        Log.i(TAG, "process: " + orderResultInfos.get(i).getCpOrderNumber()); // 游戏cp订单号。
                        transnos.add(orderResultInfos.get(i).getTransNo());
                    }
                    // 将丢单的交易号上报为已完成
                    VivoUnionSDK.reportOrderComplete(transnos, false);
                }
            });
            // 注册账号回调，实例化vivo账号回调
            VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
                @Override
                public void onVivoAccountLogin(String  username, String openId, String authtoken) {
                    VivoManager.sharedManager().setVivoId(openId);
                    // 用户登录回调
                    Map<String, String> info = new HashMap<String, String>();
                    info.put("callbackType", "login");
                    // "0" marks a successful login; login is the only callbackType this class
                    // sends.
                    info.put("code", "0");
                    info.put("userName", username);
                    info.put("openId", openId);
                    info.put("authToken", authtoken);
                    // 登录成功，把用户信息回传给游戏
                    VivoManager.this.sendMessageToJS(info);
                    // Asks for missed orders of this user; any that exist come back through the
                    // handler registered above.
                    VivoUnionSDK.queryMissOrderResult(openId);
                }

                // 用户取消登录时结束进程
                @Override
                public void onVivoAccountLoginCancel() {
                    // Cancelling login ends the whole process rather than returning to the game.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

                @Override
                public void onVivoAccountLogout(int i) {
                }
            });
            // Set only here, after both callbacks are registered; login, lifeCycle and upload
            // check it.
            _enabled = true;
            XALog.I("VivoManager Init");
        }
    }

    @Override
    public boolean initParams(JSONObject params)
    {
        // Once parameters were read, later calls return true without reading them again, so the
        // first resolved app id stays for the process.
        if (_initState > 0) {
            return true;
        }

        boolean ret = true;


        try {
            // An app id in the parameters wins, and VivoCpId is read only alongside it; otherwise
            // the manifest integers VivoAppId and then TT_APPID are tried, so meta-data VivoAppId
            // 12345 gives mAppId "12345".
            if (params.has("VivoAppId")) {
                // 从传入参数获取
                mAppId = params.getString("VivoAppId");
                if (params.has("VivoCpId")) {
                    // 从传入参数获取
                    mCpId = params.getString("VivoCpId");
                }
            } else {
                // 从 Manifest 获取参数
                ApplicationInfo appInfo = activity.getPackageManager()
                        .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                // When the manifest has no meta-data at all, metaData is null, the access throws,
                // and the generic handler below returns false with the state left at 0.
                if (appInfo.metaData.containsKey("VivoAppId"))
                {
                    mAppId = String.valueOf(appInfo.metaData.getInt("VivoAppId"));
                }
                else if (appInfo.metaData.containsKey("TT_APPID"))
                {
                    mAppId = String.valueOf(appInfo.metaData.getInt("TT_APPID"));
                }
            }
            XALog.I("VivoManager VivoAppID: " + mAppId);
            // Reached even when no app id key was found, leaving mAppId empty while the method
            // still returns true.
            _initState = 1;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ret = false;
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    @Override
    public boolean inited()
    {
        return _enabled;
    }

    @Override
    public int getChannelFlag()
    {
        return 13;
    }

    @Override
    public void lifeCycle(int status)
    {
        if (!_enabled) {
            XALog.E("渠道未初始化!");
        } else {
            XALog.I("VivoManager lifeCycle, Status : " + status);
        }
    }

    @Override
    public void upload(JSONObject params)
    {
        if (!_enabled) {
            XALog.E("渠道未初始化!");
        } else {
            XALog.I("VivoManager upload: " + params );
            try {
                String eventtype = params.getString("eventType");
                // 角色创建、角色升级：不上报
                if (eventtype.equals("create_role")
                        || eventtype.equals("setLevel")  ) {
                }
                // 登陆成功：只校验字段
                else if (eventtype.equals("role_login_success")) {
                    params.getString("roleId");
                    params.getString("roleName");
                    params.getInt("roleLevel");
                    params.getString("serverId");
                    params.getString("serverName");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    //登录
    public void login(JSONObject params)
    {
        // Does nothing until init has run; the result arrives through onVivoAccountLogin, not
        // through a return value.
        if (_enabled) {
            VivoUnionSDK.login(activity);
        }

    }

    @Override
    //退出账号，结束进程
    public void logout()
    {
        XALog.I("VivoManager logout");
        // Ending the process is the whole logout; callFunc with funcName logout comes here too.
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    @Override
    public void exit()
    {
        XALog.I("VivoManager exit");
        // The SDK shows its exit prompt; confirming finishes the activity and exits the VM with
        // status 0, cancelling leaves the game running.
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            // 确认退出回调，结束应用
            @Override
            public void onExitConfirm() {
                activity.finish();
                System.exit(0);
            }
            // 取消退出回调，继续游戏
            @Override
            public void onExitCancel() {
            }
        });
    }

    @Override
    public String callFunc(JSONObject params)
    {
        // Returns an empty string when funcName is absent, for every function other than
        // getStringForSign, and on a JSON error.
        if (!params.has("funcName")) {
            return "";
        }
        try {
        String funcName = params.getString("funcName");
        if (funcName.equals("getStringForSign")) {
            // 返回待签名的订单参数
            JSONObject signParams = new JSONObject();
            // Builds the fields to sign from the stored app id and the order; the input here uses
            // amount, while workParams reads the same value as payAmount and expects the signature
            // under sign.
            signParams.put(APP_ID_PARAM, this.mAppId);
            signParams.put(CP_ORDER_NUMBER, params.getString("orderId"));
            signParams.put(ORDER_AMOUNT, params.getString("amount"));
            signParams.put(PRODUCT_DESC, params.getString("goodsDesc"));
            signParams.put(PRODUCT_NAME, params.getString("goodsName"));
            return signParams.toString();
        }
        else if (funcName.equals("hideFloatButton")) {
        }
        else if (funcName.equals("exitGame")) {

        }
        else if (funcName.equals("logout")) {
            logout();
        }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    ///////////////////////////////////////////////////////////////////////////////

    @Override
    public void upUserInfo(JSONObject params)
    {

    }

    ///////////////////////////////////////////////////////////////////////////
    @Override
    public boolean workParams(JSONObject params)
    {
        // All six fields are required; if any is missing the method returns false and mVivoPayInfo
        // keeps whatever order was built before, or null.
        boolean result = true;

        try {

            String orderId = params.getString("orderId");
            String payAmount = params.getString("payAmount");
            String goodsName = params.getString("goodsName");
            String goodsDesc = params.getString("goodsDesc");
            String sign = params.getString("sign");
            String notifyUrl = params.getString("notifyUrl");
            cpPayOrderNumber = orderId;

            VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
            builder.setAppId(mAppId) // vivo 应用 appid
                    .setCpOrderNo(orderId) // CP 订单号
                    .setProductName(goodsName) // 商品名称
                    .setProductDesc(goodsDesc) // 商品描述
                    .setOrderAmount(payAmount) // 订单金额
                    .setNotifyUrl(notifyUrl) // 游戏服务器的充值回调 url
                    .setVivoSignature(sign) // 服务器生成的签名
                    .setExtUid(mVivoId);// vivo 用户 openId

            mVivoPayInfo = builder.build();
        } catch (JSONException e) {
        e.printStackTrace();
        result = false;
    }

        return result;
    }

    @Override
    public void work()
    {
        // Call only after workParams returned true; otherwise the last built order, or null, is
        // submitted.
        VivoUnionSDK.payV2(activity, mVivoPayInfo,new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
                Log.i(TAG, "onVivoPayResult: " + orderResultInfo.getTransNo());
                Log.i(TAG, "CpOrderNumber: "+cpPayOrderNumber + " resultCode = "+resultCode);
                // 0 is success, -1 is cancel, -100 an unknown state to be checked on the order,
                // anything else a failure; each outcome only shows a toast and nothing is sent
                // back to the game.
                if (resultCode == 0) {
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    List<String> transnos = new ArrayList<String>();
                    transnos.add(orderResultInfo.getTransNo());
                    // Marks the paid transaction complete, the same report used for missed orders
                    // in init.
                    VivoUnionSDK.reportOrderComplete(transnos, false);
                    Log.i(TAG, "sendCompleteOrderNotification: "+ orderResultInfo.getTransNo());
                } else if(resultCode == -1){
                    Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
                }else if(resultCode == -100){
                    // 未知状态
                    Toast.makeText(activity, "未知状态，请查询订单", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

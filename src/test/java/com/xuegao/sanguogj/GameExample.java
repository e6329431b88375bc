/*
 * Runs the game's side from start to end in one test and prints instead of asserting.
 * Robolectric's log goes to standard out, and the callback prints each answer. It starts XAMain
 * with vivo and TapDB settings, forwards onCreate, logs in, and uploads a user, a level and a
 * charge. It then asks for the string to sign, pays with a made-up signature and prints the
 * resulting toast.
 */
package com.xuegao.sanguogj;

import android.app.Activity;

import com.prireza.main.XAMain;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the game's part under Robolectric: starts XAMain, logs in, reports statistics and pays.
 * Run it with: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample
{
    @Test
    public void play() throws Exception
    {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XAMain.init(activity, new JSONObject("{VivoAppId: '105001', TapDBAppId: 'sanguogj_tapdb', TapDBUWD: 1}"),
                json -> System.out.println("game got: " + json));
        XAMain.onCreate(null);
        System.out.println("channel: " + XAMain.getChannelFlag());

        XAMain.login(new JSONObject());
        XAMain.upload(new JSONObject("{eventType: 'setUser', userId: '10086', userName: '关羽'}"));
        XAMain.upload(new JSONObject("{eventType: 'setLevel', level: 12}"));
        XAMain.upload(new JSONObject("{eventType: 'onChargeSuccess', orderId: 'A1001', product: '元宝', amount: 600,"
                + " currencyType: 'CNY', payment: 'vivo'}"));

        String order = "{funcName: 'getStringForSign', orderId: 'A1002', amount: '6.00', goodsName: '元宝', goodsDesc: '60 元宝'}";
        System.out.println("to sign: " + XAMain.callFunc(new JSONObject(order)));
        XAMain.work(new JSONObject("{orderId: 'A1002', payAmount: '6.00', goodsName: '元宝', goodsDesc: '60 元宝',"
                + " sign: 'signed-by-server', notifyUrl: 'http://localhost/notify'}"));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Starts XAMain twice in a JVM where nothing else has started it. With empty params, TapDB stays
 * unstarted, yet the sign string from callFunc still carries an appId. Then a second init that
 * brings TapDBAppId starts TapDB. Under TapDBUWD 0, a setServer and a charge upload together leave
 * exactly one TapDB log line.
 */
package com.prireza.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prireza.sdks.tapdb.TapDBManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * A start without settings in params, in a JVM of its own (surefire forks one a class): vivo's app id
 * comes from the manifest, and TapDB waits for TapDBAppId.
 */
@RunWith(RobolectricTestRunner.class)
public class XAMainDefaultsTest
{
    @Test
    public void startWithoutParamsUsesTheManifestAndTapDBWaitsForItsAppId() throws Exception
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Empty params: a module that needs its settings here leaves inited false, so a later init
        // can still start it.
        XAMain.init(activity, new JSONObject(), json -> { });
        assertFalse(TapDBManager.sharedManager().inited());
        String sign = XAMain.callFunc(new JSONObject("{funcName: 'getStringForSign', orderId: 'o1', amount: '1',"
                + " goodsDesc: 'd', goodsName: 'n'}"));
        assertEquals("105001", new JSONObject(sign).getString("appId"));

        // Modules that are already started are skipped on this init; only TapDB, which now gets
        // its app id, is started.
        XAMain.init(activity, new JSONObject("{TapDBAppId: 'tap1', TapDBUWD: 0}"), json -> { });
        assertTrue(TapDBManager.sharedManager().inited());
        XAMain.upload(new JSONObject("{eventType: 'setServer', server: 's1'}"));
        XAMain.upload(new JSONObject("{eventType: 'onChargeSuccess', orderId: 'o1', product: 'gem', amount: 600,"
                + " currencyType: 'CNY', payment: 'vivo'}"));
        // Counts every TapDB line from this start and both uploads; the test fixes the total, not
        // which call wrote it.
        assertEquals(1, ShadowLog.getLogsForTag("TapDB").size());
    }
}

/*
 * Keeps one static registry of modules keyed by integer and fans each game call out to the modules
 * that implement the called interface. init stores the activity and the answer callback, has
 * ManagerRegister fill the registry, then starts each statistics module that accepts the params;
 * the other calls need init to have run first. Every fan-out walks the registry in ascending key
 * order. Most calls reach every matching module, while getChannelFlag and callFunc take a single
 * answer instead.
 */
package com.prireza.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.ValueCallback;

import com.prireza.interf.XACallFuncInterf;
import com.prireza.interf.XAGameInterf;
import com.prireza.interf.XALifeCycleInterf;
import com.prireza.interf.XAStatInterf;
import com.prireza.interf.XAWorkInterf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * The game's entry point: starts the modules that ManagerRegister registers and routes each call
 * to the modules that implement its interface, in key order. Modules answer through dybCallback.
 */
public class XAMain
{
    public static Activity activity = null;
    private static ValueCallback<String> callback = null;
    /**
     * The TreeMap keeps modules in ascending key order, which decides who is called first; putting
     * a key that is already present replaces that module.
     */
    private static final Map<Integer, Object> managers = new TreeMap<Integer, Object>();

    public static void registerWorkManger(int key, Object manager)
    {
        managers.put(key, manager);
    }

    /**
     * Builds a fresh list on each call by type test, so a module that implements several
     * interfaces appears in each matching list, always in key order.
     */
    private static <T> List<T> managers(Class<T> type)
    {
        List<T> list = new ArrayList<T>();
        for (Object manager : managers.values()) {
            if (type.isInstance(manager)) {
                list.add(type.cast(manager));
            }
        }
        return list;
    }

    /**
     * A module that throws ends the loop, so modules with higher keys miss that call.
     */
    private static <T> void each(Class<T> type, Consumer<T> call)
    {
        for (T manager : managers(type)) {
            call.accept(manager);
        }
    }

    public static void init(Activity activity, JSONObject params, ValueCallback<String> callback)
    {
        // The activity comes first: each module copies it once, in its sharedManager().
        XAMain.activity = activity;
        XAMain.callback = callback;
        // Registration runs again on every init; because registerWorkManger uses put, a key that
        // is already present is overwritten rather than added twice.
        new ManagerRegister().registerMangerList();
        for (XAStatInterf manager : managers(XAStatInterf.class)) {
            // Checking inited first means a second init never restarts a running module. A module
            // whose initParams rejects these params stays unstarted and can still start on a later
            // init, as TapDB does in XAMainDefaultsTest.
            if (!manager.inited() && manager.initParams(params)) {
                manager.init(params);
            }
        }
    }

    /**
     * The answer is sent as the JSON's string form; callback stays null until init runs, so this
     * must not be called earlier.
     */
    public static void dybCallback(JSONObject json)
    {
        callback.onReceiveValue(json.toString());
    }

    ///////////////////////////////////////////////////////////////////////////
    public static void lifeCycle(int status)
    {
        each(XAStatInterf.class, manager -> manager.lifeCycle(status));
    }

    public static void upload(JSONObject params)
    {
        each(XAStatInterf.class, manager -> manager.upload(params));
    }

    public static int getChannelFlag()
    {
        List<XAGameInterf> list = managers(XAGameInterf.class);
        // Only the lowest-keyed game module decides the flag; 0 means no game module is
        // registered.
        return list.isEmpty() ? 0 : list.get(0).getChannelFlag();
    }

    public static void login(JSONObject params)
    {
        each(XAGameInterf.class, manager -> manager.login(params));
    }

    public static void logout()
    {
        each(XAGameInterf.class, manager -> manager.logout());
    }

    public static void exit()
    {
        each(XAGameInterf.class, manager -> manager.exit());
    }

    public static void upUserInfo(JSONObject params)
    {
        each(XAGameInterf.class, manager -> manager.upUserInfo(params));
    }

    public static String callFunc(JSONObject params)
    {
        // Modules that come later in key order never see a call that an earlier module answered.
        // Each module must return a string, with an empty string meaning the call is not its own.
        // If no module knows the funcName, the loop ends and "" is returned.
        for (XACallFuncInterf manager : managers(XACallFuncInterf.class)) {
            String ret = manager.callFunc(params);
            if (!ret.isEmpty()) {
                return ret;
            }
        }
        return "";
    }

    /** Pays through every module whose workParams accepts params; true when one payment started. */
    public static boolean work(JSONObject params)
    {
        boolean ret = false;
        // The loop does not stop at the first match: if two modules accept the same params, both
        // pay and ret stays true.
        for (XAWorkInterf manager : managers(XAWorkInterf.class)) {
            if (manager.workParams(params)) {
                manager.work();
                ret = true;
            }
        }
        return ret;
    }

    ///////////////////////////////////////////////////////////////////////////
    public static void onCreate(Bundle savedInstanceState)
    {
        each(XALifeCycleInterf.class, manager -> manager.onCreate(savedInstanceState));
    }

    public static void onStart()
    {
        each(XALifeCycleInterf.class, manager -> manager.onStart());
    }

    public static void onRestart()
    {
        each(XALifeCycleInterf.class, manager -> manager.onRestart());
    }

    public static void onResume()
    {
        each(XALifeCycleInterf.class, manager -> manager.onResume());
    }

    public static void onPause()
    {
        each(XALifeCycleInterf.class, manager -> manager.onPause());
    }

    public static void onStop()
    {
        each(XALifeCycleInterf.class, manager -> manager.onStop());
    }

    public static void onDestroy()
    {
        each(XALifeCycleInterf.class, manager -> manager.onDestroy());
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        each(XALifeCycleInterf.class, manager -> manager.onActivityResult(requestCode, resultCode, data));
    }

    public static void onSaveInstanceState(Bundle outState)
    {
        each(XALifeCycleInterf.class, manager -> manager.onSaveInstanceState(outState));
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState)
    {
        each(XALifeCycleInterf.class, manager -> manager.onRestoreInstanceState(savedInstanceState));
    }

    public static void onBackPressed()
    {
        each(XALifeCycleInterf.class, manager -> manager.onBackPressed());
    }

    public static void onConfigurationChanged(Configuration newConfig)
    {
        each(XALifeCycleInterf.class, manager -> manager.onConfigurationChanged(newConfig));
    }

    public static void onNewIntent(Intent intent)
    {
        each(XALifeCycleInterf.class, manager -> manager.onNewIntent(intent));
    }
}

/*
 * Matches the Android Activity callbacks one to one. XAMain passes each call, with its arguments
 * unchanged, to every implementing module in ascending registration key. A module gets only the
 * callbacks the game forwards.
 */
package com.prireza.interf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game activity's callbacks, forwarded through XAMain.
 */
public interface XALifeCycleInterf
{
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);
}

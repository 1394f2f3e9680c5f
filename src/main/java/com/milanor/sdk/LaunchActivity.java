/*
 * Entry activity that starts MainActivity only when no MainActivity instance has been recorded
 * yet, and finishes itself in both cases so it never stays on screen.
 */
package com.milanor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class LaunchActivity extends Activity {

    /**
     * Set in onCreate and never cleared, so it keeps pointing at the finished activity.
     */
    public static LaunchActivity _instance = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _instance = this;

        Log.d("Unity", "[MainAcitivty] main activity created");

        if (MainActivity.GetInstance() == null) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    public static LaunchActivity GetInstance() {
        return _instance;
    }

    public Context GetApplicationContext()
    {
        return getApplicationContext();
    }
}

package com.lorsatix.plynk;

import android.content.Intent;
import android.os.Bundle;

import com.ixvoria.plugins.adobe.AdobeAnalytics;
import com.getcapacitor.BridgeActivity;
import com.localytics.androidx.Localytics;

public class MainActivity extends BridgeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String appName = getString(R.string.app_name);
        // This literal is not read from BuildConfig.VERSION_NAME, so it changes only when edited
        // here.
        String appVersion = "2.16.2";
        String userAgent = appName + "/" + appVersion;
        String existingUserAgent = System.getProperty("http.agent");
        // For example "Name/2.16.2 " plus the old agent. If http.agent is unset, Java string
        // concatenation appends "null". An activity recreated in the same process finds the agent
        // already prefixed and leaves it as it is.
        String combinedUserAgent = userAgent + " " + existingUserAgent;
        if (existingUserAgent == null || !existingUserAgent.startsWith(userAgent + " ")) {
            System.setProperty("http.agent", combinedUserAgent);
        }

        AdobeAnalytics.init(getApplication());
        Localytics.registerPush();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeAnalytics.resume(getApplication());
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeAnalytics.pause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is stored before super and Localytics run, so their getIntent() calls see
        // it and not the launch intent.
        setIntent(intent);
        super.onNewIntent(intent);

        Localytics.onNewIntent(this, intent);
    }

}

package com.landalio;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.landalio.devicesdk.DeviceSDK;
import com.landalio.mobilesdk.BehavioEditText;
import com.landalio.mobilesdktools.SafeCaller;
import com.landalio.touchsdk.NavigationListener;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WiringTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void addDeviceIdAddsDeviceRow() throws Exception {
        JSONArray row = new DeviceSDK(context).addDeviceId(new JSONArray()).getJSONArray(0);
        assertEquals(SafeCaller.DeviceSDK.getDevicedata(context).toString(), row.get(1).toString());
    }

    @Test
    public void navigationListenerLogsFocusAndPaste() throws Exception {
        LinearLayout root = new LinearLayout(context);
        EditText plain = new EditText(context);
        BehavioEditText field = new BehavioEditText(context);
        root.addView(plain);
        root.addView(field);
        NavigationListener listener = new NavigationListener(root);
        plain.getOnFocusChangeListener().onFocusChange(plain, true);
        field.onPaste();
        assertEquals(3, listener.getEvents().length());
    }
}

/*
 * Robolectric tests that drive the Capacitor Biometrics plugin through a real MainActivity bridge
 * and the FIDO SDK classes. Each plugin method is called by reflection with a PluginCall whose
 * reply Rec captures, so a test reads either the resolved JSON or the rejection message. setUp
 * loads the plugin, and the SDK refuses the licence. Registration, authentication, discovery and
 * deregistration still work through SdkCore, and the tests go through that whole cycle.
 * Transaction confirmation is driven by clicking the plugin's AlertDialog through Robolectric
 * shadows.
 */
package com.solberia.plugins.biometrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.MessageHandler;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginResult;
import com.lorsatix.plynk.MainActivity;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IUafRegistrationExCallback;
import com.qualevik.fido.client.sdk.core.impl.SdkCore;
import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.controller.CaptureCompleteListener;
import com.qualevik.sdk.authenticator.controller.FingerprintCaptureControllerProtocol;
import com.solberia.plugins.biometrics.fragments.finger.FingerprintFragment;

import java.lang.reflect.Proxy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBiometricManager;

@RunWith(RobolectricTestRunner.class)
public class BiometricsTest {

    /**
     * Keeps the reply instead of posting it to the web view. A success sets ok (an empty object
     * when it carries no data) and clears err. An error sets err to its "message" field and ok to
     * null. While both are null the call has not answered yet, which confirm relies on.
     */
    static class Rec extends MessageHandler {
        JSONObject ok;
        String err;

        Rec(Bridge bridge) { super(bridge, bridge.getWebView(), null); }

        @Override
        public void sendResponseMessage(PluginCall call, PluginResult success, PluginResult error) {
            try {
                ok = error == null ? (success == null ? new JSONObject() : new JSONObject(success.toString())) : null;
                err = error == null ? null : new JSONObject(error.toString()).getString("message");
            } catch (Exception e) { throw new RuntimeException(e); }
        }
    }

    private Bridge bridge;
    private Biometrics plugin;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its bridge exists. The
        // plugin tested here is a separate instance, given that bridge and loaded by hand.
        bridge = Robolectric.buildActivity(MainActivity.class).setup().get().getBridge();
        plugin = new Biometrics();
        plugin.setBridge(bridge);
        plugin.load();
    }

    /**
     * Every call uses callback id "1" and the JSON in data. method must name a public plugin
     * method that takes a PluginCall. An exception thrown inside it arrives wrapped in an
     * InvocationTargetException from invoke.
     */
    private Rec call(String method, String data) throws Exception {
        Rec rec = new Rec(bridge);
        PluginCall call = new PluginCall(rec, "Biometrics", "1", method, new JSObject(data));
        Biometrics.class.getMethod(method, PluginCall.class).invoke(plugin, call);
        return rec;
    }

    /**
     * groups is a JSON array of authenticator groups, which is put into a request with challenge
     * c1. The request is passed as a string under fidoRegistrationRequest. The method returns the
     * fidoRegistrationResponse string, or null if the call was rejected or has not answered.
     */
    private String register(String groups) throws Exception {
        String req = "{\"challenge\":\"c1\",\"authenticators\":" + groups + "}";
        Rec rec = call("registerAuthenticator", new JSONObject().put("fidoRegistrationRequest", req).toString());
        return rec.ok == null ? null : rec.ok.getString("fidoRegistrationResponse");
    }

    /**
     * keyId and extra are spliced in unescaped. extra must start with a comma, as in
     * ,"transaction":"Pay 5", or be empty.
     */
    private Rec authenticate(String keyId, String extra) throws Exception {
        String req = "{\"challenge\":\"c2\",\"keyId\":\"" + keyId + "\"" + extra + "}";
        return call("authenticate", new JSONObject().put("fidoAuthenticationRequest", req).toString());
    }

    @Test
    public void loadIsRefusedTheLicence() throws Exception {
        // sdkInitialized resolves even though the licence was refused, reporting isInitialized
        // false and the refusal text. reset, by contrast, rejects with that text.
        JSONObject ok = call("sdkInitialized", "{}").ok;
        assertFalse(ok.getBoolean("isInitialized"));
        assertEquals("License refused: the license given is not a valid license", ok.getString("initializeError"));
        assertTrue(call("reset", "{}").err.startsWith("License refused"));
    }

    @Test
    public void biometricsAvailableFollowsTheDevice() throws Exception {
        // The plugin must ask the system BiometricManager on each call, since changing the shadow
        // between two calls changes the answer.
        ShadowBiometricManager shadow = Shadow.extract(bridge.getContext().getSystemService(BiometricManager.class));
        shadow.setCanAuthenticate(true);
        assertTrue(call("biometricsAvailable", "{}").ok.getBoolean("isAvailable"));
        shadow.setCanAuthenticate(false);
        assertFalse(call("biometricsAvailable", "{}").ok.getBoolean("isAvailable"));
    }

    @Test
    public void deviceIdIsStable() throws Exception {
        String id = call("getDeviceId", "{}").ok.getString("deviceId");
        assertNotNull(id);
        assertEquals(id, call("getDeviceId", "{}").ok.getString("deviceId"));
    }

    /**
     * With a transaction the plugin does not answer at once, so ok must still be null. It must
     * show a dialog whose message is the transaction text. After the click, idling the main looper
     * runs the work the click posted, so the reply is in rec before it is returned.
     */
    private Rec confirm(Rec rec, int button) {
        assertNull(rec.ok);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pay 5", Shadows.shadowOf(dialog).getMessage());
        dialog.getButton(button).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return rec;
    }

    @Test
    public void registerAuthenticateDeregister() throws Exception {
        // The passcode group comes first and the fingerprint group second. The response names F1,
        // so registration picks the fingerprint group even though it is not first.
        JSONObject reg = new JSONObject(register("[[{\"aaid\":\"P1\",\"factor\":\"PASSCODE\"}],[{\"aaid\":\"F1\",\"factor\":\"FINGERPRINT\"}]]"));
        assertEquals("c1", reg.getString("challenge"));
        assertEquals("F1", reg.getString("aaid"));
        String keyId = reg.getString("keyId");
        assertTrue(call("discoverAuthenticators", "{}").ok.getJSONArray("authenticators").toString().contains("F1"));

        // Plain authentication must echo challenge c2 and the registered keyId.
        JSONObject auth = new JSONObject(authenticate(keyId, "").ok.getString("fidoAuthenticationResponse"));
        assertEquals("c2", auth.getString("challenge"));
        assertEquals(keyId, auth.getString("keyId"));
        // The negative button must reject with "Transaction not confirmed". The positive button
        // must resolve with the transaction text in the response.
        assertEquals("Transaction not confirmed", confirm(authenticate(keyId, ",\"transaction\":\"Pay 5\""), AlertDialog.BUTTON_NEGATIVE).err);
        auth = new JSONObject(confirm(authenticate(keyId, ",\"transaction\":\"Pay 5\""), AlertDialog.BUTTON_POSITIVE).ok.getString("fidoAuthenticationResponse"));
        assertEquals("Pay 5", auth.getString("transaction"));

        String dereg = new JSONObject().put("fidoDeregistrationRequest", "{\"keyId\":\"" + keyId + "\"}").toString();
        // Deregistration resolves once. A second deregistration of the same key, and any later
        // authentication with it, must reject because the key is gone.
        assertNotNull(call("deregisterAuthenticator", dereg).ok);
        assertEquals("Key not registered: " + keyId, call("deregisterAuthenticator", dereg).err);
        assertEquals("Key not registered: " + keyId, authenticate(keyId, "").err);
    }

    @Test
    public void unregisteredKeyFails() throws Exception {
        assertEquals("Key not registered: never", authenticate("never", "").err);
    }

    @Test
    public void missingRequestRejectsTheCall() throws Exception {
        // With no request in the call data, both methods reject with the same text.
        // registerAuthenticator names the missing field instead, as checked below.
        assertEquals("Request could not be read", call("authenticate", "{}").err);
        assertEquals("Request could not be read", call("deregisterAuthenticator", "{}").err);
    }

    @Test
    public void noFingerprintGroupRejectsTheCall() throws Exception {
        String req = "{\"challenge\":\"c1\",\"authenticators\":[[{\"aaid\":\"P1\",\"factor\":\"PASSCODE\"}]]}";
        assertEquals("No fingerprint authenticator available", call("registerAuthenticator", new JSONObject().put("fidoRegistrationRequest", req).toString()).err);
        // A passcode key registered with the SDK directly: authenticating with it offers no fingerprint group either.
        String[] keyId = new String[1];
        // The proxy answers only two callbacks and returns null for every other method. The test
        // needs register to call back before it returns, because keyId[0] is read right after.
        SdkCore.getInstance().register(req, (IUafRegistrationExCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IUafRegistrationExCallback.class}, (proxy, method, args) -> {
            // args[0] is the array of groups and args[1] the callback to answer; the first group,
            // the passcode one, is chosen.
            if (method.getName().equals("chooseAuthenticator")) ((IChooseAuthenticatorCallback) args[1]).onChooseAuthenticatorComplete(((com.qualevik.fido.client.sdk.model.Authenticator[][]) args[0])[0]);
            if (method.getName().equals("onUafRegistrationComplete")) keyId[0] = new JSONObject((String) args[0]).getString("keyId");
            return null;
        }));
        assertEquals("No fingerprint authenticator available", authenticate(keyId[0], "").err);
        assertEquals("Must provide an fidoRegistrationRequest", call("registerAuthenticator", "{}").err);
    }

    @Test
    public void fingerprintScreenStartsCapture() {
        // FINGERPRINT registration maps to FingerprintFragment, while FACE authentication gets
        // null.
        CustomCaptureFragmentFactory factory = new CustomCaptureFragmentFactory();
        assertEquals(FingerprintFragment.class, factory.getRegistrationFragment(Authenticator.Factor.FINGERPRINT, null));
        assertNull(factory.getAuthenticationFragment(Authenticator.Factor.FACE, null));
        StringBuilder log = new StringBuilder();
        FingerprintFragment fragment = new FingerprintFragment();
        // This controller completes the capture as soon as capture starts, and it logs both calls.
        fragment.setController(new FingerprintCaptureControllerProtocol() {
            public void startCapture(Fragment f, CaptureCompleteListener listener) { log.append("start;"); listener.onCaptureComplete(); }

            public void stopCapture() { log.append("stop;"); }
        });
        // commitNow runs the fragment's lifecycle before it returns. By then the fragment must
        // have started capture and then stopped it after the completion.
        bridge.getActivity().getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        assertEquals("start;stop;", log.toString());
        assertEquals(1000, fragment.getParentActivityTerminationDelay());
    }
}

/*
 * Robolectric tests for the UAF client's relaying activities, its ADOS certificate handling and
 * its retry counter, all run against shared singletons. The dispatchers deliver every outcome to
 * one listener, which appends it to a single log, so the asserts in errorPaths read a string that
 * grows with each step. setUp gives SdkCore the application context and a new empty parameter
 * Bundle. The certificate and retry tests then put their settings into that Bundle through
 * getParameters before they build the class under test.
 */
package com.qualevik.fido.client.sdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.qualevik.fido.client.sdk.ados.AdosCertificateHandler;
import com.qualevik.fido.client.sdk.ados.AdosStorage;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.impl.SdkCore;
import com.qualevik.fido.client.sdk.exts.ExtensionException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UafClientPartsTest {

    /**
     * The log of outcomes, written as ok:<result> or error:<code> with no separator. JUnit makes a
     * new test instance for each test method, so the log starts empty in every test.
     */
    private final StringBuilder outcome = new StringBuilder();
    /**
     * One listener serves both dispatchers, so an outcome alone does not show which dispatcher
     * delivered it. errorPaths clears one dispatcher's listener at a time to tell them apart.
     */
    private final AuthenticateResultDispatcher.Listener listener = new AuthenticateResultDispatcher.Listener() {
        public void onSuccess(String result) { outcome.append("ok:").append(result); }

        public void onError(Error error) { outcome.append("error:").append(error.getCode()); }
    };

    @Before
    public void setUp() {
        AuthenticateResultDispatcher.getInstance().setListener(listener);
        GetRegistrationsResultDispatcher.getInstance().setListener(listener);
        // A context is needed before anything reaches SharedPreferences through SdkCore, as
        // AdosStorage does.
        SdkCore.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Later tests add keys to the Bundle that getParameters returns, so each test needs its
        // own new Bundle here.
        SdkCore.getInstance().setParameters(new Bundle());
    }

    /**
     * Starts an activity of the given type with "{}" under requestKey and returns the whole log so
     * far, not just the outcome of this run. With a null identifier the activity is only created.
     * Otherwise the activity must start an intent aimed at that package. It then gets resultCode
     * back with a "message" of "reply", so a success shows up as "ok:reply".
     */
    private String run(Class<? extends Activity> type, String requestKey, String identifier, int resultCode) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(requestKey, "{}");
        // The client activity reads the target package from UafClientIdentifier and the ASM
        // activities read it from UafAsmIdentifier, so the key depends on the type.
        if (identifier != null) start.putExtra(type == UafClientAuthenticateActivity.class ? "UafClientIdentifier" : "UafAsmIdentifier", identifier);
        ShadowActivity shadow = Shadows.shadowOf(Robolectric.buildActivity(type, start).create().get());
        if (identifier != null) {
            Intent sentIntent = shadow.getNextStartedActivity();
            assertEquals(identifier, sentIntent.getPackage());
            // receiveResult delivers the reply to the activity at once, so the outcome is already
            // in the log when run returns.
            shadow.receiveResult(sentIntent, resultCode, new Intent().putExtra("message", "reply"));
        }
        return outcome.toString();
    }

    @Test
    public void asmAuthenticateReachesDispatcher() {
        assertEquals("ok:reply", run(UafAsmAuthenticateActivity.class, "AuthenticateAsmRequest", "com.example.asm", Activity.RESULT_OK));
    }

    @Test
    public void asmGetRegistrationsReachesDispatcher() {
        assertEquals("ok:reply", run(UafAsmGetRegistrationsActivity.class, "GetRegistrationsAsmRequest", "com.example.asm", Activity.RESULT_OK));
    }

    @Test
    public void clientAuthenticateReachesDispatcher() {
        assertEquals("ok:reply", run(UafClientAuthenticateActivity.class, "AuthenticationRequest", "com.example.client", Activity.RESULT_OK));
    }

    @Test
    public void errorPaths() {
        // With no identifier the activity must report error 1003 during create, without starting
        // anything.
        assertEquals("error:1003", run(UafAsmAuthenticateActivity.class, "AuthenticateAsmRequest", null, 0));
        // With this listener cleared, a report through GetRegistrationsResultDispatcher would
        // reach a null listener and append nothing. The second 1003 can therefore only come
        // through AuthenticateResultDispatcher.
        GetRegistrationsResultDispatcher.getInstance().setListener(null);
        assertEquals("error:1003error:1003", run(UafClientAuthenticateActivity.class, "AuthenticationRequest", null, 0));
        GetRegistrationsResultDispatcher.getInstance().setListener(listener);
        // Cleared the other way round, the third 1003 proves that the get-registrations activity
        // reports through GetRegistrationsResultDispatcher.
        AuthenticateResultDispatcher.getInstance().setListener(null);
        assertEquals("error:1003error:1003error:1003", run(UafAsmGetRegistrationsActivity.class, "GetRegistrationsAsmRequest", null, 0));
        // Here an identifier is given but the reply is RESULT_CANCELED, which is expected to give
        // error 1004.
        assertEquals("error:1003error:1003error:1003error:1004", run(UafAsmGetRegistrationsActivity.class, "GetRegistrationsAsmRequest", "com.example.asm", Activity.RESULT_CANCELED));
        // This intent has no request extra at all, and create() alone must report error 255.
        Robolectric.buildActivity(UafAsmGetRegistrationsActivity.class, new Intent(RuntimeEnvironment.getApplication(), UafAsmGetRegistrationsActivity.class)).create();
        assertEquals("error:1003error:1003error:1003error:1004error:255", outcome.toString());
    }

    /**
     * The decChain setting is a comma-separated list of Base64 entries, leaf first and ending with
     * the rootCert setting. A chain in that order is stored as given and a DEK is kept with it.
     */
    @Test
    public void handleDecChainKeepsAValidChain() throws Exception {
        // NO_WRAP leaves out line breaks, so the joined chain is exactly leaf, comma, root.
        String leaf = Base64.encodeToString("leaf".getBytes(), Base64.NO_WRAP), root = Base64.encodeToString("root".getBytes(), Base64.NO_WRAP);
        Bundle parameters = SdkCore.getInstance().getParameters();
        parameters.putString("com.qualevik.sdk.ados.rootCert", root);
        parameters.putString("com.qualevik.sdk.ados.decChain", leaf + "," + root);
        new AdosCertificateHandler().handleDecChain(null);
        assertEquals(leaf + "," + root, AdosStorage.getDecChain());
        assertNotNull(AdosStorage.getDek());
        // The reversed chain ends in the leaf, not in rootCert. It must be refused with
        // ExtensionException and leave the chain stored by the first call in place.
        parameters.putString("com.qualevik.sdk.ados.decChain", root + "," + leaf);
        try {
            new AdosCertificateHandler().handleDecChain(null);
            fail();
        } catch (ExtensionException expected) {
            assertEquals(leaf + "," + root, AdosStorage.getDecChain());
        }
    }

    /**
     * No rootCert setting is put in this test's Bundle, so even a one-entry chain must be refused.
     */
    @Test
    public void handleDecChainRefusesAChainWithoutARootCertificate() {
        SdkCore.getInstance().getParameters().putString("com.qualevik.sdk.ados.decChain", Base64.encodeToString("leaf".getBytes(), Base64.NO_WRAP));
        try {
            new AdosCertificateHandler().handleDecChain(null);
            fail();
        } catch (ExtensionException expected) {
            // A refusal must store neither the chain nor a DEK.
            assertNull(AdosStorage.getDecChain());
            assertNull(AdosStorage.getDek());
        }
    }

    /**
     * The retries setting is read as text. "2" gives 2, and two decrements bring it to 0.
     */
    @Test
    public void retriesCountDownToZero() {
        SdkCore.getInstance().getParameters().putString("com.qualevik.user.retriesRemaining", "2");
        UserAuthRetryAttemptManager manager = new UserAuthRetryAttemptManager();
        assertEquals(2, manager.getUserRetryAttempts());
        manager.decrementUserRetryAttempts();
        manager.decrementUserRetryAttempts();
        assertEquals(0, manager.getUserRetryAttempts());
        // A value that is not a number, such as "x", must give USER_RETRIES_REMAINING_NONE. A new
        // manager is built to read the changed setting.
        SdkCore.getInstance().getParameters().putString("com.qualevik.user.retriesRemaining", "x");
        assertEquals(UserAuthRetryAttemptManager.USER_RETRIES_REMAINING_NONE, new UserAuthRetryAttemptManager().getUserRetryAttempts());
    }
}

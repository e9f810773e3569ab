/*
 * Tests the Plaid plugin's presentPlaidLinkUsingLinkToken flow under Robolectric. MainActivity's
 * plugin starts PlaidActivity for a result, PlaidActivity starts Link through OpenPlaidLink, and
 * the Link result flows back to settle the plugin call. The link helper delivers both activity
 * results in order, so each test only picks the Link result. The tests check that a success
 * resolves, that a plain exit resolves and that an exit with an error rejects.
 */
package com.lorsatix.plugins.capacitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;

import com.getcapacitor.JSObject;
import com.lorsatix.plugins.capacitor.plaid.PlaidActivity;
import com.lorsatix.plynk.MainActivity;
import com.plaid.link.OpenPlaidLink;
import com.plaid.link.configuration.LinkTokenConfiguration;
import com.plaid.link.result.LinkError;
import com.plaid.link.result.LinkErrorCode;
import com.plaid.link.result.LinkExit;
import com.plaid.link.result.LinkExitMetadata;
import com.plaid.link.result.LinkInstitution;
import com.plaid.link.result.LinkSuccess;
import com.plaid.link.result.LinkSuccessMetadata;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaidPluginTest.ShadowOpenPlaidLink.class, instrumentedPackages = "com.plaid.link.OpenPlaidLink")
public class PlaidPluginTest {
    /**
     * The result code handed to the Link result in the success case; the exit cases use
     * Activity.RESULT_OK.
     */
    private static final int PLAID_SUCCESS = 96171;

    /** The Link screen can't start here (its resources don't link), so only the contract's intent is stood in for; parseResult stays Plaid's. */
    @Implements(OpenPlaidLink.class)
    public static class ShadowOpenPlaidLink {
        @Implementation
        protected Intent createIntent(Context context, LinkTokenConfiguration configuration) {
            // The intent carries the configuration's token, so the test can check that the
            // plugin's linkToken reached Link.
            return new Intent("com.plaid.link.LINK").putExtra("token", configuration.getToken());
        }
    }

    /** Runs the link flow; the Link screen's part is answered with the result intent Plaid's contract parses. */
    private JSObject link(int resultCode, Parcelable linkResult) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PluginCalls calls = new PluginCalls(activity.getBridge());
        // send is used instead of call because the call settles only after both activities have
        // returned their results.
        calls.send("Plaid", "presentPlaidLinkUsingLinkToken", new JSObject().put("linkToken", "link-sandbox-1"));
        ShadowActivity.IntentForResult toPlaidActivity = null;
        // The plugin starts PlaidActivity asynchronously, so the loop idles the main looper for up
        // to 100 rounds of 20 ms; if nothing starts, the test fails on the null.
        for (int i = 0; i < 100 && toPlaidActivity == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            toPlaidActivity = shadowOf(activity).getNextStartedActivityForResult();
        }
        // PlaidActivity is built from the captured intent itself, so it sees exactly the extras
        // the plugin sent.
        PlaidActivity plaid = Robolectric.buildActivity(PlaidActivity.class, toPlaidActivity.intent).setup().get();
        ShadowActivity.IntentForResult toLink = shadowOf(plaid).getNextStartedActivityForResult();
        assertEquals("link-sandbox-1", toLink.intent.getStringExtra("token"));
        // The Link result travels under the extra link_result, which is the extra Plaid's own
        // parseResult reads.
        shadowOf(plaid).receiveResult(toLink.intent, resultCode, new Intent().putExtra("link_result", linkResult));
        assertTrue(plaid.isFinishing());
        // The main activity gets RESULT_CANCELED with no data, yet the tests expect success, so
        // the outcome comes from what PlaidActivity passed on and not from this result.
        shadowOf(activity).receiveResult(toPlaidActivity.intent, Activity.RESULT_CANCELED, null);
        // Returns the message the call settled with, as {success, data, error}.
        return calls.next();
    }

    @Test
    public void successResolvesWithPublicTokenAndMetadata() throws Exception {
        JSObject result = link(PLAID_SUCCESS, new LinkSuccess("public-sandbox-1",
                new LinkSuccessMetadata(new LinkInstitution("ins_1", "Bank"), Collections.emptyList(), "session-1", "{\"m\":1}")));

        assertTrue(result.getBool("success"));
        assertEquals("public-sandbox-1", result.getJSObject("data").getString("publicToken"));
        assertEquals("{\"m\":1}", result.getJSObject("data").getString("metaData"));
    }

    @Test
    public void exitResolvesAndExitWithErrorRejects() throws Exception {
        // An exit without an error resolves and still passes along its metadata JSON.
        JSObject exit = link(Activity.RESULT_OK, new LinkExit(null, new LinkExitMetadata(null, null, "req-1", "session-2", "{\"e\":0}")));
        assertTrue(exit.getBool("success"));
        assertEquals("{\"e\":0}", exit.getJSObject("data").getString("metaData"));

        LinkError error = new LinkError(LinkErrorCode.ItemError.INVALID_CREDENTIALS.INSTANCE, "Wrong password", "Wrong password", "{}");
        JSObject failed = link(Activity.RESULT_OK, new LinkExit(error, new LinkExitMetadata(null, null, "req-2", "session-3", "{\"e\":1}")));
        assertFalse(failed.getBool("success"));
        // The rejection message joins the display message, the error code and the exit metadata
        // JSON in this fixed order.
        assertEquals("Error with plaid link: " + error.getDisplayMessage() + " error code: " + error.getErrorCode()
                + " Metadata: {\"e\":1}", failed.getJSObject("error").getString("message"));
    }

    @Test
    public void missingLinkTokenRejects() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A missing linkToken rejects before any activity starts, so call can wait for the answer
        // directly.
        JSObject result = new PluginCalls(activity.getBridge()).call("Plaid", "presentPlaidLinkUsingLinkToken", new JSObject());
        assertEquals("Must provide a linkToken", result.getJSObject("error").getString("message"));
    }
}

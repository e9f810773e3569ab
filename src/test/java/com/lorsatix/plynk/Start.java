/*
 * The run test starts the app and checks each entry in capacitor.plugins.json: whether the bridge
 * holds a plugin under the id derived from that class. It then parses the call lines passed to
 * main and runs them in order. call posts each message through the WebView's androidBridge
 * interface, as the page does. It then waits until the JavaScript the bridge evaluates answers
 * that callback id.
 */
package com.lorsatix.plynk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import com.getcapacitor.Bridge;
import com.getcapacitor.MessageHandler;
import com.getcapacitor.annotation.CapacitorPlugin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android would (CustomApplicationClass, then MainActivity with its Capacitor
 * bridge) under Robolectric, the host here, and calls plugin methods as the page's JavaScript does:
 * each argument "PLUGIN.method {json}" is posted to the bridge's androidBridge interface, and what
 * the call resolved or rejected with is printed. Not a test: run it with ./start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * A static counter, so callback ids stay unique across every call in one run: start1, start2
     * and so on.
     */
    private static int callbackCount;

    public static void main(String[] args) {
        // JUnit creates the test instance itself, so each argument becomes one line of this
        // property and run splits it again.
        System.setProperty("start.calls", String.join("\n", args));
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("MainActivity started; http.agent: " + System.getProperty("http.agent"));
        Bridge bridge = activity.getBridge();
        JSONArray plugins = new JSONArray(read(activity.getAssets().open("capacitor.plugins.json")));
        for (int i = 0; i < plugins.length(); i++) {
            String className = plugins.getJSONObject(i).getString("classpath");
            boolean loaded = bridge.getPlugin(pluginId(className)) != null;
            System.out.println("plugin " + className + ": " + (loaded ? "loaded" : "not loaded"));
        }
        String calls = System.getProperty("start.calls", "");
        for (String line : calls.split("\n")) {
            // Blank lines are skipped, which also covers a run with no arguments, where the
            // property is "".
            if (line.isBlank()) continue;
            // The plugin is everything before the first dot, the method runs up to the first
            // space, and the rest is the options JSON. "TMXSDK.profile" gives TMXSDK, profile and
            // {}. A line with no dot makes substring throw and ends the run.
            int dot = line.indexOf('.');
            int space = line.indexOf(' ');
            String plugin = line.substring(0, dot);
            String method = line.substring(dot + 1, space < 0 ? line.length() : space);
            String options = space < 0 ? "{}" : line.substring(space + 1);
            System.out.println(line + " -> " + call(bridge, plugin, method, options));
        }
    }

    /** Posts one call to the bridge as window.androidBridge.postMessage does, and waits for the answer. */
    public static String call(Bridge bridge, String plugin, String method, String options) throws Exception {
        WebView webView = bridge.getWebView();
        // The pre-increment makes start1 the first id.
        String callbackId = "start" + (++callbackCount);
        JSONObject message = new JSONObject()
                .put("callbackId", callbackId)
                .put("pluginId", plugin)
                .put("methodName", method)
                .put("options", new JSONObject(options));
        ((MessageHandler) shadowOf(webView).getJavascriptInterface("androidBridge")).postMessage(message.toString());
        // SystemClock is advanced 20 ms per round by idleFor, so the 10,000 ms deadline arrives
        // after about 500 rounds.
        long end = SystemClock.uptimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            // The last evaluated script is only taken when it names this call's callbackId, so an
            // earlier call's answer is never mistaken for this one.
            if (js != null && js.contains("\"callbackId\":\"" + callbackId + "\"")) {
                // The answer is the JSON between the first "(" and the last ")", the argument of
                // the JavaScript callback the bridge evaluated.
                JSONObject answer = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
                return answer.getBoolean("success")
                        ? "resolved " + answer.optJSONObject("data")
                        : "rejected " + answer.getJSONObject("error").optString("message");
            }
            if (SystemClock.uptimeMillis() > end) {
                return "no answer";
            }
            // The real sleep gives the plugins' background threads time, and idleFor moves looper
            // time forward so delayed main-looper tasks come due.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }

    private static String pluginId(String className) {
        try {
            Class<?> pluginClass = Class.forName(className);
            CapacitorPlugin annotation = pluginClass.getAnnotation(CapacitorPlugin.class);
            // An empty name in the annotation means the plugin id falls back to the class's simple
            // name.
            return annotation.name().isEmpty() ? pluginClass.getSimpleName() : annotation.name();
        } catch (ClassNotFoundException e) {
            // When the class isn't on the classpath, the full class name is used as the id for the
            // lookup.
            return className;
        }
    }

    private static String read(InputStream in) throws Exception {
        // try-with-resources on the existing stream closes it once all bytes are read.
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

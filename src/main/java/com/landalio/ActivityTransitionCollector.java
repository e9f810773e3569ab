/*
 * Registers with Google Play services for ENTER and EXIT transitions of six activity types, and
 * appends each reported event to a JSON array. The constructor runs checkPreconditions, which
 * checks a runtime permission, two class lookups and Play services availability before
 * startUpdates builds the request. startUpdates also creates a package-scoped broadcast
 * PendingIntent and registers a non-exported receiver. The request's success listener sets
 * updatesActive, and its failure listener unregisters the receiver. The receiver checks the
 * action, extracts the result and appends [uptime, activityType] entries to transitionLog, which
 * toJSON returns and resetLog replaces.
 */
package com.landalio;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.landalio.mobilesdk.LogBridge;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Holds one Context for its whole lifetime, and every Play services call and receiver registration
 * goes through it. All work starts from the constructor.
 */
public class ActivityTransitionCollector {

    // Opaque-predicate state: only read and written by the guard checks, never affects behaviour.
    public static int guardValueA = 47;
    /**
     * Every guard check computes v * (v + guardOffset) % guardDivisor. With 1 and 2 that is a
     * product of two consecutive integers mod 2, which is 0: e.g. 47 * 48 = 2256 and 2256 % 2 = 0.
     * So while these fields keep their values, the guarded branches don't run.
     */
    public static int guardOffset = 1;
    public static int guardDivisor = 2;
    /**
     * Some checks compare against this instead of 0. It starts at 0 and is only reassigned inside
     * guarded branches, so those comparisons also stay false.
     */
    public static int guardValueB = 0;
    private static final String shortLabel;
    private static final String longLabel;
    private final Context context;
    /**
     * Public, and toJSON returns this same instance. Each element is a two-item array [uptime
     * millis, activity type] appended by the receiver.
     */
    public JSONArray transitionLog = new JSONArray();
    /**
     * Set only by startUpdates and cleared by stopUpdates. It is the receiver that stopUpdates and
     * the request failure listener unregister.
     */
    private ActivityRecognitionReceiver receiver;
    /**
     * Broadcast target handed to Play services. removeActivityTransitionUpdates needs this same
     * instance to stop delivery, and it is canceled once removal succeeds.
     */
    private PendingIntent pendingIntent;
    /**
     * Becomes true only when the request task succeeds, which happens asynchronously. Right after
     * construction, stopIfActive and startIfActive do nothing until that callback has run.
     */
    private boolean updatesActive = false;

    static {
        // Both labels are decoded once when the class loads, each from the seed values the helper
        // generators return at that moment.
        shortLabel = StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x666231e9), (char) (StateRandom.getSeed() ^ 0x893e6de9));
        int seed = StateRandom.getSeed();
        int value = guardValueA;
        if (value * (guardOffset + value) % guardDivisor != 0) {
            guardValueA = 82;
            guardValueB = 0;
        }
        longLabel = StringDecoder.decodeLong("", (char) (seed ^ 0x893e6d86), (char) (HashMixer.getSeed() ^ 0x41e6bed3), (char) (XorShiftRandom.nextInt() ^ 0x666231b6));
    }

    /**
     * Setup runs synchronously here. A failed permission, class or Play services check leaves
     * updatesActive false and the collector inert, and throws nothing to the caller.
     */
    public ActivityTransitionCollector(Context context) {
        this.context = context;
        checkPreconditions();
    }

    /**
     * Static accessor that lets the local listener classes reach the private receiver. It returns
     * the field's current value, which is null after stopUpdates.
     */
    public static ActivityTransitionCollector.ActivityRecognitionReceiver getReceiver(ActivityTransitionCollector collector) {
        int value = constantSixtySeven();
        if (value * (guardOffset + value) % constantTwo() != 0) {
            guardValueA = constantSixtySeven();
            guardValueB = constantSixtySeven();
        }

        return collector.receiver;
    }

    public static int constantZero() {
        return 0;
    }

    public static int constantTwo() {
        return 2;
    }

    public static int constantSixtySeven() {
        return 67;
    }

    /**
     * Undoes startUpdates in two independent halves: the removal request runs asynchronously,
     * while the receiver is unregistered at once without waiting for the task. It leaves
     * updatesActive unchanged, which is what lets startIfActive resume later.
     */
    private void stopUpdates() {
        if (context != null && pendingIntent != null) {
            ActivityRecognitionClient activityClient =
                    ActivityRecognition.getClient(context);
            try {
                Task<Void> task =
                        activityClient.removeActivityTransitionUpdates(pendingIntent);

                // The local listener classes keep no collector reference of their own; they reach
                // the enclosing collector through ActivityTransitionCollector.this.
                class RemoveSuccessListener implements OnSuccessListener<Void> {
                    public static int guardValueC = 1;

                    public static int divisorTwo() {
                        return 2;
                    }

                    public static int constantEightyThree() {
                        return 83;
                    }

                    @Override
                    public void onSuccess(Void unused) {
                        // Canceling only after removal succeeds keeps the PendingIntent valid for
                        // the removal call itself. The field still holds the canceled instance
                        // afterwards.
                        getPendingIntent(ActivityTransitionCollector.this).cancel();
                        String tag = StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6ddf), (char) (StateRandom.getSeed() ^ 0x893e6de9));
                        int seed = StateRandom.getSeed();
                        int value = constantEightyThree();
                        if (value * (guardValueC + value) % divisorTwo() != 0) {
                            guardValueC = 96;
                        }

                        LogBridge.i(tag, StringDecoder.decodeShort("", (char) (seed ^ 0x893e6dcf), (char) (HashMixer.getSeed() ^ 0x41e6be21)));
                    }
                }

                task.addOnSuccessListener(new RemoveSuccessListener());

                class RemoveFailureListener implements OnFailureListener {
                    public static int guardValueD = 28;
                    public static int guardValueE = 1;
                    public static int guardValueF = 2;
                    public static int guardValueG = 0;

                    public static int constantSixtyEight() {
                        return 68;
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // A removal failure is only logged. The receiver is still unregistered
                        // below, so no broadcast reaches it afterwards.
                        String tag = StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be94), (char) (HashMixer.getSeed() ^ 0x41e6be25));
                        char first = (char) (HashMixer.getSeed() ^ 0x41e6be68);
                        int seed = HashMixer.getSeed();
                        int value = guardValueD;
                        if ((guardValueE + value) * value % guardValueF != guardValueG) {
                            guardValueD = constantSixtyEight();
                            guardValueG = 6;
                        }

                        LogBridge.e(tag, StringDecoder.decodeLong("", first, (char) (seed ^ 0x41e6be4c), (char) (StateRandom.getSeed() ^ 0x893e6dee)), exception);
                    }
                }

                task.addOnFailureListener(new RemoveFailureListener());
            } catch (SecurityException e) {
                // A SecurityException from the removal call is logged as a warning with its text,
                // and execution goes on to unregister the receiver.
                String tag = StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889ca6), (char) (StateRandom.getSeed() ^ 0x893e6de5));
                int value = guardValueA;
                if ((guardOffset + value) * value % guardDivisor != constantZero()) {
                    guardValueA = 82;
                    guardValueB = constantSixtySeven();
                }
                LogBridge.w(tag, StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c50), (char) (StateRandom.getSeed() ^ 0x893e6de4)) + e.toString());
            }
        }

        // Nulling receiver after unregistering makes a second stopUpdates skip this block.
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }

    }

    /**
     * Static accessor used by the removal success listener to cancel the PendingIntent.
     */
    public static PendingIntent getPendingIntent(ActivityTransitionCollector collector) {
        if ((constantSixtySeven() + guardOffset) * constantSixtySeven() % guardDivisor !=
                guardValueB) {
            guardValueA = 15;
            guardValueB = constantSixtySeven();
        }

        return collector.pendingIntent;
    }

    /**
     * Requests ENTER and EXIT for STILL, WALKING, IN_VEHICLE, ON_BICYCLE, RUNNING and ON_FOOT,
     * twelve transitions in all. Only each event's activity type reaches the log, so an enter and
     * an exit of the same type produce alike entries.
     */
    private ActivityTransitionRequest buildTransitionRequest() {
        List<ActivityTransition> transitions = new ArrayList();

        transitions.add((new ActivityTransition.Builder()).setActivityType(DetectedActivity.STILL).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build());
        transitions.add((new ActivityTransition.Builder()).setActivityType(DetectedActivity.STILL).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT).build());
        transitions.add((new ActivityTransition.Builder()).setActivityType(DetectedActivity.WALKING).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build());
        transitions.add((new ActivityTransition.Builder()).setActivityType(DetectedActivity.WALKING).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT).build());
        // The vehicle builder is created before the guard check and used after it; the check
        // doesn't touch it.
        ActivityTransition.Builder vehicleEnterBuilder = new ActivityTransition.Builder();
        int value = guardValueA;
        if (value * (guardOffset + value) % guardDivisor != 0) {
            guardValueA = constantSixtySeven();
            guardValueB = 0;
        }
        transitions.add(vehicleEnterBuilder.setActivityType(DetectedActivity.IN_VEHICLE).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build());
        transitions.add((new ActivityTransition.Builder()).setActivityType(DetectedActivity.IN_VEHICLE).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT).build());
        transitions.add((new ActivityTransition.Builder()).setActivityType(DetectedActivity.ON_BICYCLE).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build());
        transitions.add((new ActivityTransition.Builder()).setActivityType(DetectedActivity.ON_BICYCLE).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT).build());
        transitions.add((new ActivityTransition.Builder()).setActivityType(DetectedActivity.RUNNING).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build());
        transitions.add((new ActivityTransition.Builder()).setActivityType(DetectedActivity.RUNNING).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT).build());
        transitions.add((new ActivityTransition.Builder()).setActivityType(DetectedActivity.ON_FOOT).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build());
        transitions.add((new ActivityTransition.Builder()).setActivityType(DetectedActivity.ON_FOOT).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT).build());
        return new ActivityTransitionRequest(transitions);
    }

    /**
     * Runs the checks in a fixed order: permission, first class lookup, Play services
     * availability, second class lookup, and only then startUpdates. Any failure returns early and
     * leaves updatesActive false.
     */
    private void checkPreconditions() {
        String permission;
        // API 29 (Q) and later check one permission string and earlier releases another; both are
        // decoded at call time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permission =
                    StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c63), (char) (XorShiftRandom.nextInt() ^ 0x666231b3));
            int value = guardValueA;
            if ((guardOffset + value) * value % guardDivisor != guardValueB) {
                guardValueA = constantSixtySeven();
                guardValueB = 58;
            }
        } else {
            permission =
                    StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6daf), (char) (HashMixer.getSeed() ^ 0x41e6be20), (char) (SeedSource.nextSeed() ^ 0xcd889ca5));
        }

        try {
            // checkSelfPermission only reads the grant state and never prompts. updatesActive
            // stays false here, so startIfActive alone will not retry after the permission is
            // granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                LogBridge.i(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d25), (char) (XorShiftRandom.nextInt() ^ 0x666231b9)), StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x666231e0), (char) (SeedSource.nextSeed() ^ 0xcd889ca0)) + Build.VERSION.SDK_INT + StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be3f), (char) (SeedSource.nextSeed() ^ 0xcd889cf5), (char) (0xcd889ca0 ^ SeedSource.nextSeed())));
                updatesActive = false;
                return;
            }

            // Loading the named class before calling GoogleApiAvailability means a
            // ClassNotFoundException ends setup in the catch below instead of at the Play services
            // call.
            Class.forName(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6d48), (char) (StateRandom.getSeed() ^ 0x893e6d9a), (char) (SeedSource.nextSeed() ^ 0xcd889ca6)));
            int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

            // Any result other than SUCCESS stops setup, including results the user could resolve;
            // no resolution dialog is shown.
            if (availability != ConnectionResult.SUCCESS) {
                LogBridge.i(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6db7), (char) (StateRandom.getSeed() ^ 0x893e6de4)), StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x66623173), (char) (HashMixer.getSeed() ^ 0x41e6bef3), (char) (SeedSource.nextSeed() ^ 0xcd889ca4)));
                updatesActive = false;
                return;
            }

            char first = (char) (HashMixer.getSeed() ^ 0x41e6be5d);
            int seed = SeedSource.nextSeed();
            // A second class lookup must also succeed before updates are requested. Its exception
            // goes to the same catch.
            Class.forName(StringDecoder.decodeLong("", first, (char) (seed ^ 0xcd889c2a), (char) (0xcd889ca0 ^ SeedSource.nextSeed())));
            startUpdates();
        } catch (ClassNotFoundException e) {
            LogBridge.i(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6d4b), (char) (HashMixer.getSeed() ^ 0x41e6bef5), (char) (SeedSource.nextSeed() ^ 0xcd889ca7)), StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6da7), (char) (0xcd889ca4 ^ SeedSource.nextSeed())));
            updatesActive = false;
        }
    }

    /**
     * Writes the flag for the local listener classes and returns the value it was given.
     */
    public static boolean setUpdatesActive(ActivityTransitionCollector collector, boolean active) {
        if (guardValueA * (guardOffset + guardValueA) % guardDivisor != 0) {
            guardValueA = constantSixtySeven();
            guardValueB = 44;
        }

        collector.updatesActive = active;
        return active;
    }

    /**
     * Each call builds a new receiver and registers it, but the field keeps only the latest one.
     * stopUpdates must run between two starts for every registration to be undone.
     */
    private void startUpdates() {
        // With no context nothing is registered, and the flag is cleared.
        if (context == null) {
            updatesActive = false;
        } else {
            ActivityTransitionRequest request = buildTransitionRequest();
            ActivityRecognitionClient activityClient = ActivityRecognition.getClient(context);

            if (guardValueA * (guardOffset + guardValueA) % guardDivisor !=
                    guardValueB) {
                guardValueA = 31;
                guardValueB = 56;
            }

            Intent intent = new Intent(StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x66623156), (char) (XorShiftRandom.nextInt() ^ 0x666231b3)));
            // Setting the package makes the intent explicit. Recent Android releases refuse a
            // mutable PendingIntent that wraps an implicit intent.
            intent.setPackage(context.getPackageName());
            // FLAG_MUTABLE lets Play services add the transition result extras when it fires the
            // intent. Request code 0 with an equal intent returns the existing PendingIntent on
            // later calls instead of creating a second one.
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
            receiver = new ActivityRecognitionReceiver();

            // RECEIVER_NOT_EXPORTED stops other apps from sending to this receiver. Registering
            // before the request puts the receiver in place before the first delivery.
            ContextCompat.registerReceiver(context, receiver, new IntentFilter(StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x66623161), (char) (HashMixer.getSeed() ^ 0x41e6be23))), ContextCompat.RECEIVER_NOT_EXPORTED);

            try {
                // The task completes later, and updatesActive changes only in its listeners, not
                // here.
                Task<Void> task = activityClient.requestActivityTransitionUpdates(request, pendingIntent);

                class RequestSuccessListener implements OnSuccessListener {
                    public static int guardValueH = 91;
                    public static int guardValueI = 1;
                    public static int guardValueJ = 2;
                    public static int guardValueK = 0;

                    public static int constantFortyFive() {
                        return 45;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        if (guardValueH * (guardValueI + guardValueH) % guardValueJ != 0) {
                            guardValueH = 53;
                            guardValueK = constantFortyFive();
                        }

                        onSuccess((Void) o);
                    }

                    public void onSuccess(Void unused) {
                        // This is the only place the flag turns true, which marks that
                        // stopIfActive has updates to remove.
                        setUpdatesActive(ActivityTransitionCollector.this, true);

                        if (guardValueH * (guardValueI + guardValueH) % guardValueJ !=
                                guardValueK) {
                            guardValueH = constantFortyFive();
                            guardValueK = constantFortyFive();
                        }

                        LogBridge.i(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6dd4), (char) (SeedSource.nextSeed() ^ 0xcd889ca3)), StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c66), (char) (SeedSource.nextSeed() ^ 0xcd889ca1)));
                    }
                }

                task.addOnSuccessListener(new RequestSuccessListener());

                class RequestFailureListener implements OnFailureListener {
                    public static int guardValueL = 1;
                    public static int guardValueM = 2;
                    public static int guardValueN = 18;

                    public static int constantNinetyOne() {
                        return 91;
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // On failure, the receiver registered above is unregistered through the
                        // collector's context and the flag is cleared.
                        Context context = getContext(ActivityTransitionCollector.this);

                        if (guardValueN * (guardValueL + guardValueN) %
                                guardValueM != 0) {
                            guardValueN = 21;
                            guardValueL = constantNinetyOne();
                        }

                        context.unregisterReceiver(getReceiver(ActivityTransitionCollector.this));
                        setUpdatesActive(ActivityTransitionCollector.this, false);

                        LogBridge.e(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c43), (char) (SeedSource.nextSeed() ^ 0xcd889ca4)), StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889cc8), (char) (StateRandom.getSeed() ^ 0x893e6dec), (char) (SeedSource.nextSeed() ^ 0xcd889ca3)), exception);
                    }
                }

                task.addOnFailureListener(new RequestFailureListener());
            } catch (SecurityException e) {
                // A SecurityException from the request is logged. The receiver registered above
                // stays registered, and updatesActive keeps its value.
                LogBridge.w(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6bea3), (char) (HashMixer.getSeed() ^ 0x41e6be2b)), StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889c76), (char) (StateRandom.getSeed() ^ 0x893e6d60), (char) (SeedSource.nextSeed() ^ 0xcd889ca2)) + e.toString());
            }

        }
    }

    /**
     * stopUpdates leaves the flag true, so a later startIfActive requests updates again; the two
     * calls work as pause and resume.
     */
    public void stopIfActive() {
        if (updatesActive) {
            try {
                // throw null raises a NullPointerException, which the catch takes, so stopUpdates
                // runs on every call while updatesActive is true.
                throw null;
            } catch (Exception exception) {
                guardValueA = constantSixtySeven();
                stopUpdates();
            }
        }
    }

    /**
     * Resumes only a collector whose request once succeeded, and does not rerun
     * checkPreconditions. A permission revoked since then shows up as the SecurityException caught
     * in startUpdates.
     */
    public void startIfActive() {
        if (updatesActive) {
            startUpdates();
        }
    }

    /**
     * Swaps in a new array instead of clearing the old one. An array earlier returned by toJSON
     * keeps its entries and stops receiving new ones.
     */
    public void resetLog() {
        JSONArray newArray = new JSONArray();

        if (guardValueA * (guardOffset + guardValueA) % guardDivisor != 0) {
            guardValueA = 92;
            guardValueB = constantSixtySeven();
        }

        transitionLog = newArray;
    }

    /**
     * Returns the live array, not a copy, so the caller sees later appends until resetLog replaces
     * it.
     */
    public JSONArray toJSON() {
        if (guardValueA * (guardOffset + guardValueA) % guardDivisor != 0) {
            guardValueA = 31;
            guardValueB = constantSixtySeven();
        }

        return transitionLog;
    }

    /**
     * Used by the request failure listener to unregister the receiver through the collector's
     * context.
     */
    public static Context getContext(ActivityTransitionCollector collector) {
        if ((constantSixtySeven() + guardOffset) * constantSixtySeven() % guardDivisor !=
                guardValueB) {
            guardValueA = constantSixtySeven();
            guardValueB = constantSixtySeven();
        }

        return collector.context;
    }

    /**
     * A non-static inner class, so it can append to the enclosing collector's transitionLog.
     */
    private class ActivityRecognitionReceiver extends BroadcastReceiver {
        public static int guardValueO = 1;
        public static int guardValueP = 2;
        public static int guardValueQ = 0;
        public static int guardValueR = 57;

        private ActivityRecognitionReceiver() {
        }

        public static int constantThirtyOne() {
            return 31;
        }

        private void logTransitionEvent(ActivityTransitionEvent event) {
            // Events are dropped while transitionLog is null; it is a public field that outside
            // code can assign.
            if (transitionLog != null) {
                JSONArray eventArray = new JSONArray();
                // The timestamp comes from SystemClock.uptimeMillis at delivery, which excludes
                // deep sleep, not from the event's own time. A WALKING event, for example, is
                // stored as [uptime, 7].
                eventArray.put(SystemClock.uptimeMillis());
                int trap = 4;

                // Always throws ArithmeticException; the entry is recorded in the handler.
                try {
                    while (true) {
                        trap /= 0;
                    }
                } catch (Exception e) {
                    guardValueR = constantThirtyOne();
                    eventArray.put(event.getActivityType());
                    transitionLog.put(eventArray);
                }
            }

        }

        /**
         * Each event in the result is logged in delivery order; a result with no events adds
         * nothing.
         */
        private void processResult(ActivityTransitionResult result) {
            for (ActivityTransitionEvent event : result.getTransitionEvents()) {
                logTransitionEvent(event);
                if ((constantThirtyOne() + guardValueO) * constantThirtyOne() %
                        guardValueP != guardValueQ) {
                    guardValueR = 19;
                    guardValueQ = 83;
                }
            }

        }

        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            // The expected action is decoded on every delivery and compared with TextUtils.equals,
            // which treats two nulls as equal and a null against a string as different.
            String expectedAction = StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d9b), (char) (XorShiftRandom.nextInt() ^ 0x666231b3));

            if (guardValueR * (guardValueO + guardValueR) % guardValueP != 0) {
                guardValueR = 71;
                guardValueO = constantThirtyOne();
            }

            String action = intent.getAction();

            // Broadcasts with any other action return before their extras are read.
            if (!TextUtils.equals(expectedAction, action)) {
                return;
            }

            // hasResult is checked before extractResult, and a null result is skipped as well, so
            // an intent without transition data leaves the log unchanged.
            if (ActivityTransitionResult.hasResult(intent)) {
                ActivityTransitionResult result =
                        ActivityTransitionResult.extractResult(intent);
                if (result != null) {
                    processResult(result);
                }
            }

        }
    }
}

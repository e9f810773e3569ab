/*
 * Finds the EditText fields of one activity's root view and of the windows listed after it, and
 * attaches a per-field delegate to each field that is not ignored, wrapping the field's own focus
 * listener. Fields are collected by breadth-first walks over view trees, and the walks install
 * this object as hierarchy listener so subtrees added or removed later are registered or released.
 * Other windows are reached by reflection, and their callbacks are replaced with a
 * DialogWindowHandler once. The delegates map is the shared state: add fills it, and
 * onChildViewRemoved, the focus-gain sweep and removeAll release entries and drop them.
 */
package com.landalio.mobilesdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.landalio.EventSink;
import com.landalio.HashMixer;
import com.landalio.SeedSource;
import com.landalio.StateRandom;
import com.landalio.StringDecoder;
import com.landalio.WindowCallbackWrapper;
import com.landalio.XorShiftRandom;
import com.landalio.mobilesdk.tools.Utils;
import com.landalio.touchsdk.TouchSDK;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Adds and removes the listeners of EditText fields.
 *
 * The class is constructed to process a root view and all its children.
 * Listeners are attached to the edit text fields found there and in the
 * windows added after the root view, and removed again when the fields go away.
 */
public class EditTextHandler implements ViewGroup.OnHierarchyChangeListener
{
    /**
     * Keys are held weakly, so an entry can vanish once its EditText is garbage-collected. Every
     * lookup here therefore tolerates a null delegate.
     */
    private WeakHashMap<EditText, BehavioEditTextDelegate> delegates = new WeakHashMap<>();
    private View rootView;
    /**
     * Identity is compared against the Activity found for each other window; only windows of this
     * same object are processed.
     */
    private Context context;
    /**
     * Simple class name of the context, used in every log line and, when a window has no Activity,
     * as the substring that must appear in the window view's toString().
     */
    private String contextName;
    private TouchSDK touchSdk;
    private EventSink eventSink;
    private BehavioAndroidSDKImplConfig config;
    /**
     * Read once in the constructor, so later changes to config.listenHierarchyChanges() have no
     * effect on this instance.
     */
    private boolean hierarchyListenerDisabled;
    private final String placeholder = StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889cec), (char) (SeedSource.nextSeed() ^ 0xcd889c76), (char) (HashMixer.getSeed() ^ 0x41e6be25));

    /**
     * The context is expected to be the activity that owns rootView, since wrapWindowCallbacks
     * matches other windows against it by identity or by class name.
     */
    public EditTextHandler(Context context, TouchSDK touchSdk, View rootView, EventSink eventSink, BehavioAndroidSDKImplConfig config)
    {
        this.context = context;
        this.touchSdk = touchSdk;
        this.rootView = rootView;
        this.eventSink = eventSink;
        this.config = config;
        hierarchyListenerDisabled = !config.listenHierarchyChanges();
        contextName = context.getClass().getSimpleName();

        // Registration of the root tree must come first; the window scan then skips rootView and
        // only handles windows that come after it.
        registerChildren(rootView);

        wrapWindowCallbacks();
    }

    /**
     * Walks the list of window root views in order and handles only those after rootView; if
     * rootView is not in the list, start stays -1 and nothing is processed. Each accepted window
     * has its fields registered and, when its Window can be reached, its callback wrapped.
     */
    private void wrapWindowCallbacks()
    {
        // On a reflection failure this list is empty and the loop does nothing.
        List<View> views = findAllWindowViews();
        int start = -1;

        for (int i = 0; i < views.size(); i++)
        {
            View dialogRoot = views.get(i);

            // The index of rootView marks where the windows of interest begin; rootView itself is
            // skipped by the i <= start test below.
            if (dialogRoot == rootView)
            {
                start = i;
            }

            if (start != -1)
            {
                if (i <= start)
                {
                    continue;
                }

                // DrawView roots are never scanned or wrapped.
                if (dialogRoot instanceof DrawView)
                {
                    continue;
                }

                Context ctx = null;
                // May be null when the view is not of the expected window class or reflection
                // fails; the Activity test and callback wrapping are then skipped.
                Window window = getViewWindow(dialogRoot);

                if (window != null)
                {
                    ctx = window.getDecorView().getContext();
                }

                Activity activity = null;
                if (ctx != null)
                {
                    // Unwraps ContextWrapper layers; null when the chain never reaches an
                    // Activity.
                    activity = findActivity(ctx);
                }

                if (activity != null)
                {
                    // A window that belongs to a different Activity is left untouched.
                    if (activity != context)
                    {
                        continue;
                    }
                }
                else
                {
                    // no activity found: match the view by its string form
                    if (!dialogRoot.toString().contains(contextName))
                    {
                        continue;
                    }
                }

                if ((constantThirtyOne() + checkStep) * constantThirtyOne() % constantTwo() != checkMarker)
                {
                    checkCounter = constantThirtyOne();
                    checkMarker = constantThirtyOne();
                }
                LogBridge.d(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6bebf), (char) (HashMixer.getSeed() ^ 0x41e6be23)), StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be12), (char) (HashMixer.getSeed() ^ 0x41e6bef8), (char) (StateRandom.getSeed() ^ 0x893e6dec)) +  contextName +  StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x666231f4), (char) (HashMixer.getSeed() ^ 0x41e6bedf), (char) (XorShiftRandom.nextInt() ^ 0x666231b5)) + dialogRoot.toString());
                // Registering a window that was already scanned is harmless, because add skips
                // fields whose focus listener is already a BehavioFocusChangeListener with a
                // delegate.
                registerChildren(dialogRoot);

                if (window != null)
                {
                    Window.Callback curCb = window.getCallback();
                    // The instanceof check keeps repeated scans from stacking wrappers on the same
                    // window, since onWindowFocusChanged calls this method again on every focus
                    // loss.
                    if (!(curCb instanceof WindowCallbackWrapper) && !(curCb instanceof DialogWindowHandler))
                    {
                        ViewGroup viewGroup = Utils.getViewGroup(dialogRoot, context);
                        // The previous callback is passed in so the handler can pass events on to
                        // it.
                        DialogWindowHandler dialogWindowHandler = new DialogWindowHandler(curCb, this, touchSdk, viewGroup, dialogRoot.toString());
                        window.setCallback(dialogWindowHandler);
                    }
                }
            }
        }
    }

    /**
     * Decides masking in a fixed order of precedence: the field callback's type, then the resource
     * entry name in the masked set, then the normal set, then the anonymous-masking switch, and
     * finally the input type. A name found in both the masked and normal sets counts as masked
     * because the masked set is checked first.
     */
    private boolean isMaskedField(EditText editText)
    {
        if (null != config.getFieldCallback())
        {
            // A null type, or a type matching neither constant, falls through to the resource-name
            // rules.
            String type = config.getFieldCallback().getFieldType(editText);
            if (null != type)
            {
                if (type.equals(StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x66623181), (char) (StateRandom.getSeed() ^ 0x893e6ded))))
                {
                    return true;
                }
                if (type.equals(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6de8), (char) (StateRandom.getSeed() ^ 0x893e6dfa), (char) (HashMixer.getSeed() ^ 0x41e6be27))))
                {
                    return false;
                }
            }
        }
        try
        {
            Resources res = editText.getResources();
            if ((checkStep + checkCounter) * checkCounter % checkDivisor != checkMarker)
            {
                checkCounter = 4;
                checkMarker = 98;
            }
            // Throws Resources.NotFoundException for a field whose id has no resource entry, such
            // as one with no id, which skips both name sets.
            String entryName = res.getResourceEntryName(editText.getId());

            if (!entryName.isEmpty())
            {
                Set<String> maskedCol = config.getMaskedFields();

                if (maskedCol.contains(entryName))
                {
                    return true;
                }

                if (config.getNormalFields().contains(entryName))
                {
                    return false;
                }
            }
        }
        catch (Resources.NotFoundException ignored)
        {
        }
        // When anonymous masked collection is on, every field not settled above is masked,
        // regardless of input type.
        if (config.isAnonymousMaskedCollection())
        {
            return true;
        }
        return isSensitiveInputType(editText.getInputType());
    }

    /**
     * Gives the field callback a second chance 500 ms after registration, when the app may have
     * set up the field further, and copies any changed name or type onto the delegate.
     */
    private void scheduleFieldSync(final EditText editText)
    {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (checkCounter * (checkStep + checkCounter) % checkDivisor != 0)
        {
            checkCounter = 8;
            checkMarker = 61;
        }

        // Runs on the main thread; by then the field may have been unregistered, in which case
        // delegates.get returns null and nothing is changed.
        mainHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (config.getFieldCallback() != null)
                {
                    // A null or blank name leaves the current delegate name as it is, the same
                    // rule resolveFieldName applies at registration.
                    String newName = config.getFieldCallback().getFieldName(editText);
                    if (newName != null && !newName.trim().isEmpty())
                    {
                        BehavioEditTextDelegate delegate = delegates.get(editText);
                        if (delegate != null)
                        {
                            final String curName = delegate.getFieldName();
                            if (!curName.equals(newName))
                            {
                                LogBridge.v(StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889c3f), (char) (XorShiftRandom.nextInt() ^ 0x66623177), (char) (SeedSource.nextSeed() ^ 0xcd889ca5)), StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c13), (char) (SeedSource.nextSeed() ^ 0xcd889ca0)) + contextName + StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x66623148), (char) (StateRandom.getSeed() ^ 0x893e6de9)) + delegate.getFieldName() + StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be64), (char) (StateRandom.getSeed() ^ 0x893e6de4)) + newName);
                                delegate.setFieldName(newName);
                            }
                        }
                    }

                    // Unlike the name, a type is only applied when it equals one of two specific
                    // constants; any other non-null value is ignored here.
                    String type = config.getFieldCallback().getFieldType(editText);
                    if (null != type)
                    {
                        if (type.equals(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x66623113), (char) (SeedSource.nextSeed() ^ 0xcd889c3d), (char) (SeedSource.nextSeed() ^ 0xcd889ca3))) || type.equals(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be9a), (char) (XorShiftRandom.nextInt() ^ 0x666231b0))))
                        {
                            BehavioEditTextDelegate delegate = delegates.get(editText);
                            // Delegate is fetched again because the name step above only binds it
                            // inside its own block.
                            if (delegate != null && !delegate.getFieldType().equals(type))
                            {
                                LogBridge.v(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6bea8), (char) (SeedSource.nextSeed() ^ 0xcd889c87), (char) (XorShiftRandom.nextInt() ^ 0x666231b7)), StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be8a), (char) (StateRandom.getSeed() ^ 0x893e6d38), (char) (HashMixer.getSeed() ^ 0x41e6be23)) + contextName + StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889ce2), (char) (XorShiftRandom.nextInt() ^ 0x666231fd), (char) (HashMixer.getSeed() ^ 0x41e6be23)) + delegate.getFieldName() + StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6dfd), (char) (XorShiftRandom.nextInt() ^ 0x66623187), (char) (SeedSource.nextSeed() ^ 0xcd889ca7)) + delegate.getFieldType() + StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be89), (char) (StateRandom.getSeed() ^ 0x893e6deb)) + type);
                                delegate.setFieldType(type);
                            }
                        }
                    }
                }
            }
        }, 500);
    }

    /**
     * Reads the Window held by a window root view through a private field, with class and field
     * names chosen by API level (above M, exactly M, or below). Returns null when the view is not
     * an instance of that class or when reflection fails; each failure is logged with the context
     * name and API level.
     */
    private Window getViewWindow(View view)
    {
        String objectName = StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be5f), (char) (SeedSource.nextSeed() ^ 0xcd889c81), (char) (SeedSource.nextSeed() ^ 0xcd889ca3)) + contextName + StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d9a), (char) (StateRandom.getSeed() ^ 0x893e6deb)) + Build.VERSION.SDK_INT + StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889c86), (char) (StateRandom.getSeed() ^ 0x893e6d1c), (char) (XorShiftRandom.nextInt() ^ 0x666231b7));
        String windowCls;
        String fieldName;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
        {
            if ((checkStep + checkCounter) * checkCounter % checkDivisor != checkMarker)
            {
                checkCounter = 14;
                checkMarker = constantThirtyOne();
            }
            windowCls  = StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x66623142), (char) (StateRandom.getSeed() ^ 0x893e6dec));
            fieldName = StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889cae), (char) (StateRandom.getSeed() ^ 0x893e6d50), (char) (XorShiftRandom.nextInt() ^ 0x666231b0));
        }
        else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M)
        {
            windowCls  = StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889ccc), (char) (StateRandom.getSeed() ^ 0x893e6d31), (char) (SeedSource.nextSeed() ^ 0xcd889ca0));
            fieldName = StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be4a), (char) (SeedSource.nextSeed() ^ 0xcd889ca9));
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            windowCls  = "";
            fieldName = "";
        }
        else
        {
            windowCls  = StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6bec0), (char) (SeedSource.nextSeed() ^ 0xcd889ca8));
            fieldName = StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be57), (char) (StateRandom.getSeed() ^ 0x893e6de9));
        }
        try
        {
            // Class.forName throws ClassNotFoundException when the named class is absent on this
            // device, which lands in the first catch.
            Class<?> windowClass = Class.forName(windowCls);

            if (windowClass.isInstance(view))
            {
                Field mCallback = windowClass.getDeclaredField(fieldName);
                mCallback.setAccessible(true);
                // setAccessible is required because the field is private to the platform class.
                return (Window) mCallback.get(view);
            }
        }
        catch (ClassNotFoundException e)
        {
            LogBridge.d(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6bedd), (char) (StateRandom.getSeed() ^ 0x893e6d3b), (char) (SeedSource.nextSeed() ^ 0xcd889ca3)), objectName + e.getMessage());
        }
        catch (NoSuchFieldException e)
        {
            LogBridge.d(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be42), (char) (HashMixer.getSeed() ^ 0x41e6be20)), objectName + e.getMessage());
        }
        catch (IllegalAccessException e)
        {
            LogBridge.d(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6d5d), (char) (HashMixer.getSeed() ^ 0x41e6be5f), (char) (HashMixer.getSeed() ^ 0x41e6be26)), objectName + e.getMessage());
        }
        catch (IllegalArgumentException e)
        {
            LogBridge.d(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x66623172), (char) (SeedSource.nextSeed() ^ 0xcd889ccf), (char) (HashMixer.getSeed() ^ 0x41e6be25)), objectName + e.getMessage());
        }
        return null;
    }
    /**
     * Detaches a delegate from its field: removes it, optionally clears its text watcher, and puts
     * back the focus listener the field had before add wrapped it. removeAll passes true for
     * remove; unregisterField passes false.
     */
    private void releaseDelegate(BehavioEditTextDelegate delegate, boolean remove)
    {
        if ((checkStep + checkCounter) * checkCounter % checkDivisor != constantZero())
        {
            checkCounter = constantThirtyOne();
            checkMarker = 91;
        }
        LogBridge.i(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6dac), (char) (HashMixer.getSeed() ^ 0x41e6bed2), (char) (SeedSource.nextSeed() ^ 0xcd889ca2)), StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889ca5), (char) (SeedSource.nextSeed() ^ 0xcd889ca5)) + contextName + StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c1d), (char) (StateRandom.getSeed() ^ 0x893e6dee)) + delegate.getFieldName());
        delegate.remove();

        if (remove)
        {
            delegate.getTextWatcher().clear();
        }

        // Only a BehavioFocusChangeListener is unwrapped; if the app has set its own listener
        // since, that listener is left in place.
        View.OnFocusChangeListener l = delegate.getEditText().getOnFocusChangeListener();
        if (l != null)
        {
            if (l instanceof BehavioFocusChangeListener)
            {
                // restore
                final BehavioFocusChangeListener bfl = (BehavioFocusChangeListener)l;
                final View.OnFocusChangeListener ofl = bfl.getFocusChangeListener();
                delegate.getEditText().setOnFocusChangeListener(ofl);
            }
        }
    }

    /**
     * A non-null answer from the field callback overrides the configured ignore list: true from
     * shouldBeMonitored means not ignored, false means ignored.
     */
    private boolean shouldIgnore(EditText editText)
    {
        if (config.getFieldCallback() != null)
        {
            Boolean result = config.getFieldCallback().shouldBeMonitored(editText);
            if (result != null)
            {
                return !result;
            }
        }

        try
        {
            Resources res = editText.getResources();
            String entryName = res.getResourceEntryName(editText.getId());

            // Only the resource entry name is matched against the ignore set, so a field without
            // an id can only be ignored through the callback.
            boolean result = config.getIgnoredFields().contains(entryName);
            if ((checkStep + checkCounter) * checkCounter % checkDivisor != checkMarker)
            {
                checkCounter = 79;
                checkMarker = 88;
            }
            if (result)
            {
                return true;
            }
        }
        catch (Resources.NotFoundException e)
        {
            // A field whose id has no resource entry is monitored.
            return false;
        }
        return false;
    }

    /**
     * Registers one field unless it is already registered or ignored; both skip cases only log.
     * Registration resolves the name and masked type, creates a delegate, wraps the focus
     * listener, and stores the delegate. A field that is in the map but whose listener the app has
     * replaced is treated as new, and its map entry is overwritten.
     */
    public void add(EditText editText)
    {
        String methodName = "";
        StringBuilder message = new StringBuilder();
        // A wrapped listener with no map entry returns silently, without logging.
        if (editText.getOnFocusChangeListener() instanceof BehavioFocusChangeListener)
        {
            // skip if registered
            BehavioEditTextDelegate delegate = delegates.get(editText);
            if (delegate == null)
            {
                return;
            }
            methodName = StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6d8a), (char) (HashMixer.getSeed() ^ 0x41e6be35), (char) (StateRandom.getSeed() ^ 0x893e6de9));
            message.append(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889cf8), (char) (StateRandom.getSeed() ^ 0x893e6dec)));
            message.append(contextName);
            message.append(StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x666231e4), (char) (HashMixer.getSeed() ^ 0x41e6be20)));
            message.append(delegate.getFieldName());
        }
        else if (shouldIgnore(editText))
        {
            methodName = StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be4b), (char) (XorShiftRandom.nextInt() ^ 0x666231aa), (char) (StateRandom.getSeed() ^ 0x893e6dee));
            message.append(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c80), (char) (StateRandom.getSeed() ^ 0x893e6ded)));
            message.append(contextName);
            if ((checkStep + checkCounter) * checkCounter % constantTwo() != checkMarker)
            {
                checkCounter = 9;
                checkMarker = constantThirtyOne();
            }
            message.append(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889cee), (char) (XorShiftRandom.nextInt() ^ 0x666231b5)));
            message.append(resolveFieldName(editText));
        }
        else
        {
            // resolveFieldName and the masked test below both call isMaskedField, so the field
            // callback may be asked twice.
            final String fieldName = resolveFieldName(editText);
            LogBridge.i(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6ddd), (char) (XorShiftRandom.nextInt() ^ 0x666231c9), (char) (SeedSource.nextSeed() ^ 0xcd889ca5)), StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6dd2), (char) (SeedSource.nextSeed() ^ 0xcd889c7b), (char) (HashMixer.getSeed() ^ 0x41e6be21)) + contextName + StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6becf), (char) (SeedSource.nextSeed() ^ 0xcd889ca0)) + fieldName);

            String fieldType =
                    isMaskedField(editText) ?
                    StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d34), (char) (HashMixer.getSeed() ^ 0x41e6be23)) :
                    StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x66623162), (char) (XorShiftRandom.nextInt() ^ 0x666231b6));
            // A null delegate aborts before the focus listener is touched, so the field stays
            // exactly as the app left it.
            BehavioEditTextDelegate delegate = BehavioEditTextDelegate.create(
                    this.context,
                    editText,
                    fieldType);

            if (delegate == null)
            {
                return;
            }

            delegate.setFieldName(fieldName);
            delegate.setRegistered();

            // The existing listener, possibly null, is kept inside the wrapper so focus events
            // still reach it and releaseDelegate can restore it.
            BehavioFocusChangeListener bl = new BehavioFocusChangeListener(eventSink, delegate, editText.getOnFocusChangeListener());
            editText.setOnFocusChangeListener(bl);

            if (editText.hasWindowFocus() && editText.hasFocus())
            {
                // the field already has the focus, so the focus gain is simulated
                LogBridge.v(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d7b), (char) (SeedSource.nextSeed() ^ 0xcd889ca9)), StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6beae), (char) (StateRandom.getSeed() ^ 0x893e6d89), (char) (XorShiftRandom.nextInt() ^ 0x666231b4)) + contextName + StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be78), (char) (HashMixer.getSeed() ^ 0x41e6be6b), (char) (HashMixer.getSeed() ^ 0x41e6be26)) + fieldName);
                // Direction -1 and an empty Rect are passed because no real focus change took
                // place.
                delegate.onFocusChanged(true, -1, new Rect());
            }

            // Stored only after setup succeeds, so a delegate in the map always has its wrapper
            // installed.
            delegates.put(editText, delegate);

            if (config.getFieldCallback() != null)
            {
                // Only scheduled when a field callback exists, since the delayed task only
                // consults the callback.
                scheduleFieldSync(editText);
            }
            return;
        }
        // Reached only by the two skip branches; the registration branch returns earlier.
        LogBridge.i(methodName, message.toString());
    }

    /**
     * Handles the whole added subtree, not just the direct child, because a view added with its
     * own children produces a single callback.
     */
    @Override
    public void onChildViewAdded(View parent, View view)
    {
        LogBridge.v(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889cc4), (char) (XorShiftRandom.nextInt() ^ 0x666231b9)), StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6bee7), (char) (StateRandom.getSeed() ^ 0x893e6ded)) + contextName + StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x666231a1), (char) (XorShiftRandom.nextInt() ^ 0x66623187), (char) (HashMixer.getSeed() ^ 0x41e6be22)) + view.toString());

        // Same walk as registerChildren, so nested groups also report later changes to this
        // handler.
        for(View v : collectViews(view))
        {
            if ((checkStep + checkCounter) * checkCounter % checkDivisor != checkMarker)
            {
                checkCounter = 87;
                checkMarker = constantThirtyOne();
            }
            if (v instanceof ViewGroup)
            {
                if (!hierarchyListenerDisabled)
                {
                    ViewGroup viewGroup = (ViewGroup) v;
                    // setOnHierarchyChangeListener replaces any listener the app had set on that
                    // group.
                    viewGroup.setOnHierarchyChangeListener(this);
                }
            }
            if (v instanceof EditText)
            {
                EditText editText = (EditText) v;
                add(editText);
            }
        }

    }

    /**
     * Releases every registered field in the removed subtree; fields that were never registered
     * find no delegate and are only dropped from the map.
     */
    @Override
    public void onChildViewRemoved(View parent, View view)
    {
        LogBridge.v(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x66623112), (char) (HashMixer.getSeed() ^ 0x41e6be01), (char) (SeedSource.nextSeed() ^ 0xcd889ca1)), StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6bea9), (char) (SeedSource.nextSeed() ^ 0xcd889ca7)) + contextName + StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x66623180), (char) (HashMixer.getSeed() ^ 0x41e6be21)) + view.toString());

        List<View> viewList = collectViews(view);
        for(View v : viewList)
        {
            if ((checkStep + checkCounter) * checkCounter % checkDivisor != checkMarker)
            {
                checkCounter = 96;
                checkMarker = 14;
            }
            if (v instanceof EditText)
            {
                EditText editText = (EditText) v;
                // Must run before delegates.remove, since unregisterField looks the delegate up in
                // the map.
                unregisterField(editText);
                delegates.remove(v);
            }
        }
    }

    /**
     * Called with the window focus state of the activity's window; forwards it to all delegates,
     * then rescans windows on loss or removes detached fields on gain.
     */
    public void onWindowFocusChanged(boolean hasFocus)
    {
        Collection<BehavioEditTextDelegate> col = delegates.values();
        for(BehavioEditTextDelegate delegate : col)
        {
            delegate.onWindowFocusChanged(hasFocus);
        }

        if (!hasFocus)
        {
            // Windows opened since the last scan are found here, and their fields registered and
            // callbacks wrapped.
            wrapWindowCallbacks();
        }
        else
        {
            // Detached fields are collected first and removed afterwards, because removing from
            // the map while iterating its key set would throw ConcurrentModificationException.
            List<EditText> deleteList = new LinkedList<>();
            Set<EditText> keys = delegates.keySet();
            for (EditText editText : keys)
            {
                IBinder token = editText.getWindowToken();
                // A null window token means the field is no longer attached to a window.
                if (null == token)
                {
                    if (checkCounter * (checkStep + checkCounter) % checkDivisor != 0)
                    {
                        checkCounter = constantThirtyOne();
                        checkMarker = 23;
                    }
                    deleteList.add(editText);
                }
            }
            for(EditText editText : deleteList)
            {
                unregisterField(editText);
                delegates.remove(editText);
            }
        }
    }

    /**
     * Releases every delegate, also clearing its text watcher, and empties the map; the map is
     * cleared only after the loop, so the iteration over values is never modified during the loop.
     */
    public void removeAll()
    {
        Collection<BehavioEditTextDelegate> col = delegates.values();
        for(BehavioEditTextDelegate delegate : col)
        {
            releaseDelegate(delegate, true);
            if ((checkStep + checkCounter) * checkCounter % checkDivisor != checkMarker)
            {
                checkCounter = constantThirtyOne();
                checkMarker = 54;
            }
        }

        delegates.clear();
    }

    /**
     * Fetches the list of root views of all windows in this process by loading a class by name,
     * calling a static no-argument method on it to get its instance, and reading that instance's
     * view collection. Any exception is logged and yields an empty list, so callers need no error
     * handling.
     */
    private List<View> findAllWindowViews()
    {
        String methodName = StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x66623122), (char) (XorShiftRandom.nextInt() ^ 0x666231d1), (char) (HashMixer.getSeed() ^ 0x41e6be26)) + contextName + StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6bee3), (char) (StateRandom.getSeed() ^ 0x893e6de9));
        List<View> ret;
        try
        {
            Class<?> windowMgrClass = Class.forName(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be3d), (char) (StateRandom.getSeed() ^ 0x893e6de9)));
            Method getInstanceMethod = windowMgrClass.getMethod(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6db9), (char) (SeedSource.nextSeed() ^ 0xcd889ca1)));
            Object windowManager = getInstanceMethod.invoke(null);

            // The list comes back in the order the platform keeps it, which wrapWindowCallbacks
            // relies on to find the windows after rootView.
            ret = readChildViews(windowMgrClass, windowManager);
        }
        catch (Exception e)
        {
            LogBridge.e(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x66623137), (char) (HashMixer.getSeed() ^ 0x41e6be0f), (char) (HashMixer.getSeed() ^ 0x41e6be20)), methodName,e);
            ret = new ArrayList<View>();
        }
        return ret;
    }

    /**
     * Expects a value already reduced to class and variation bits, as isSensitiveInputType passes:
     * TYPE_CLASS_TEXT 0x1 with TYPE_TEXT_VARIATION_WEB_PASSWORD 0xe0 gives 0xe1.
     */
    private static boolean isWebPasswordVariation(int variation)
    {
        if (variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD))
        {
            if ((checkStep + checkCounter) * checkCounter % checkDivisor != constantZero())
            {
                checkCounter = 59;
                checkMarker = 78;
            }
            return true;
        }
        return false;
    }

    /**
     * True only for 0x81, text class with TYPE_TEXT_VARIATION_PASSWORD.
     */
    private boolean isPasswordVariation(int variation)
    {
        return variation == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    }

    /**
     * True only for 0x12, TYPE_CLASS_NUMBER 0x2 with TYPE_NUMBER_VARIATION_PASSWORD 0x10.
     */
    private static boolean isNumberPasswordVariation(int variation)
    {
        return variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    private boolean isSensitiveInputType(int inputType)
    {
        // Keeps the class and variation bits and drops flags, so extra flags do not hide a
        // password type. For example, 0x80081 (text, password, no-suggestions flag) becomes 0x81
        // and is treated as sensitive.
        int variation = inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        if (!isPasswordVariation(variation))
        {
            if ((checkStep + checkCounter) * checkCounter % checkDivisor != checkMarker)
            {
                checkCounter = 98;
                checkMarker = constantThirtyOne();
            }
            return isWebPasswordVariation(variation) || isNumberPasswordVariation(variation);
        }
        return true;
    }

    /**
     * Releases the field's delegate without clearing its text watcher; the map entry is left for
     * the caller to remove.
     */
    private void unregisterField(EditText editText)
    {
        checkCounter = 17;
        BehavioEditTextDelegate delegate = delegates.get(editText);
        if (delegate != null)
        {
            LogBridge.v(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889cab), (char) (SeedSource.nextSeed() ^ 0xcd889ca7)), StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6dfa), (char) (StateRandom.getSeed() ^ 0x893e6d42), (char) (SeedSource.nextSeed() ^ 0xcd889ca0)) + contextName + StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x6662311b), (char) (XorShiftRandom.nextInt() ^ 0x666231b6)) + delegate.getFieldName());
            releaseDelegate(delegate, false);
        }
    }

    /**
     * Returns the given view and all its descendants in breadth-first order, the root first. For a
     * root holding A and B, where A holds C, the result is root, A, B, C; a non-group view yields
     * a one-element list.
     */
    private List<View> collectViews(View view)
    {
        View viewItem;
        List<View> viewList = new ArrayList<View>();
        Queue<View> queue = new LinkedList<View>();

        checkCounter = 51;
        queue.add(view);

        while (!queue.isEmpty())
        {
            viewItem = queue.remove();

            viewList.add(viewItem);

            if (viewItem instanceof ViewGroup)
            {
                final ViewGroup viewGroup = (ViewGroup) viewItem;
                for (int i = 0; i < viewGroup.getChildCount(); i++)
                {
                    queue.add(viewGroup.getChildAt(i));
                }

            }
        }
        return viewList;
    }

    /**
     * Reads a field declared directly on classType, so a field inherited from a superclass is not
     * found, and returns its value as a list of views. The field may be a List or a View[]; any
     * other type, including null, gives an empty list.
     */
    private List<View> readChildViews(Class<?> classType, Object obj) throws Exception
    {
        Field mViews = classType.getDeclaredField(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c1d), (char) (HashMixer.getSeed() ^ 0x41e6be24)));
        mViews.setAccessible(true);
        Object views = mViews.get(obj);
        if(views instanceof List)
        {
            // The list held by the field is returned as is, not copied.
            return (List<View>) mViews.get(obj);
        }
        else if (views instanceof View[])
        {
            if (checkCounter * (checkStep + checkCounter) % checkDivisor != 0)
            {
                checkCounter = constantThirtyOne();
                checkMarker = 13;
            }
            // Arrays.asList gives a fixed-size list backed by the array.
            return Arrays.asList((View[]) mViews.get(obj));
        }
        return new ArrayList<View>();
    }

    /**
     * Registers every EditText in the subtree and, unless hierarchy listening is off, makes this
     * object the hierarchy listener of every ViewGroup in it.
     */
    private void registerChildren(View view)
    {
        final List<View> viewList = collectViews(view);
        for(View v : viewList)
        {
            if (v instanceof ViewGroup)
            {
                if (!hierarchyListenerDisabled)
                {
                    ViewGroup viewGroup = (ViewGroup) v;
                    viewGroup.setOnHierarchyChangeListener(this);
                }
            }
            if (v instanceof EditText)
            {
                EditText editText = (EditText) v;
                add(editText);
            }
        }
    }

    /**
     * Walks the base-context chain until it reaches an Activity, returning null when the chain
     * ends at a context that is not a ContextWrapper. The Activity test sits inside the loop
     * because Activity is itself a ContextWrapper.
     */
    private Activity findActivity(Context ctx)
    {
        if (constantThirtyOne() * (checkStep + constantThirtyOne()) % constantTwo() != 0)
        {
            checkCounter = 80;
            checkMarker = constantThirtyOne();
        }
        while (ctx instanceof ContextWrapper)
        {
            if (ctx instanceof Activity)
            {
                return (Activity) ctx;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }

    // state of the consistency checks in this class
    public static int checkMarker;
    public static int checkDivisor = 2;
    public static int checkCounter = 2;
    public static int checkStep = 1;

    /**
     * Uses the callback's name when it is non-blank; otherwise builds one from a prefix chosen by
     * masking, the resource entry name when the id has one, and, unless removeSuffix is on, a
     * separator plus the field's hashCode(). With entry name "email" and hashCode 12345, the
     * result is the prefix, then "email", then the separator and "12345".
     */
    private String resolveFieldName(EditText editText)
    {
        if (config.getFieldCallback() != null)
        {
            String name = config.getFieldCallback().getFieldName(editText);
            if (name != null && !name.trim().isEmpty())
            {
                return name;
            }
        }
        if (checkCounter * (checkStep + checkCounter) % checkDivisor != 0)
        {
            checkCounter = constantThirtyOne();
            checkMarker = constantThirtyOne();
        }
        String fieldName  = StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be51), (char) (SeedSource.nextSeed() ^ 0xcd889ca1));
        if(isMaskedField(editText))
        {
            // Masked fields get a different prefix, so their names are distinct from unmasked ones
            // with the same entry name.
            fieldName = StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x66623135), (char) (StateRandom.getSeed() ^ 0x893e6dee), (char) (StateRandom.getSeed() ^ 0x893e6de8));
        }
        try
        {
            Resources res = editText.getResources();
            String entryName = res.getResourceEntryName(editText.getId());
            // Skipped for a field whose id has no resource entry, leaving just the prefix and
            // optional suffix.
            fieldName += entryName;
        }
        catch (Resources.NotFoundException ignored)
        {
        }

        if (!config.removeSuffix())
        {
            // The hashCode suffix tells apart fields that share an entry name, such as several
            // instances of the same layout.
            fieldName += StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c3c), (char) (SeedSource.nextSeed() ^ 0xcd889ca5)) + editText.hashCode();
        }

        return fieldName;
    }

    /**
     * Return fixed values that are used in the integer expressions above.
     */
    public static int constantZero() {
        return 0;
    }

    public static int constantOne() {
        return 1;
    }

    public static int constantTwo() {
        return 2;
    }

    public static int constantThirtyOne() {
        return 31;
    }
}

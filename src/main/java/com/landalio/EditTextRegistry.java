/*
 * Holds one shared, synchronized set of edit-text delegates that keeps insertion order and ignores
 * duplicate registrations.
 */
package com.landalio;

import com.landalio.mobilesdk.BehavioEditTextDelegate;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class EditTextRegistry {
    // All texts registered to be tracked:
    public Set<BehavioEditTextDelegate> editTextList = Collections.synchronizedSet(new LinkedHashSet<BehavioEditTextDelegate>());

}

/*
 * Three per-field queries, one per EditText; using Boolean rather than boolean lets
 * shouldBeMonitored answer null.
 */
package com.landalio.android;

import android.widget.EditText;

/**
 * Implemented by the caller to name, type or leave out fields. A null answer keeps the default.
 */
public interface ILandaLioFieldCallback {
	String getFieldName(EditText editText);

	String getFieldType(EditText editText);

	Boolean shouldBeMonitored(EditText editText);
}

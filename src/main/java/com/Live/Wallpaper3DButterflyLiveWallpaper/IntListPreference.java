/*
 * Lets a ListPreference keep its string entries while the preference file holds an int under the
 * same key.
 */
package com.Live.Wallpaper3DButterflyLiveWallpaper;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list whose chosen value is stored as an int, since LivePaper reads "dyspeed" with getInt.
 */
public class IntListPreference extends ListPreference {
	public IntListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean persistString(String value) {
		// Integer.parseInt throws NumberFormatException on a non-numeric value, so every entry
		// value in the list must be an integer.
		return persistInt(Integer.parseInt(value));
	}

	@Override
	protected String getPersistedString(String defaultReturnValue) {
		// The contains check gives the default when nothing is stored; otherwise the int is turned
		// back into text so ListPreference can match it to an entry.
		return getSharedPreferences().contains(getKey())
				? String.valueOf(getPersistedInt(0)) : defaultReturnValue;
	}
}

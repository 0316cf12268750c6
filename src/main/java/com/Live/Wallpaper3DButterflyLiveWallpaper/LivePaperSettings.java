/*
 * Shows the wallpaper's preference screen from R.xml.livepaper_settings, stored in a named
 * preference file.
 */
package com.Live.Wallpaper3DButterflyLiveWallpaper;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings of the live wallpaper: background, style and speed, written into the preferences that
 * LivePaper's engine reads and listens to.
 */
public class LivePaperSettings extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before addPreferencesFromResource, so the preferences bind to this named
		// file rather than the default one.
		getPreferenceManager().setSharedPreferencesName("Wallpaper3DButterflyLiveWallpaper");
		addPreferencesFromResource(R.xml.livepaper_settings);
	}
}

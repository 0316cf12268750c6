/*
 * Gives main an Activity base whose ad hooks do nothing.
 */
package com.Live.Wallpaper3DButterflyLiveWallpaper;

import android.app.Activity;

/**
 * Stand-in for the ad service that main's base class wraps. The ad service is not rebuilt: this
 * is a plain Activity with the members main uses, and it shows no ads.
 */
public class AdsClassAct extends Activity {
	/** Banner position and ad kind that main chooses; nothing reads them here. */
	protected int mAdsBannerTop;
	protected int mAdsType;

	/** Would set up the ad banner; shows none. */
	protected void initAds() {
	}

	/** Would start the ad wall; shows none. */
	protected void execSmartWall() {
	}

	/** Would show the ad wall at random while browsing; shows none. */
	protected void randomStartSmartWallAd() {
	}
}

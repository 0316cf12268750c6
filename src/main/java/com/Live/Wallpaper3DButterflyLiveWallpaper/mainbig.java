/*
 * Displays one photo, chosen by index, as the whole content view.
 */
package com.Live.Wallpaper3DButterflyLiveWallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Full-screen view: shows the photo at the int extra "position" filling the screen. The manifest
 * gives it a theme with no title bar.
 */
public class mainbig extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView photo = new ImageView(this);
		// FIT_XY stretches the photo to the view's size and ignores its aspect ratio.
		photo.setScaleType(ImageView.ScaleType.FIT_XY);
		// With no extra, the index defaults to 0, the first photo.
		photo.setImageResource(main.mImageIds[getIntent().getIntExtra("position", 0)]);
		setContentView(photo);
	}
}

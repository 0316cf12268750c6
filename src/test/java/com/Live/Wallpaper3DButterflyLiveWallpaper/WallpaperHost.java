/*
 * attach plays the system's part. It binds LivePaper through the public WallpaperService interface
 * and attaches a connection that only records the engine. It then idles the main looper so the
 * service creates that engine. The engine is taken from the platform wrapper's mEngine field and
 * made visible, so frames are already running when callers get it.
 */
package com.Live.Wallpaper3DButterflyLiveWallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Binder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.WindowManager;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/** The system's part for the wallpaper: binds LivePaper, attaches an engine and shows it. */
class WallpaperHost {
    /** Replaces Robolectric 4.18.1's WallpaperManager shadow, which fails at sdk 35 on this path. */
    @Implements(WallpaperManager.class)
    public static class PlainWallpaperManager {
    }

    static LivePaper.BokehEngine attach() throws Exception {
        LivePaper service = Robolectric.setupService(LivePaper.class);
        // A one-element array lets the anonymous connection hand the engine back out.
        final IWallpaperEngine[] attached = new IWallpaperEngine[1];
        // The surface is 320x470. TYPE_WALLPAPER and FLAG_SYSTEM attach the engine as the system
        // wallpaper on the default display.
        IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)))
                .attach(new IWallpaperConnection.Stub() {
                    public void attachEngine(IWallpaperEngine engine, int displayId) {
                        attached[0] = engine;
                    }
                    public void engineShown(IWallpaperEngine engine) {
                    }
                    public ParcelFileDescriptor setWallpaper(String name) {
                        return null;
                    }
                    public void onWallpaperColorsChanged(WallpaperColors colors, int displayId) {
                    }
                    public void onLocalWallpaperColorsChanged(RectF area, WallpaperColors colors, int displayId) {
                    }
                }, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, false, 320, 470, new Rect(),
                        Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        // The engine is created through the main looper, so attachEngine and mEngine are set only
        // after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        // mEngine is a private field of the platform's engine wrapper, so it is read by
        // reflection.
        LivePaper.BokehEngine engine = ReflectionHelpers.getField(attached[0], "mEngine");
        // Making the engine visible starts its frames; tests rely on this when they advance the
        // clock.
        engine.onVisibilityChanged(true);
        return engine;
    }
}

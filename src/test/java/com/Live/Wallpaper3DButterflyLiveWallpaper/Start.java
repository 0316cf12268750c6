/*
 * Both tests produce screenshots and console output instead of making assertions, and they run
 * independently. app() needs NATIVE graphics so that view.draw paints real pixels into the PNG
 * files. wallpaper() swaps in PlainWallpaperManager so that WallpaperHost can bind the service.
 */
package com.Live.Wallpaper3DButterflyLiveWallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import promo.PromoServer;

/**
 * The README's start (mvn -B test -Dtest=Start): does the host's part only. Launches the app as the
 * launcher would, with the promotion stand-in serving the feed, and writes its window to
 * target/screens/main.png; then presses Back and writes the exit dialog to target/screens/exit.png.
 * Starts the live wallpaper as the system does, runs it for a second, taps it once and prints what
 * its engine holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void app() throws Exception {
        PromoServer promo = new PromoServer(new File("stubs/promo"));
        promo.proxy();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the feed downloads before the screen shows
        // The intent is resolved through the package manager, so the manifest's launcher entry
        // must point at main.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.Live.Wallpaper3DButterflyLiveWallpaper");
        main app = Robolectric.buildActivity(main.class, launch).setup().get();
        screenshot(app.getWindow().getDecorView(), "main.png");
        // aposition counts from 0, hence the +1.
        System.out.println("Photo screen shows photo " + (app.aposition + 1) + " of " + app.max_pic);

        app.onBackPressed();
        // Idling runs the queued main-looper work, so the dialog has been shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        screenshot(exit.getWindow().getDecorView(), "exit.png");
        System.out.println("Back shows the exit dialog promoting: " + shadowOf(exit).getTitle());
        promo.stop();
    }

    @Test
    @Config(shadows = WallpaperHost.PlainWallpaperManager.class)
    public void wallpaper() throws Exception {
        LivePaper.BokehEngine engine = WallpaperHost.attach();
        // Advancing the paused clock by one second lets the engine's scheduled frames run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Point (160, 235) is the centre of the 320x470 surface that WallpaperHost attaches.
        engine.onCommand("android.wallpaper.tap", 160, 235, 0, null, false);
        // These fields are not visible to the test, so they are read by reflection.
        System.out.println("Wallpaper: background " + ReflectionHelpers.getField(engine, "backgroundID")
                + ", style " + ReflectionHelpers.getField(engine, "styleFlag")
                + ", " + engine.snowItems.length + " sprites, " + engine.circles.size() + " circle(s)");
    }

    static void screenshot(View view, String name) throws Exception {
        // createBitmap throws when the width or height is 0, so the view must already be laid out.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on it.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }
}

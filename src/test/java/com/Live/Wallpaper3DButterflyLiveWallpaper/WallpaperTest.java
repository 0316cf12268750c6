/*
 * Before each test, attach() builds a fresh, visible engine through WallpaperHost. run() advances
 * the paused main looper so the engine's scheduled frames execute. fallen() sums every sprite's
 * location_y, so any change in it shows that a frame moved at least one sprite. source() follows a
 * scaled bitmap back to the resource it was decoded from.
 */
package com.Live.Wallpaper3DButterflyLiveWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.SurfaceHolder;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The live wallpaper, attached as the host attaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHost.PlainWallpaperManager.class)
public class WallpaperTest {
    private LivePaper.BokehEngine engine;

    @Before
    public void attach() throws Exception {
        engine = WallpaperHost.attach();
    }

    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private int fallen() {
        int sum = 0;
        for (LivePaper.SnowItem item : engine.snowItems)
            sum += item.location_y;
        return sum;
    }

    /** The drawable that a scaled bitmap of the engine was decoded from. */
    private static int source(Bitmap scaled) {
        return shadowOf(shadowOf(scaled).getCreatedFromBitmap()).getCreatedFromResId();
    }

    @Test
    public void framesRunWhileVisibleAndStopWhenHidden() {
        int before = fallen();
        run(200);
        // 200 ms of frames must move at least one sprite.
        assertNotEquals(before, fallen());

        engine.onVisibilityChanged(false);
        before = fallen();
        run(1000);
        // Once the engine is hidden, a whole second passes with no frame moving anything.
        assertEquals(before, fallen());
    }

    @Test
    public void recreatedSurfaceReloadsTheBitmapsAndDraws() {
        SurfaceHolder holder = engine.getSurfaceHolder();
        // Destroying and recreating the surface at the same 320x470 size must restart loading and
        // drawing.
        engine.onSurfaceDestroyed(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 320, 470);
        int before = fallen();
        run(200);
        assertNotEquals(before, fallen());
        // With no background setting stored, the background comes from photo1.
        assertEquals(R.drawable.photo1, source(engine.bg_container));
    }

    /** Here the surface gives no canvas, as while it is not ready. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void framesWithoutACanvasKeepRunning() {
        // This null is a precondition of the test. Frames must still run, and the circle must
        // still fade in, while drawing has no canvas.
        assertNull(engine.getSurfaceHolder().lockCanvas());
        engine.onCommand("android.wallpaper.tap", 100, 100, 0, null, false);
        run(400);
        assertTrue(engine.circles.get(0).alpha > 0);
    }

    /** The screen is the photos' size, so the background is not scaled. */
    @Test
    @Config(qualifiers = "w240dp-h360dp")
    public void settingsScreenReloadsTheEngine() {
        // Setting a preference value writes to the shared preferences file, and the engine must
        // react before setValue returns.
        LivePaperSettings settings = Robolectric.buildActivity(LivePaperSettings.class).setup().get();
        ((ListPreference) settings.findPreference("background_choose")).setValue("7");
        // Value "7" gives photo8, so the stored index counts from 0.
        assertEquals(R.drawable.photo8, shadowOf(engine.bg_container).getCreatedFromResId());
        assertFalse(engine.bg_container.isRecycled());
        ((ListPreference) settings.findPreference("background_choose")).setValue("45");
        // Value "45" is beyond the 30 photos and still gives photo30.
        assertEquals(R.drawable.photo30, shadowOf(engine.bg_container).getCreatedFromResId());

        ((ListPreference) settings.findPreference("style_choose")).setValue("3");
        // Style "3" must load smallflow as the third sprite bitmap.
        assertEquals(R.drawable.smallflow, source(engine.snowContainer[2]));
        // The sprite bitmaps the engine now holds must not be recycled.
        assertFalse(engine.snowContainer[0].isRecycled());
        // This style uses 100 sprites.
        assertEquals(100, engine.snowItems.length);

        ((ListPreference) settings.findPreference("dyspeed")).setValue("10");
        // IntListPreference stores "10" as the int 10, and the engine uses it as both delay and
        // step.
        assertEquals(10, engine.mPrefs.getInt("dyspeed", -1));
        assertEquals(10, engine.mDelayms);
        assertEquals(10, engine.mStep);
    }

    @Test
    public void tapSpawnsACircleOnlyInStyleZeroThatGoesWhenDone() {
        engine.onCommand("android.wallpaper.tap", 100, 100, 0, null, false);
        // One tap adds exactly one circle.
        assertEquals(1, engine.circles.size());
        run(400);
        assertTrue(engine.circles.get(0).alpha > 0);
        run(2500);
        // 2.9 seconds after the tap the circle has finished and been removed from the list.
        assertTrue(engine.circles.isEmpty());

        // commit() writes synchronously, so the style change has reached the engine before the
        // next tap.
        engine.mPrefs.edit().putString("style_choose", "1").commit();
        engine.onCommand("android.wallpaper.tap", 100, 100, 0, null, false);
        assertTrue(engine.circles.isEmpty());
    }
}

package com.Live.Wallpaper3DButterflyLiveWallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start (mvn -B test -Dtest=Start): does the host's part only. Launches the app as the
 * launcher would and writes its window to target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void app() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.Live.Wallpaper3DButterflyLiveWallpaper");
        main app = Robolectric.buildActivity(main.class, launch).setup().get();
        screenshot(app.getWindow().getDecorView(), "main.png");
        System.out.println("Photo screen shows photo " + (app.aposition + 1) + " of " + app.max_pic);
    }

    static void screenshot(View view, String name) throws Exception {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }
}

/*
 * JUnit builds a new instance for every test, so each test gets its own fresh main from the field
 * initializer. shown() reads the resource id that an ImageView's drawable was created from, so
 * photo checks compare R.drawable ids. Buttons are clicked through their view ids, and menu items
 * through clickMenuItem with the item id.
 */
package com.Live.Wallpaper3DButterflyLiveWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The photo screen: browsing, saving, the live wallpaper chooser, full screen and the puzzle. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * The activity is fully set up (created, started and resumed) before any test runs.
     */
    private final main activity = Robolectric.buildActivity(main.class).setup().get();

    private static int shown(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private int shown() {
        return shown(activity.findViewById(R.id.myImageView));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void browsesAndWrapsAtBothEnds() {
        assertEquals(R.drawable.photo1, shown());
        click(R.id.mypre);
        // Going back from the first photo wraps to photo30, the last of the 30.
        assertEquals(R.drawable.photo30, shown());
        click(R.id.mynext);
        assertEquals(R.drawable.photo1, shown());
        // Judging by the photos shown, menu item 4 moves forward and item 2 moves back.
        shadowOf(activity).clickMenuItem(4);
        assertEquals(R.drawable.photo2, shown());
        shadowOf(activity).clickMenuItem(2);
        assertEquals(R.drawable.photo1, shown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savesJpegOnlyWithStorageMounted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(R.id.mysave);
        // The toast text is matched exactly, so changing its wording breaks this test.
        assertEquals("Stop: SD No Find", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(R.id.mysave);
        assertEquals("Save to SD Success", ShadowToast.getTextOfLatestToast());
        // Exactly one file is expected, because every test starts with empty app storage.
        File[] saved = activity.getExternalFilesDir(null).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("save_\\d+\\.jpg"));
        try (FileInputStream in = new FileInputStream(saved[0])) {
            // The bytes 0xFF 0xD8 are the JPEG start-of-image marker, so the file must really be
            // JPEG and not merely named .jpg.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void liveWallpaperButtonOpensTheChooser() {
        click(R.id.mylivewallpaper);
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
                shadowOf(activity).getNextStartedActivity().getAction());
        // The toast must name the wallpaper to pick in the chooser.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("<Photo Live Wallpaper>"));
    }

    @Test
    public void fullScreenShowsTheShownPhoto() {
        click(R.id.mynext);
        // After one mynext the index is 1, so menu item 6 must pass position 1 to mainbig.
        shadowOf(activity).clickMenuItem(6);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(mainbig.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));

        mainbig big = Robolectric.buildActivity(mainbig.class, intent).setup().get();
        // mainbig's ImageView is the only child of the window's content frame.
        ImageView photo = (ImageView) ((android.view.ViewGroup) big.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.photo2, shown(photo));
    }

    @Test
    public void solvedPuzzleMovesOnAndMainShowsItsResult() {
        click(R.id.mynext);
        click(R.id.mypuzzle);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(1, intent.getIntExtra("position", -1));

        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        assertEquals(1, shadowOf(game).getResultCode());
        // One slide from solved: piece 7 in the last cell, the empty one beside it.
        game.tiles = new int[] {0, 1, 2, 3, 4, 5, 6, GameActivity.EMPTY, 7};
        // Cell 0 is at distance 2+1 = 3 from the empty cell 7, so it is refused.
        game.cells[0].performClick(); // not beside the empty cell: nothing moves
        assertEquals(GameActivity.EMPTY, game.tiles[7]);
        // Cell 8 is beside cell 7, so piece 7 slides into place and tiles become 0..7 then EMPTY.
        // That is solved, so start(2) runs.
        game.cells[8].performClick();
        assertEquals("Puzzle solved!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, game.position);
        assertEquals(2, shadowOf(game).getResultCode());

        // Result code 2 makes main show photo3, the photo at index 2.
        shadowOf(activity).receiveResult(intent, shadowOf(game).getResultCode(), null);
        assertEquals(R.drawable.photo3, shown());
        // The out-of-range code 99 must leave photo30, the last photo, on show.
        shadowOf(activity).receiveResult(intent, 99, null);
        assertEquals(R.drawable.photo30, shown());
    }
}

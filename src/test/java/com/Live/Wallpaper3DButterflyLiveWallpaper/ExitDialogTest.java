/*
 * Each test builds main under Robolectric, presses Back and reads the dialog that ShadowDialog
 * recorded last. Tests that need the feed start a PromoServer, point the JVM's HTTP proxy at it
 * and run AsyncTasks inline, so the download finishes inside setup(). The @After method stops
 * whatever server is in the field, which also clears the proxy properties before the next test.
 */
package com.Live.Wallpaper3DButterflyLiveWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import promo.PromoServer;

/** Back's exit dialog, with the built-in promotions and with the one downloaded at start. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    /**
     * This is resolved against the working directory. FUNNY is the subfolder that holds
     * popularize.xml and its images.
     */
    private static final File FEED = new File("stubs/promo");
    private static final String FUNNY = "popularize/funny/";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PromoServer server;

    @After
    public void stopServer() {
        if (server != null)
            server.stop();
    }

    /** Starts main with the promotion feed served from root; the download runs inline. */
    private main startServing(File root) throws Exception {
        server = new PromoServer(root);
        server.proxy();
        // AsyncTask bodies now run on the calling thread, so setup() returns only after the feed
        // and images have loaded.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Robolectric.buildActivity(main.class).setup().get();
    }

    private static AlertDialog back(main app) {
        app.onBackPressed();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    /** Asserts that the dialog promotes a built-in app, and gives its index in myappstr. */
    private static int assertBuiltIn(main app, AlertDialog dialog) {
        String title = title(dialog);
        // The title is the assertion message, so a failure shows what the dialog actually
        // promoted.
        assertTrue(title, title.equals(app.myappstr[0][0]) || title.equals(app.myappstr[1][0]));
        // Any title other than entry 0 maps to 1, which is correct only because the assertTrue
        // above has passed.
        return title.equals(app.myappstr[0][0]) ? 0 : 1;
    }

    /** A copy of the served feed in which the named file is replaced by text, or left out. */
    private File feedWith(String name, String text) throws Exception {
        File root = folder.newFolder();
        new File(root, FUNNY).mkdirs();
        // Every served file except name is copied. Passing null text then leaves name out
        // entirely, which gives the missing-image case.
        for (File file : new File(FEED, FUNNY).listFiles()) {
            if (!file.getName().equals(name))
                Files.copy(file.toPath(), new File(root, FUNNY + file.getName()).toPath());
        }
        if (text != null)
            Files.write(new File(root, FUNNY + name).toPath(), text.getBytes("UTF-8"));
        return root;
    }

    @Test
    public void backShowsBuiltInPromotionAndItsButtonsWork() {
        // No PromoServer is started in this test, so it expects one of the two built-in
        // promotions.
        main app = Robolectric.buildActivity(main.class).setup().get();
        AlertDialog dialog = back(app);
        int shown = assertBuiltIn(app, dialog);

        // Install must open the store page of the very app that was shown, found through its index
        // in myappstr.
        dialog.findViewById(R.id.myinstall).performClick();
        assertEquals("market://details?id=" + app.myappstr[shown][1],
                shadowOf(app).getNextStartedActivity().getDataString());
        // Each button press is checked on a dialog from a new Back press.
        back(app).findViewById(R.id.mymore).performClick();
        assertEquals("market://search?q=pub:example_publisher",
                shadowOf(app).getNextStartedActivity().getDataString());
        back(app).findViewById(R.id.myquit).performClick();
        assertTrue(app.isFinishing());
    }

    @Test
    public void downloadedPromotionShowsOnceItHasArrived() throws Exception {
        main app = startServing(FEED);
        AlertDialog dialog = back(app);
        assertEquals("Garden Sketchbook", title(dialog));
        ImageView picture = dialog.findViewById(R.id.myImageView1);
        // assertSame requires the dialog to show the exact bitmap that main holds in bitmap[1],
        // and 180 is the width of the served image.
        assertSame(app.bitmap[1], ((BitmapDrawable) picture.getDrawable()).getBitmap());
        assertEquals(180, app.bitmap[1].getWidth());

        dialog.findViewById(R.id.myinstall).performClick();
        assertEquals("market://details?id=org.example.gardensketchbook",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void ownAppInTheFeedOrAMissingImageKeepsTheBuiltInOnes() throws Exception {
        // A feed item whose appid is this app's own package must not replace the built-in
        // promotions.
        main self = startServing(feedWith("popularize.xml", "<apps><item><apptitle>Self</apptitle>"
                + "<appid>com.Live.Wallpaper3DButterflyLiveWallpaper</appid><appmore>me</appmore></item></apps>"));
        assertBuiltIn(self, back(self));
        // The first server is stopped before the second starts; startServing sets the proxy
        // properties again for the new port.
        server.stop();
        // This feed lacks popularize2.jpg, so the downloaded promotion has no image and the
        // built-in ones must stay.
        main missing = startServing(feedWith("popularize2.jpg", null));
        assertBuiltIn(missing, back(missing));
    }
}

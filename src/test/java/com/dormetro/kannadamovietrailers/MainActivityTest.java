/*
 * Drives MainActivity as a user would, with Robolectric, and checks its list, hearts, sharing,
 * menu, ad banner and offline toast. The static helpers run posted work and lay the screen out so
 * rows exist, send synthetic taps, pull started intents from the shadow and count favorites rows
 * through FavoritesDBAdapter. ScreensTest reuses these helpers. Most tests expect the data the
 * home screen gets when firebase.database.file is unset: five trailers, with row 0 "Coastal
 * Karnataka" (sampleVid07) and row 1 "Monsoon Sample Six" (sampleVid06). One test points that
 * property at its own JSON file instead.
 */
package com.dormetro.kannadamovietrailers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Runs posted work and lays the screen out, so the list has its rows. */
    static <T extends Activity> T show(T activity) {
        // Runs work posted to the main thread, such as the thumbnail loader's posted callbacks,
        // before the layout pass.
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        // Measuring and laying out at a fixed 480 by 800 pixels makes RecyclerView create and bind
        // the rows that fit. row and tapRow find only those rows; positions off screen have no
        // view.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        return activity;
    }

    static MainActivity home() {
        // setup() takes the activity through create, start and resume and makes it visible, and
        // show then lays it out.
        return show(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    static YoutubeViewHolder row(RecyclerView list, int position) {
        // Returns null for a position that has no bound row, for example one scrolled out of view.
        return (YoutubeViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * A DOWN and an UP at the same point 50 ms apart, well short of a long press, count as a
     * single tap. Sent to the list, the tap reaches RecyclerTouchListener; sent to a child such as
     * the heart, it clicks that view. x and y are relative to the view the events are sent to.
     */
    static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps a row's thumbnail, as a user picks a trailer. */
    static void tapRow(RecyclerView list, int position) {
        View child = list.getLayoutManager().findViewByPosition(position);
        // getLeft and getTop are in the list's coordinates, so an offset of 20 px lands inside the
        // row, and the list's touch listener resolves it to that position.
        touch(list, child.getLeft() + 20, child.getTop() + 20);
    }

    static Intent started(Activity activity) {
        // getNextStartedActivity takes the oldest recorded start and removes it, so each call
        // returns the next intent, and null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static int saved(Context context, String videoId) {
        // Opens and closes its own connection, so counting does not keep the favorites database
        // open. The count is 1 when the id is saved and 0 when it is not.
        FavoritesDBAdapter db = new FavoritesDBAdapter(context).open();
        int count = db.fetchIDFavorite(videoId).getCount();
        db.close();
        return count;
    }

    @After
    public void sampleData() {
        // Clears the custom data file after every test, so the next test gets the default data
        // again.
        System.clearProperty("firebase.database.file");
    }

    @Test
    public void homeListKeepsTheLast50KannadaTrailersNewestFirst() throws Exception {
        StringBuilder json = new StringBuilder("{\"trailers\":{");
        // Two-digit numbers keep the keys' text order equal to their numeric order, so k10 is the
        // oldest key and k69 the newest.
        for (int i = 10; i < 70; i++) {
            // Every number ending in 5 (15, 25 and so on up to 65) is Telugu: 6 of the 60 records,
            // which leaves 54 Kannada ones.
            String type = i % 10 == 5 ? "Telugu" : "Kannada";
            json.append(String.format("\"k%d\":{\"videoID\":\"id%d\",\"videoTitle\":\"Title %d\",\"videoType\":\"%s\"},", i, i, i, type));
        }
        File file = File.createTempFile("trailers", ".json");
        // Cuts the trailing comma and then closes both objects.
        Files.write(file.toPath(), (json.substring(0, json.length() - 1) + "}}").getBytes("UTF-8"));
        System.setProperty("firebase.database.file", file.getPath());

        MainActivity activity = home();
        // The home screen keeps 50 of the 54 Kannada trailers. Counting down from 69 and skipping
        // the Telugu 65 gives 69, 68, 67, 66, 64, so index 4 is id64. The four oldest (10 to 13)
        // are dropped, which leaves id14 at index 49.
        assertEquals(50, activity.youtubeVideoModelArrayListMain.size());
        assertEquals("id69", activity.youtubeVideoModelArrayListMain.get(0).getVideoID());
        assertEquals("id68", activity.youtubeVideoModelArrayListMain.get(1).getVideoID());
        assertEquals("id64", activity.youtubeVideoModelArrayListMain.get(4).getVideoID());
        assertEquals("id14", activity.youtubeVideoModelArrayListMain.get(49).getVideoID());
        YoutubeViewHolder first = row(list(activity, R.id.main_recycler_view), 0);
        assertEquals("Title 69", first.videoTitle.getText().toString());
        assertEquals("Kannada", first.videoType.getText().toString());

        // A home screen closed before its trailers arrive takes no more updates.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).create().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(0, closed.get().youtubeVideoModelArrayListMain.size());
    }

    @Test
    public void heartSavesTheTrailerAndASecondTapRemovesIt() {
        MainActivity activity = home();
        YoutubeViewHolder first = row(list(activity, R.id.main_recycler_view), 0);

        // Sending the tap straight to the heart view clicks the heart, not the row. Row 0 holds
        // sampleVid07, "Coastal Karnataka".
        touch(first.videoFavorite, 5, 5);
        assertEquals(1, saved(activity, "sampleVid07"));
        assertEquals("\"Coastal Karnataka\" added to Favorites", ShadowToast.getTextOfLatestToast());

        // The same heart toggles: a second tap deletes the saved row and the toast says it was
        // removed.
        touch(first.videoFavorite, 5, 5);
        assertEquals(0, saved(activity, "sampleVid07"));
        assertEquals("\"Coastal Karnataka\" removed from Favorites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowShareSendsTheTitleAndTheYoutubeLink() {
        MainActivity activity = home();
        // Row 1 is "Monsoon Sample Six", whose id is sampleVid06.
        touch(row(list(activity, R.id.main_recycler_view), 1).videoShare, 5, 5);

        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser, whose EXTRA_INTENT holds the ACTION_SEND that is being
        // offered.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // startsWith allows more text after the link line.
        assertTrue(text, text.startsWith("Watch the \"Monsoon Sample Six\":\nhttps://youtu.be/sampleVid06\n"));
    }

    @Test
    public void menuItemsDoWhatTheySay() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = show(controller.get());

        shadowOf(activity).clickMenuItem(R.id.refreshmenu);
        ShadowLooper.idleMainLooper();
        // Refresh recreates the activity. After idling, the controller holds a new instance, which
        // needs its own layout pass before its list has rows.
        assertNotSame(activity, controller.get());
        activity = show(controller.get());
        assertEquals(5, list(activity, R.id.main_recycler_view).getAdapter().getItemCount());

        // A file placed in getCacheDir shows whether the cache menu really deletes files there.
        File cached = new File(activity.getCacheDir(), "thumb.jpg");
        assertTrue(cached.createNewFile());
        shadowOf(activity).clickMenuItem(R.id.cachemenu);
        assertFalse(cached.exists());
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.sharemenu);
        Intent share = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.sharedetails_name), share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.sparklemenu);
        // Each start is checked right after its click, because started takes one intent at a time
        // in order.
        Intent more = started(activity);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market://search?q=pub:\"Example Publisher\"", more.getDataString());

        shadowOf(activity).clickMenuItem(R.id.ratemenu);
        assertEquals("market://details?id=com.dormetro.kannadamovietrailers", started(activity).getDataString());
    }

    @Test
    public void aboutMenuShowsTheAboutText() {
        MainActivity activity = home();
        shadowOf(activity).clickMenuItem(R.id.aboutmenu);
        // Builds the about screen from the very intent the menu started, as the system would
        // launch it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(activity)).setup().get();
        assertEquals(about.getString(R.string.about_name), ((TextView) about.findViewById(R.id.about_text)).getText().toString());
    }

    static int openDatabases() throws Exception {
        // getActiveDatabases is a private static method of SQLiteDatabase, so it is reached by
        // reflection and invoked with a null receiver; its list size is the number of databases
        // open right now.
        Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        active.setAccessible(true);
        return ((List<?>) active.invoke(null)).size();
    }

    @Test
    public void floatingButtonScrollsTheListBackToTheTop() throws Exception {
        MainActivity activity = home();
        // The baseline is taken after the first rows were bound.
        int open = openDatabases();
        RecyclerView list = list(activity, R.id.main_recycler_view);
        list.scrollToPosition(4);
        // scrollToPosition only takes effect at the next layout, hence the second show.
        show(activity);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertNotEquals(0, layout.findFirstVisibleItemPosition());

        activity.findViewById(R.id.main_fab_top).performClick();
        show(activity);
        assertEquals(0, layout.findFirstVisibleItemPosition());
        // Rows bound while scrolling open no more favorites databases.
        assertTrue(openDatabases() <= open);
    }

    @Test
    public void bannerHidesWhenNoAdLoads() {
        // AdView.loadAd as built here always reports ERROR_CODE_NO_FILL, so this covers the
        // failure path hiding the banner.
        assertEquals(View.GONE, home().findViewById(R.id.adViewMain).getVisibility());
    }

    static boolean offlineToast(boolean wifi, NetworkInfo.State mobile) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi info always exists and is connected or not as asked. Mobile info is absent when
        // mobile is null, and otherwise has the given state.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, wifi));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile == null ? null
                : ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
        // Resetting means only toasts from this launch are counted.
        ShadowToast.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        return ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.noconnection_name));
    }

    @Test
    public void offlineToastOnlyWhenNeitherWifiNorMobileIsConnected() {
        // Wi-Fi alone suppresses the toast even when there is no mobile info at all, and mobile
        // alone suppresses it too. Only Wi-Fi down with mobile disconnected shows it.
        assertFalse(offlineToast(true, null));
        assertFalse(offlineToast(false, NetworkInfo.State.CONNECTED));
        assertTrue(offlineToast(false, NetworkInfo.State.DISCONNECTED));
    }
}

/*
 * Tests the screens reached from the home screen: favorites, the player and search. They reuse
 * MainActivityTest's helpers and follow each intent the app fires. open first checks that the
 * intent targets the expected class and only then builds that activity from it, so a tap or menu
 * item that starts the wrong screen fails at once. The expected rows come from the same default
 * data that MainActivityTest relies on.
 */
package com.dormetro.kannadamovietrailers;

import static com.dormetro.kannadamovietrailers.MainActivityTest.home;
import static com.dormetro.kannadamovietrailers.MainActivityTest.list;
import static com.dormetro.kannadamovietrailers.MainActivityTest.row;
import static com.dormetro.kannadamovietrailers.MainActivityTest.show;
import static com.dormetro.kannadamovietrailers.MainActivityTest.started;
import static com.dormetro.kannadamovietrailers.MainActivityTest.tapRow;
import static com.dormetro.kannadamovietrailers.MainActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return show(Robolectric.buildActivity(screen, intent).setup().get());
    }

    static String title(RecyclerView list, int position) {
        // row returns null for a position that is not laid out, so this works only for rows on
        // screen.
        return row(list, position).videoTitle.getText().toString();
    }

    @Test
    public void favoritesListTheLastSavedFirstOrTheEmptyMessage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = show(controller.get());
        shadowOf(home).clickMenuItem(R.id.favoritemenu);
        FavoritesActivity favorites = open(FavoritesActivity.class, started(home));
        TextView empty = favorites.findViewById(R.id.favorite_text);
        // With nothing saved, the favorites screen shows the empty message instead of rows.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(favorites.getString(R.string.favoritesempty_name), empty.getText().toString());

        RecyclerView homeList = list(home, R.id.main_recycler_view);
        // Hearts row 0 ("Coastal Karnataka") and then row 1 ("Monsoon Sample Six"). Favorites
        // lists the last saved first, so the two appear in reverse order.
        touch(row(homeList, 0).videoFavorite, 5, 5);
        touch(row(homeList, 1).videoFavorite, 5, 5);
        shadowOf(home).clickMenuItem(R.id.favoritemenu);
        // A second menu click opens a new favorites screen, which reads the two saves just made.
        favorites = open(FavoritesActivity.class, started(home));
        RecyclerView list = list(favorites, R.id.favorites_recycler_view);
        assertEquals(View.GONE, favorites.findViewById(R.id.favorite_text).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Monsoon Sample Six", title(list, 0));
        assertEquals("Coastal Karnataka", title(list, 1));
        // Comparing constant states compares the drawable resource rather than the instance, so
        // this checks that favorite rows show the filled heart.
        assertEquals(favorites.getDrawable(R.drawable.ic_favorite).getConstantState(),
                row(list, 0).videoFavorite.getDrawable().getConstantState());

        favorites.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(favorites).getResultCode());
        // receiveResult looks up the request the favorites screen was started with and delivers
        // RESULT_OK to home's onActivityResult, which recreates home.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertNotSame(home, controller.get());
    }

    @Test
    public void tappingAFavoritePlaysIt() {
        MainActivity home = home();
        // Row 2 holds sampleVid04, so that trailer becomes the only favorite.
        touch(row(list(home, R.id.main_recycler_view), 2).videoFavorite, 5, 5);
        shadowOf(home).clickMenuItem(R.id.favoritemenu);
        FavoritesActivity favorites = open(FavoritesActivity.class, started(home));

        // The tap goes through the favorites list's touch listener, which starts the player with
        // that row's id.
        tapRow(list(favorites, R.id.favorites_recycler_view), 0);
        assertEquals("sampleVid04", started(favorites).getStringExtra("video_id"));
    }

    @Test
    public void tappingAHomeRowLoadsThatVideoInThePlayer() {
        MainActivity home = home();
        RecyclerView list = list(home, R.id.main_recycler_view);

        // Each tap starts a player, and open builds it. The player view as built here always
        // reports a fresh init and logs each loadVideo, so the log keeps the ids in the order they
        // loaded: row 0, then row 1.
        tapRow(list, 0);
        open(YoutubePlayerActivity.class, started(home));
        tapRow(list, 1);
        open(YoutubePlayerActivity.class, started(home));

        assertEquals("loadVideo sampleVid07", ShadowLog.getLogsForTag("YouTubePlayer").get(0).msg);
        assertEquals("loadVideo sampleVid06", ShadowLog.getLogsForTag("YouTubePlayer").get(1).msg);
    }

    static SearchVideoActivity search(SearchVideoActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.search_text)).setText(text);
        // performClick runs the button's handler at once, and show then idles the looper and lays
        // out so the results' rows exist.
        screen.findViewById(R.id.search_button).performClick();
        return show(screen);
    }

    @Test
    public void searchListsTrailersWhoseTitleHoldsTheTextAndATapPlays() {
        MainActivity home = home();
        shadowOf(home).clickMenuItem(R.id.searchmenu);
        SearchVideoActivity screen = open(SearchVideoActivity.class, started(home));
        RecyclerView list = list(screen, R.id.search_recycler_view);

        // The spaces are trimmed and case is ignored, so both Monsoon titles match. The newer one,
        // Six, comes first.
        search(screen, " MONSOON ");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Monsoon Sample Six", title(list, 0));
        assertEquals("Monsoon Sample One", title(list, 1));

        // A second search replaces the results, leaving its single match.
        search(screen, "nights");
        assertEquals(1, list.getAdapter().getItemCount());
        tapRow(list, 0);
        // That single row plays sampleVid03.
        assertEquals("sampleVid03", started(screen).getStringExtra("video_id"));

        screen.onBackPressed();
        // Back reports RESULT_OK, which makes home recreate itself and show changed hearts.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void searchWithAnEmptyFieldAsksForATitle() {
        // Built directly rather than from home, because only the empty-field check matters here.
        SearchVideoActivity screen = show(Robolectric.buildActivity(SearchVideoActivity.class).setup().get());
        search(screen, "  ");
        assertEquals(screen.getString(R.string.searchempty_name), ShadowToast.getTextOfLatestToast());
        // No query ran, so no adapter was ever set on the list.
        assertNull(list(screen, R.id.search_recycler_view).getAdapter());
    }
}

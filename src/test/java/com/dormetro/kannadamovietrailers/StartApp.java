/*
 * Builds the home screen, idles the main looper so the trailers and any posted work arrive, and
 * then prints the toolbar title and one numbered line per item, giving each item's title and type.
 */
package com.dormetro.kannadamovietrailers;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, not a test: runs the launcher activity in Robolectric, the app's host here, and
 * prints what the home screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        RecyclerView list = activity.findViewById(R.id.main_recycler_view);
        RecyclerView.Adapter<YoutubeViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is created and bound straight through the adapter, with no layout pass, so
            // every item prints, not only those that would fit on screen.
            YoutubeViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            System.out.println((i + 1) + ". " + row.videoTitle.getText() + " (" + row.videoType.getText() + ")");
        }
    }
}

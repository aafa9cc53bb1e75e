/*
 * Lists the favourite videos stored in the local SQLite Favorites table, newest first, and opens
 * YoutubePlayerActivity with the video id of the tapped row. onCreate opens the FavoritesDBAdapter
 * before fillFavorites queries it, and onDestroy closes it again. fillFavorites fills
 * youtubeVideoModelArrayListFavorites, and the touch listener reads the same list by position. A
 * banner ad and an interstitial are loaded alongside. Pressing back returns RESULT_OK, which makes
 * MainActivity recreate itself.
 */
package com.dormetro.kannadamovietrailers;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;

public class FavoritesActivity extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private AdRequest adRequest;

    private Toolbar ftoolbar;
    private RecyclerView favoritesrecyclerView;
    private TextView favoritetext;

    private FavoritesDBAdapter fhlp;
    private Cursor favcursor;
    private YoutubeVideoAdapter favoritesadapter;
    /**
     * fillFavorites rebuilds this list and the click listener reads from it. It is created when
     * the field is initialized, so it exists before onCreate runs.
     */
    ArrayList<YoutubeVideoModel> youtubeVideoModelArrayListFavorites = generateEmptyVideoList();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.favorites);

        fhlp = new FavoritesDBAdapter(this); //Favorites db adapter
        // This must run before fillFavorites, which queries through fhlp. The connection stays
        // open until onDestroy closes it.
        fhlp.open();

        ftoolbar = findViewById(R.id.ftoolbar);
        setSupportActionBar(ftoolbar);
        this.setTitle(getResources().getString(R.string.favorites_name));

        favoritesrecyclerView = findViewById(R.id.favorites_recycler_view);
        setUpRecyclerView();

        favoritetext = findViewById(R.id.favorite_text);

        favoritesrecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, favoritesrecyclerView, new RecyclerTouchListener.OnItemClickListener(){
            @Override
            public void onClick(View view, int position) {
                showInterstitialAd();
                // The position indexes youtubeVideoModelArrayListFavorites, which matches the row
                // order because the adapter is built from that same list.
                startActivity(new Intent(FavoritesActivity.this, YoutubePlayerActivity.class).putExtra("video_id", youtubeVideoModelArrayListFavorites.get(position).getVideoID()));

            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        mAdView = findViewById(R.id.adViewFavorites);
        // The banner stays visible only once an ad has loaded and is set to GONE on failure, so no
        // empty ad space is left.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }
        });
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // After each interstitial is dismissed a new one is requested, so the next
        // showInterstitialAd call can find a loaded ad.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        // This runs after favoritetext and the recycler view are looked up, because fillFavorites
        // writes to both.
        fillFavorites();
    }

    private void setUpRecyclerView() {
        favoritesrecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        favoritesrecyclerView.setLayoutManager(layoutManager);
    }

    private ArrayList<YoutubeVideoModel> generateEmptyVideoList()
    {
        return new ArrayList<>();
    }

    /**
     * Rebuilds the list from every row of the table. Column 1 is the fid and column 2 the ftitle,
     * following the _id, fid, ftitle projection of fetchAllFavorites.
     */
    private void fillFavorites()
    {
        youtubeVideoModelArrayListFavorites.clear();
        favcursor = fhlp.fetchAllFavorites();
        // The activity takes over managing this cursor's lifecycle, so it is not closed here.
        startManagingCursor(favcursor);
        if (favcursor.moveToFirst())
        {
            while (favcursor.isAfterLast() == false)
            {
                YoutubeVideoModel video = new YoutubeVideoModel();
                video.setVideoID(favcursor.getString(1));
                video.setVideoTitle(favcursor.getString(2));
                youtubeVideoModelArrayListFavorites.add(video);
                favcursor.moveToNext();
            }
        }
        // Rows arrive in ascending _id order, so reversing puts the most recent insert first; e.g.
        // rows with _id 1, 2, 3 display as 3, 2, 1.
        Collections.reverse(youtubeVideoModelArrayListFavorites);

        // An empty table shows the empty-favourites message; any non-empty list hides the text.
        if (youtubeVideoModelArrayListFavorites.size() == 0) {
            favoritetext.setVisibility(View.VISIBLE);
            favoritetext.setText(getResources().getString(R.string.favoritesempty_name));
        }
        else if (youtubeVideoModelArrayListFavorites.size() > 2)
        {
            favoritetext.setVisibility(View.GONE);
        }
        else
        {
            favoritetext.setVisibility(View.GONE);
        }
        // Each call builds a new adapter over the shared list and attaches it to the recycler
        // view.
        favoritesadapter = new YoutubeVideoAdapter(this, youtubeVideoModelArrayListFavorites);
        favoritesrecyclerView.setAdapter(favoritesadapter);
        favoritesadapter.notifyDataSetChanged();
    }

    private void showInterstitialAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (fhlp != null) {
            fhlp.close();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // MainActivity started this screen for a result and recreates itself on RESULT_OK, so its
        // screen is rebuilt after returning.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}

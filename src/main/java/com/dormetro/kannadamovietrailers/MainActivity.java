/*
 * Home screen that lists up to 50 trailers whose videoType is Kannada from the Firebase Realtime
 * Database trailers node, showing the highest keys first. Tapping a row opens
 * YoutubePlayerActivity with that video's id, after an interstitial if one is loaded. The options
 * menu opens Favorites and Search for a result; a RESULT_OK from either recreates this activity,
 * which reloads the list. The query and its listener are kept in fields so onDestroy can detach
 * them. A one-time connectivity check in onCreate shows a toast when neither Wi-Fi nor mobile data
 * is connected.
 */
package com.dormetro.kannadamovietrailers;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MainActivity extends AppCompatActivity
{
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private AdRequest adRequest;
    DatabaseReference mainref;
    // The home query and its listener, kept so onDestroy can remove the listener.
    Query mainquery;
    /**
     * This listener stays attached until onDestroy removes it; until then every data change
     * rebuilds the list.
     */
    ValueEventListener mainlistener;

    private FloatingActionButton mainfabtop;
    private Toolbar toolbar;
    private RecyclerView mainrecyclerView;

    /**
     * onDataChange rebuilds this list and the row click listener reads it by position.
     */
    ArrayList<YoutubeVideoModel> youtubeVideoModelArrayListMain = generateEmptyVideoList();

    /**
     * Set to 1 when Wi-Fi or mobile data is connected and 0 otherwise. It only decides whether the
     * no-connection toast appears.
     */
    int dataflag; //intialize data connection flag
    NetworkInfo mwifi;
    NetworkInfo mdata;

    private static final int ACTIVITY_FAVORITES = 0;
    private static final int ACTIVITY_SEARCH = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // The theme is applied before setContentView so the layout inflates with AppTheme.
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_main);
        this.setTitle(getResources().getString(R.string.apphead_name));

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mainrecyclerView = findViewById(R.id.main_recycler_view);
        setUpRecyclerView();

        mainrecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, mainrecyclerView, new RecyclerTouchListener.OnItemClickListener(){
            @Override
            public void onClick(View view, int position) {
                showInterstitialAd();
                // The position indexes youtubeVideoModelArrayListMain, which is the same list the
                // current adapter was built from.
                startActivity(new Intent(MainActivity.this, YoutubePlayerActivity.class).putExtra("video_id", youtubeVideoModelArrayListMain.get(position).getVideoID()));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // This only attaches the Firebase listener. Rows appear later, when onDataChange first
        // fires.
        LoadMainTrailers();

        mAdView = findViewById(R.id.adViewMain);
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
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Requests a fresh interstitial after each close so later menu or row taps can
                // show one.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        mainfabtop = findViewById(R.id.main_fab_top);
        mainfabtop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight to the first row, which holds the newest trailer after the
                // reverse in onDataChange.
                mainrecyclerView.scrollToPosition(0);
            }
        });

        // Internet and data connection status verification

        ConnectivityManager CM = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // This check runs once, in onCreate. A connection gained or lost later is not noticed
        // until the activity is recreated.
        mwifi = CM.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo returns null for a type the device lacks, which counts as not connected.
        mdata = CM.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Getting the information whether the state is connected or not

        if ((mwifi != null && mwifi.isConnected()) || (mdata != null && mdata.isConnected()))
            dataflag = 1;
        else
            dataflag = 0;
        //Data connection unavailable
            if (dataflag == 0)
                Toast.makeText(this, getResources().getString(R.string.noconnection_name), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both request codes are handled the same way: RESULT_OK recreates the activity, which
        // detaches the old listener in onDestroy and attaches a new one. Other result codes leave
        // the screen as it is.
        switch(requestCode) {
            case ACTIVITY_FAVORITES:
                if(resultCode == RESULT_OK) {
                    recreate();
                }
                break;
            case ACTIVITY_SEARCH:
                if(resultCode == RESULT_OK) {
                    recreate();
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mainmenu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.favoritemenu:
                showInterstitialAd();
                // Starting for a result with ACTIVITY_FAVORITES lets onActivityResult react when
                // FavoritesActivity returns RESULT_OK on back.
                startActivityForResult(new Intent(this, FavoritesActivity.class), ACTIVITY_FAVORITES);
                break;

            case R.id.refreshmenu:
                // recreate goes through onDestroy and onCreate, so the query listener is replaced
                // and the list is reloaded from Firebase.
                recreate();
                break;

            case R.id.searchmenu:
                showInterstitialAd();
                startActivityForResult(new Intent(this, SearchVideoActivity.class), ACTIVITY_SEARCH);
                break;

            case R.id.cachemenu:
                // deleteCache swallows every exception, so this toast appears whether or not the
                // deletion succeeded.
                deleteCache(this);
                Toast.makeText(this, getResources().getString(R.string.clearcache_name), Toast.LENGTH_SHORT).show();
                break;

            case R.id.sharemenu:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharedetails_name));
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                intent.setDataAndType(Uri.parse(""), "text/plain");
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.via_name)));
                break;

            case R.id.sparklemenu:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://search?q=pub:\"Example Publisher\""));
                startActivity(i);
                break;

            case R.id.ratemenu:
                Intent rate = new Intent(Intent.ACTION_VIEW);
                rate.setData(Uri.parse("market://details?id=com.dormetro.kannadamovietrailers"));
                startActivity(rate);
                break;

            case R.id.aboutmenu:
                startActivity(new Intent(this, AboutActivity.class));
                break;

        }
        // Handled items also fall through to super, and its return value is what the menu system
        // receives.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletes the app cache directory recursively, including the directory itself. Any exception
     * is caught and dropped, so callers get no signal of failure.
     */
    public static void deleteCache(Context context)
    {
        try
        {
            File dir = context.getCacheDir();
            deleteDir(dir);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Deletes depth-first: each child goes before its parent, because a directory can only be
     * removed once it is empty. It stops and returns false at the first child that fails, leaving
     * the remaining entries in place. A null path, or one that is neither a file nor a directory
     * (for example a missing path), returns false. Example: for cache/a/b.txt, b.txt is deleted,
     * then a, then cache.
     */
    public static boolean deleteDir(File dir)
    {
        if (dir != null && dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++)
            {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success)
                {
                    return false;
                }
            }
            return dir.delete();
        }
        else if (dir != null && dir.isFile())
        {
            return dir.delete();
        }
        else
        {
            return false;
        }
    }
    private void setUpRecyclerView() {
        mainrecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mainrecyclerView.setLayoutManager(layoutManager);
    }

    private void LoadMainTrailers()
    {
        mainref = FirebaseDatabase.getInstance().getReference("trailers");
        // The query orders children by videoType, keeps only those equal to Kannada, and takes the
        // last 50. All kept children share the same value, so Firebase orders them by key, and
        // these are the 50 highest keys.
        mainquery = mainref.orderByChild("videoType").equalTo("Kannada").limitToLast(50);
        // The listener fires once with the current results and again on every change to them, each
        // time with the full result set.
        mainlistener = mainquery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first makes each callback replace the list instead of appending
                // duplicates.
                youtubeVideoModelArrayListMain.clear();
                for (DataSnapshot mainsnapshot: dataSnapshot.getChildren()) {

                    YoutubeVideoModel video = mainsnapshot.getValue(YoutubeVideoModel.class);

                   YoutubeVideoModel youtubeVideoModel = new YoutubeVideoModel();
                    // Each snapshot is copied field by field into a new model, keeping id, title
                    // and type.
                    youtubeVideoModel.setVideoID(video.getVideoID().toString());
                    youtubeVideoModel.setVideoTitle(video.getVideoTitle().toString());
                    youtubeVideoModel.setVideoType(video.getVideoType());
                    youtubeVideoModelArrayListMain.add(youtubeVideoModel);
                }
                // Snapshot children come in ascending key order; reversing shows the highest key
                // first, e.g. keys k1 to k50 display starting at k50.
                Collections.reverse(youtubeVideoModelArrayListMain);
                // A new adapter is attached on every data change, so the recycler view always
                // shows the latest snapshot.
                YoutubeVideoAdapter youtubeAdapter = new YoutubeVideoAdapter(MainActivity.this, youtubeVideoModelArrayListMain);
                mainrecyclerView.setAdapter(youtubeAdapter);
                youtubeAdapter.notifyDataSetChanged();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    private ArrayList<YoutubeVideoModel> generateEmptyVideoList()
    {
        return new ArrayList<>();
    }

    /**
     * When no interstitial has loaded yet, nothing is shown and the caller's navigation goes ahead
     * without an ad.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, so it only
        // runs while the activity is in the foreground.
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
        // mainquery is only null if LoadMainTrailers never ran. Removing the listener stops
        // Firebase callbacks into this destroyed instance, including during recreate.
        if (mainquery != null) {
            mainquery.removeEventListener(mainlistener);
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}

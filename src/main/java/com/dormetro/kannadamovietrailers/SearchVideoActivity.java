/*
 * Searches the trailers by title. The button trims the typed text, shows a toast when nothing is
 * left, and otherwise lowercases it and starts a one-shot Firebase read. The read's callback
 * rebuilds youtubeVideoModelArrayListSearch from scratch and sets a new adapter on it. A row tap
 * opens YoutubePlayerActivity with the video id at the same index of that list.
 */
package com.dormetro.kannadamovietrailers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Finds Kannada trailers whose title contains the typed text, ignoring case, newest first. Leaving
 * with back reports RESULT_OK, so MainActivity recreates itself and shows changed hearts.
 */
public class SearchVideoActivity extends AppCompatActivity {

    DatabaseReference searchref;

    private Toolbar stoolbar;
    private EditText searchtext;
    private Button searchbutton;
    private RecyclerView searchrecyclerView;

    /**
     * Shared by the adapter and the click listener, so positions stay aligned.
     */
    ArrayList<YoutubeVideoModel> youtubeVideoModelArrayListSearch = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search);

        stoolbar = findViewById(R.id.stoolbar);
        setSupportActionBar(stoolbar);
        this.setTitle(getResources().getString(R.string.search_name));

        searchrecyclerView = findViewById(R.id.search_recycler_view);
        // The list's own size does not depend on how many results it shows, so RecyclerView can
        // skip re-measuring itself when the adapter changes.
        searchrecyclerView.setHasFixedSize(true);
        searchrecyclerView.setLayoutManager(new LinearLayoutManager(this));

        searchrecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, searchrecyclerView, new RecyclerTouchListener.OnItemClickListener(){
            @Override
            public void onClick(View view, int position) {
                // The position indexes the same list object the adapter shows, so row n plays the
                // n-th result. After a new search, both the rows and the indexes follow the
                // rebuilt list.
                startActivity(new Intent(SearchVideoActivity.this, YoutubePlayerActivity.class).putExtra("video_id", youtubeVideoModelArrayListSearch.get(position).getVideoID()));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        searchtext = findViewById(R.id.search_text);
        searchbutton = findViewById(R.id.search_button);
        searchbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: " MONSOON " trims to "MONSOON" and is searched as "monsoon". A field
                // holding only spaces trims to length 0 and gets the toast, so no query runs.
                String text = searchtext.getText().toString().trim();
                if (text.length() == 0)
                    Toast.makeText(SearchVideoActivity.this, getResources().getString(R.string.searchempty_name), Toast.LENGTH_SHORT).show();
                else
                    SearchTrailers(text.toLowerCase());
            }
        });
    }

    /**
     * Only the exact videoType match runs in the query. The substring test on titles runs on the
     * device over every Kannada record, because a Firebase query cannot match part of a value.
     */
    private void SearchTrailers(final String text)
    {
        searchref = FirebaseDatabase.getInstance().getReference("trailers");
        // A single-value listener reads once and is then removed, so later database changes do not
        // update the results; each button press starts a fresh read.
        searchref.orderByChild("videoType").equalTo("Kannada").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first makes each search replace the previous results rather than add to
                // them.
                youtubeVideoModelArrayListSearch.clear();
                for (DataSnapshot searchsnapshot: dataSnapshot.getChildren()) {
                    // Firebase fills the model through its setters, matching child keys to
                    // property names.
                    YoutubeVideoModel video = searchsnapshot.getValue(YoutubeVideoModel.class);
                    // A record with no title gives null and is skipped. text is already lowercase,
                    // so lowering the title makes the match ignore case: "Monsoon Sample Six"
                    // contains "monsoon".
                    if (video.getVideoTitle() != null && video.getVideoTitle().toLowerCase().contains(text)) {
                        youtubeVideoModelArrayListSearch.add(video);
                    }
                }
                // Firebase delivers in ascending key order, so reversing shows the newest first.
                Collections.reverse(youtubeVideoModelArrayListSearch);
                // With no matches the new adapter has zero items and the list simply shows
                // nothing; no message is given.
                searchrecyclerView.setAdapter(new YoutubeVideoAdapter(SearchVideoActivity.this, youtubeVideoModelArrayListSearch));
            }

            // On a failed read nothing changes: the earlier results stay on screen and no toast
            // appears.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // MainActivity's onActivityResult recreates itself on this result for ACTIVITY_SEARCH.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}

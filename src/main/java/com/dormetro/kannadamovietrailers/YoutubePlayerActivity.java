/*
 * Plays one video. onCreate stores the "video_id" extra and then asks the player view to
 * initialize with the API key, passing this activity as the listener. The view calls back into
 * onInitializationSuccess, which loads the stored id, or into onInitializationFailure, which only
 * shows a toast. videoID must be set before initialize, because the success callback reads it.
 */
package com.dormetro.kannadamovietrailers;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays the trailer whose YouTube id comes in the "video_id" extra.
 */
public class YoutubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private YouTubePlayerView youTubePlayerView;
    private String videoID;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_player);

        // getStringExtra gives null when the launching intent has no "video_id".
        videoID = getIntent().getStringExtra("video_id");
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        youTubePlayerView.initialize(YouTubeConfig.getApiKey(), this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // A restored player already holds the video.
        if (!wasRestored) {
            youTubePlayer.loadVideo(videoID);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // After a failure nothing is loaded and the activity stays open with an empty player.
        Toast.makeText(this, getResources().getString(R.string.playerror_name), Toast.LENGTH_LONG).show();
    }
}

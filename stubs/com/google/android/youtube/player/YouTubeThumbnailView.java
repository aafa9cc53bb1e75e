/*
 * Stand-in for the YouTube Android Player API's thumbnail view, a YouTube service: it always
 * initializes, and its loader reports each video's thumbnail loaded (posted, as the service does);
 * the view keeps the placeholder its layout gives it.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The key is ignored and success is reported synchronously; the library calls back only after
     * reaching the YouTube service, and its loader fetches a real thumbnail image.
     */
    public void initialize(String developerKey, OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubeThumbnailLoader() {
            private OnThumbnailLoadedListener loadedListener;

            @Override
            public void setVideo(final String videoId) {
                post(() -> {
                    if (loadedListener != null) {
                        loadedListener.onThumbnailLoaded(YouTubeThumbnailView.this, videoId);
                    }
                });
            }

            @Override
            public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
                loadedListener = listener;
            }

            @Override
            public void release() {
                loadedListener = null;
            }
        });
    }
}

/* Stand-in for the YouTube Android Player API's thumbnail loader (see YouTubeThumbnailView). */
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {
    /**
     * This ErrorReason has one value; the library's has several.
     */
    enum ErrorReason { NETWORK_ERROR }

    interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String videoId);

        void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, ErrorReason errorReason);
    }

    void setVideo(String videoId);

    void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

    void release();
}

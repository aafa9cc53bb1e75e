/*
 * Looks up the five child views of a display_trailer row once, when the holder is created.
 * YoutubeVideoAdapter then fills them by field on each bind instead of searching the view tree.
 */
package com.dormetro.kannadamovietrailers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeThumbnailView;

public class YoutubeViewHolder extends RecyclerView.ViewHolder {
    public YouTubeThumbnailView videoThumbnailImageView;
    public TextView videoTitle;
    public TextView videoType;
    public ImageView videoShare;
    public ImageView videoFavorite;
 
    /**
     * findViewById returns null for an id missing from itemView, and the adapter then throws
     * NullPointerException when it uses that field.
     */
    public YoutubeViewHolder(View itemView) {
        super(itemView);
         
        // Each id in display_trailer must be of its field's view type.
        videoThumbnailImageView = itemView.findViewById(R.id.video_thumbnail_image_view);
        videoTitle = itemView.findViewById(R.id.video_title_label);
        videoType = itemView.findViewById(R.id.video_type_label);
        videoShare = itemView.findViewById(R.id.video_share);
        videoFavorite = itemView.findViewById(R.id.video_favorite);
    }
}

package com.dormetro.kannadamovietrailers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeThumbnailView;

/**
 * Holds each row's views, looked up once when the row is created, so binding does not search the
 * layout again.
 */
public class YoutubeViewHolder extends RecyclerView.ViewHolder {
    public YouTubeThumbnailView videoThumbnailImageView;
    public TextView videoTitle;
    public TextView videoType;
    public ImageView videoShare;
    public ImageView videoFavorite;
 
    public YoutubeViewHolder(View itemView) {
        super(itemView);
         
        // The casts require these ids in display_trailer to be of these view types.
        videoThumbnailImageView = (YouTubeThumbnailView) itemView.findViewById(R.id.video_thumbnail_image_view);
        videoTitle = (TextView) itemView.findViewById(R.id.video_title_label);
        videoType = (TextView) itemView.findViewById(R.id.video_type_label);
        videoShare = (ImageView) itemView.findViewById(R.id.video_share);
        videoFavorite = (ImageView) itemView.findViewById(R.id.video_favorite);
    }
}

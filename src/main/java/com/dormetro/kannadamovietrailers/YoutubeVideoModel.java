/*
 * A plain bean of three strings with getter/setter pairs. Any key missing from a stored record
 * leaves its field null, which SearchVideoActivity checks for the title.
 */
package com.dormetro.kannadamovietrailers;

/**
 * One trailer as stored under "trailers" in Firebase: its YouTube video id, title and type.
 * Firebase fills it through the setters, so it keeps a no-argument constructor.
 */
public class YoutubeVideoModel {
    /**
     * The field names match the stored JSON keys videoID, videoTitle and videoType.
     */
    private String videoID;
    private String videoTitle;
    private String videoType;

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
}

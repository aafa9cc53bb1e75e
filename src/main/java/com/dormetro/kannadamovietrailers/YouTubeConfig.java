/*
 * Returns one constant key through a static getter; nothing here reads it from a configuration
 * file or checks it.
 */
package com.dormetro.kannadamovietrailers;

/**
 * The YouTube Android Player API key, used by the player and the row thumbnails.
 */
public class YouTubeConfig {
    // Put the project's key from the Google API console here.
    private static final String API_KEY = "YOUR_YOUTUBE_API_KEY";

    public static String getApiKey() {
        return API_KEY;
    }
}

// Stands in for the player of the YouTube player library (not served by any registry). A renderer,
// so no playback: cueVideo(videoId) puts the video on the player view.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    // Cues the video of this id.
    void cueVideo(String videoId);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}

// Stands in for the player view of the YouTube player library (not served by any registry): no
// playback; initialize hands the listener a player that shows the id of the video it is given.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talvazo.applite.android.R;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Succeeds at once and ignores the key, where the library initializes asynchronously
        // through the YouTube service.
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void cueVideo(String videoId) {
                setText(getContext().getString(R.string.stub_video, videoId));
            }
        }, false);
    }
}

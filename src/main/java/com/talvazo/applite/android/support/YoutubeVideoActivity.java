/*
 * Plays a YouTube video whose action arrives as JSON in the intent extras. onCreate parses the
 * action and casts its data to YoutubeVideoData. It stores the result of AppHelpers.extractVParam
 * on the video URL and starts the player view with the API key. A successful start cues the video.
 * A failure the user can fix shows an error dialog with request code 1, and onActivityResult
 * starts the player again when that code comes back. Any other failure shows a toast.
 */
package com.talvazo.applite.android.support;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.talvazo.applite.android.R;
import com.talvazo.applite.android.util.ActionJsonParser;
import com.talvazo.applite.android.util.AppHelpers;
import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.model.data.YoutubeVideoData;

public class YoutubeVideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * This same key is used for the first player start and for the retry in onActivityResult.
     */
    private static final String API_KEY = "YOUR_YOUTUBE_API_KEY";

    private static final String TAG = YoutubeVideoActivity.class.getSimpleName();
    private YouTubePlayerView playerView;
    /**
     * Set in onCreate and read in onInitializationSuccess as the value passed to cueVideo.
     */
    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_youtube);
        // getActionBar is used because YouTubeBaseActivity is a plain Activity, not an AppCompat
        // one.
        getActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // finish() does not return from onCreate, so the code below still runs.
            finish();
        }

        Action action = null;
        try {
            String actionJson = bundle.getString("extras-action-youtube-data");
            if(actionJson!=null && !actionJson.isEmpty()){
                action = ActionJsonParser.parseAction(actionJson);
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception in Youtube Video action data", e);
        }

        // If the action is null or the extracted value is empty, the player is never started and
        // the layout stays empty.
        if(action!=null){
            YoutubeVideoData data = ((YoutubeVideoData)action.getData());
            videoUrl = AppHelpers.extractVParam(data.getYoutubeVideoUrl());

            if(videoUrl!=null && !videoUrl.isEmpty()){
                playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
                playerView.initialize(API_KEY, this);
            }
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When the player restores its own state, cueing again is skipped so the restored video is
        // kept. cueVideo loads the video without starting playback.
        if (!wasRestored) {
            player.cueVideo(videoUrl);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError() ) {
            // If the error can be recovered by the user, present a dialog
            errorReason.getErrorDialog(this, 1).show();
        } else {
            // If the objects YouTubeInitializationResult type is something else, then something else is wrong
            String errorMessage = String.format(getString(R.string.player_error), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result with request code 1 triggers a retry, whatever resultCode is, including a
        // cancelled dialog.
        if (requestCode == 1) {
            getPlayer().initialize(API_KEY, this);
        }
    }

    protected YouTubePlayer.Provider getPlayer() {
        // Returns the player view as its Provider interface, which is the object onActivityResult
        // starts again.
        return playerView;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }
}

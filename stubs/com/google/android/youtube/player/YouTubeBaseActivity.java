// Stands in for the base activity of the YouTube player library (not served by any registry): the
// activity that hosts a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Adds nothing to Activity, unlike the library's player lifecycle handling.
 */
public class YouTubeBaseActivity extends Activity {
}

/*
 * Shows a single image whose action arrives as JSON in the intent extras. The JSON is parsed with
 * ActionJsonParser and the action data is cast to ImageData. Glide then loads the image URL,
 * centred to fit, and uses a fallback drawable if the load fails. PhotoViewAttacher is attached
 * only after Glide reports that the image has loaded. A missing or unparsable action shows a toast
 * and closes the screen.
 */
package com.talvazo.applite.android.support;

import uk.co.senab.photoview.PhotoViewAttacher;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.talvazo.applite.android.R;
import com.talvazo.applite.android.history.ThemeResolver;
import com.talvazo.applite.android.util.ActionJsonParser;
import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.model.data.ImageData;

public class ImageViewActivity extends AppCompatActivity{
    private static final String TAG = ImageViewActivity.class.getSimpleName();

    /**
     * Null until Glide reports a loaded image, and it stays null if the load fails.
     */
    PhotoViewAttacher photoViewAttacher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(ThemeResolver.resolveStyle(true));
        setContentView(R.layout.activity_image_view);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
        }
        Action action  = null;

        try {
            String actionJson = bundle.getString("extras-action-json");
            // Null or empty JSON is skipped, so action stays null and the toast path below runs.
            if(actionJson!=null && !actionJson.isEmpty()){
                action = ActionJsonParser.parseAction(actionJson);
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception in loading Actions from Json", e);
        }

        // The return is needed because finish() does not end onCreate. Without it, the cast and
        // getData call below would run on a null action.
        if (action == null) {
            Toast.makeText(getApplicationContext(), "No image data available.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // The action's data must be an ImageData. Any other data type throws ClassCastException
        // here, outside the try block.
        ImageData imageData = (ImageData)action.getData();
        String imageUrl = imageData.getImageUrl();

        // A null or empty URL leaves the ImageView blank, with no toast.
        if(imageUrl!=null && !imageUrl.isEmpty()){
            final ImageView imageView = (ImageView) findViewById(R.id.image_view);
            Glide.with(this).load(imageUrl).error(R.drawable.img_not_available).fitCenter()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide go on with its normal failure handling,
                            // which shows the img_not_available error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The attacher is created only after a successful load, so a failed
                            // load never gets zoom handling. Returning false lets Glide still put
                            // the drawable into imageView.
                            photoViewAttacher = new PhotoViewAttacher(imageView);
                            return false;
                        }
                    }).into(imageView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }
}

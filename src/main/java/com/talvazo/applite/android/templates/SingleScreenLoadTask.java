/*
 * Fetches an ActionSet off the UI thread, by the id given to execute, through the activity's
 * repository, logging any failure and yielding null. onPostExecute stores the result on the
 * activity. Only when it is non-null does it call initViews to render and bind the screen, and
 * then loadActionSet to check for updates.
 */
package com.talvazo.applite.android.templates;

import android.os.AsyncTask;
import android.util.Log;

import com.talvazo.applite.android.model.ActionSet;

class SingleScreenLoadTask extends AsyncTask<Long, Integer, ActionSet> {

    final SingleScreenActivity activity;

    SingleScreenLoadTask(SingleScreenActivity activity) {
        this.activity = activity;
    }


    @Override
    protected ActionSet doInBackground(Long... params) {
        return loadActionSet(params);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {

    }

    @Override
    protected void onPostExecute(ActionSet actionSet) {
        activity.actionSet = actionSet;
        if (activity.actionSet != null) {

            activity.initViews();

            activity.loadActionSet();
        }
    }

    protected ActionSet loadActionSet(Long... params) {
        ActionSet actionSet = null;
        try {

            // Calling execute with no argument makes params[0] throw, and the catch turns that
            // into null.
            actionSet = activity.getActionSetRepository().getActionSet(params[0]);

        } catch (Exception ex) {
            Log.e(SingleScreenActivity.TAG, "Exception in loading Actions", ex);
        }
        return actionSet;
    }


}

/*
 * Fetches an ActionSet by id off the UI thread and then sets up the owning NoticeBoardActivity
 * with it. doInBackground hands off to loadActionSet, which logs any exception and yields null.
 * onPostExecute always stores the result on the activity. Only when the result is non-null does it
 * show the set, select item 0, bind navigation, set the action bar title and load actions, in that
 * order.
 */
package com.talvazo.applite.android.templates;

import android.os.AsyncTask;
import android.util.Log;

import com.talvazo.applite.android.model.ActionSet;

class NoticeBoardLoadTask extends AsyncTask<Long, Integer, ActionSet> {

    final NoticeBoardActivity activity;

    NoticeBoardLoadTask(NoticeBoardActivity activity) {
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
        this.activity.actionSet = actionSet;
        if (actionSet != null) {

            this.activity.showActionSet(actionSet);

            // onPostExecute already runs on the UI thread, so runOnUiThread runs this at once,
            // before navigation clicks are bound.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NoticeBoardLoadTask.this.activity.onItemSelected(null, 0);
                }
            });

            this.activity.bindNavigationClicks();
            if (this.activity.getSupportActionBar() != null) {
                this.activity.getSupportActionBar().setTitle(actionSet.getTitle());
            }

            this.activity.loadActions();
        }
    }

    protected ActionSet loadActionSet(Long... params) {
        ActionSet actionSet = null;
        try {

            actionSet = activity.getAppliteHelper().getActionSet(params[0]);

        } catch (Exception ex) {
            Log.e(NoticeBoardActivity.TAG, "Exception in loading Actions", ex);
        }
        return actionSet;
    }


}

/*
 * Shows the action's HTML text in an HtmlInfoDialogFragment titled with the action title, after
 * the analytics post.
 */
package com.talvazo.applite.android.action.launch;

import android.app.Activity;
import android.app.FragmentManager;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.fragments.HtmlInfoDialogFragment;
import com.talvazo.applite.android.model.data.HtmlInfoData;

public class HtmlInfoAction extends ActionHandler {

	@Override
	public String getLabel() {
		return context.getResources().getString(R.string.flaticon_note65);
	}

	@Override
	public String getDescription() {
		return "View information";
	}

	@Override
	public void logAction() {
		super.logAction();
		String info = ((HtmlInfoData)action.getData()).getHtmlInfo();
        // The context must be an Activity for its fragment manager. The title also serves as the
        // fragment tag, so two actions with the same title share a tag.
        FragmentManager fm = ((Activity) context).getFragmentManager();
        HtmlInfoDialogFragment htmlInfoFragment = new HtmlInfoDialogFragment();
        htmlInfoFragment.setTitleAndContent(action.getTitle(),info);
        htmlInfoFragment.show(fm, action.getTitle());
	}

}

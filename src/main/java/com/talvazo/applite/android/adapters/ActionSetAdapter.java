/*
 * Shows action sets as app tiles in a RecyclerView, each with a title, a business category, a logo
 * or letter icon and an optional badge count. bindActionSet reads these from the set and loads the
 * logo with Glide. A tap opens the activity matching the set's layout and theme, and a long press
 * opens a context dialog for the set. The list and the badge map are swapped in by their setters
 * and read on each bind.
 */
package com.talvazo.applite.android.adapters;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.talvazo.applite.android.R;
import com.talvazo.applite.android.fragments.AppliteContextDialog;
import com.talvazo.applite.android.history.ScanResultHandler;
import com.talvazo.applite.android.model.ActionSet;
import com.talvazo.applite.android.util.AppHelpers;
import com.talvazo.applite.android.viewholder.AppViewHolder;

import java.util.HashMap;
import java.util.List;

public class ActionSetAdapter extends RecyclerView.Adapter<AppViewHolder>  {
    private List<ActionSet> actionSets;
    /**
     * Maps an action set id to a count. It is null until setBadgeCounts is called, and while null
     * the badge views are left untouched.
     */
    private HashMap<Long, Long> badgeCounts;
    public ActionSetAdapter(Context context, List<ActionSet> actionSets) {
        this.actionSets = actionSets;
    }

    @Override
    public void onBindViewHolder(AppViewHolder appViewHolder, int i) {
        bindActionSet(appViewHolder, i);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onViewRecycled(AppViewHolder holder) {
        recycleActionSet(holder);
    }

    /**
     * Only swaps the reference; the RecyclerView shows the new list once the caller notifies the
     * adapter.
     */
    public void setActionSets(List<ActionSet> actionSets) {
        this.actionSets = actionSets;
    }

    public AppViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's root layout params are not taken from the
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_app, null);
        return new AppViewHolder(view);
    }

    public void bindActionSet(final AppViewHolder viewHolder, int position) {
        final ActionSet set = actionSets.get(position);
        String title = "";
        String category = "";
        String iconUrl = null;

        final Context context = viewHolder.getItemView().getContext();
        // The lookups run in order, and an exception stops the rest. If getBusinessCategory
        // throws, category stays empty and iconUrl stays null, so the default icon branch is
        // taken.
        try {
            title = set.getAppDisplayTitle();
            // A null or empty display title falls back to the plain title.
            if (title == null || title.isEmpty()) {
                title = set.getTitle();
            }
            category = set.getBusinessCategory().toString();
            iconUrl = set.getLogoUrl();
        } catch (Exception ex) {
        }

        viewHolder.title.setText(title);

        // The fallback drawable depends on the set id. It serves both as the Glide error image and
        // as the icon when there is no URL.
        int defaultIcon = AppHelpers.getIconResource(set.getId());
        if (iconUrl != null && !iconUrl.isEmpty()) {
            Glide.with(context).load(iconUrl).error(defaultIcon).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // Returning false leaves Glide to show the error drawable.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                 boolean isFromMemoryCache, boolean isFirstResource) {
                    // Once a remote logo loads, the letter overlay is hidden. Returning false
                    // still lets Glide place the image into the view.
                    viewHolder.type.setVisibility(View.GONE);
                    viewHolder.logo.setVisibility(View.VISIBLE);
                    return false;
                }
            }).into(viewHolder.logo);
        } else {
            Glide.with(context).load(defaultIcon).into(viewHolder.logo);
            String iconText = "";
            // For id -1 no letter is shown. Otherwise the first title character is shown in upper
            // case, e.g. "menu" gives "M".
            if (set.getId() != -1) {
                iconText = set.getTitle().substring(0, 1).toUpperCase();
            }
            viewHolder.type.setText(iconText);
            viewHolder.type.setVisibility(View.VISIBLE);
        }

        viewHolder.category.setText(category);

        Long badgeCount = 0L;

        if (badgeCounts != null) {
            // Looks up the count by the boxed id. A missing entry or zero hides the badge; a count
            // of 3 shows "3".
            badgeCount = badgeCounts.get(set.getId());
            if (badgeCount == null || badgeCount == 0) {
                viewHolder.badgeNotificationsCount.setVisibility(View.GONE);
            } else {
                viewHolder.badgeNotificationsCount.setText(badgeCount.toString());
                viewHolder.badgeNotificationsCount.setVisibility(View.VISIBLE);
            }

        }

        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target activity class is chosen from the set's layout design and UI theme,
                // and the id and title go along as extras.
                Intent intent = new Intent(context, ScanResultHandler.getActivityClass(set.getLayoutDesign(), set.getUiTheme()));
                intent.putExtra("extras-appliteid", set.getId());
                intent.putExtra("extras-applite-title", set.getTitle());
                context.startActivity(intent);
            }
        });
        viewHolder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Precondition: the row's context must be an Activity, because it is cast to get
                // the fragment manager.
                FragmentManager manager = ((Activity) context).getFragmentManager();
                AppliteContextDialog alert = new AppliteContextDialog();
                alert.setAppliteId(set.getId());
                alert.show(manager, "Context");
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return actionSets.size();
    }

    /**
     * Like setActionSets, this takes effect on the next bind.
     */
    public void setBadgeCounts(HashMap<Long, Long> badgeCounts) {
        this.badgeCounts = badgeCounts;
    }


    public void recycleActionSet(AppViewHolder holder) {
        // Clears the long-click listener so a recycled row does not keep the previous set's
        // handler.
        holder.itemView.setOnLongClickListener(null);
        super.onViewRecycled(holder);
    }
}

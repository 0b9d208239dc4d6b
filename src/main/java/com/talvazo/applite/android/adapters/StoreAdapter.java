/*
 * Binds a list of StoreApplite entries to RecyclerView rows. Each row shows a title, a category, a
 * type initial and a logo loaded through Glide, and tapping a row opens a preview dialog. The
 * RecyclerView callbacks near the end hand off to inflateHolder to build a row, to fillHolder to
 * bind the item at a position, and to clearHolder when a row is recycled. The items list is the
 * only state, and both fillHolder and getItemCount read it.
 */
package com.talvazo.applite.android.adapters;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talvazo.applite.android.R;
import com.talvazo.applite.android.fragments.ApplitePreviewDialog;
import com.talvazo.applite.android.model.StoreApplite;
import com.talvazo.applite.android.util.AppHelpers;
import com.talvazo.applite.android.viewholder.AppCompactViewHolder;

import java.util.List;

/**
 * Data adapter for Applite Store
 */
public class StoreAdapter extends RecyclerView.Adapter
{
    /**
     * Stored by reference from the constructor, so fillHolder and getItemCount see the caller's
     * list as it stands.
     */
    private List<StoreApplite> items;

    /*-- START ViewHolder -------------------------------------------------------------------------------*/

    public AppCompactViewHolder inflateHolder(ViewGroup parent, int viewType)
    {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the layout
        View itemView = inflater.inflate(R.layout.li_store_applite, null);

        // Create the ViewHolder
        AppCompactViewHolder vh = new AppCompactViewHolder(itemView);
        return vh;
    }

    /**
     * Sets the text and logo for items[position] and attaches new click listeners. Holders are
     * reused, so every view state touched here, such as the type label's text and visibility, is
     * set again on each bind.
     */
    public void fillHolder(final AppCompactViewHolder holder, int position)
    {
        final StoreApplite applite = items.get(position);
        Context context = holder.getItemView().getContext();
        Resources res = context.getResources();

        String title = applite.getTitle();
        String desc = applite.getDesc();
        final String headerInitial = applite.getTypeAlphabet();
        String category = applite.getBizCat();
        String logoUrl = applite.getLogoUrl();

        holder.title.setText(title);
        holder.type.setText(headerInitial);
        holder.category.setText(category);

        // Serves as the placeholder and error image for a remote logo, and as the logo itself when
        // there is no URL.
        int iconResource = AppHelpers.getIconResource(applite.getId());
        if (logoUrl != null && !logoUrl.isEmpty())
        {
            // Shown until the logo loads, also on a holder whose earlier load hid it.
            holder.type.setVisibility(View.VISIBLE);
            // Download logo from site
            Glide.with(context)
                    .load(logoUrl)
                    .placeholder(iconResource)
                    .error(iconResource)
                    .crossFade()
                    .listener(new RequestListener<String, GlideDrawable>()
                    {
                        // Returning false lets Glide show the error image, the bundled icon, in
                        // the logo view.
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource)
                        {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
                        {
                            // Logo loaded - hide the header initial
                            holder.type.setVisibility(View.GONE);
                            holder.logo.setVisibility(View.VISIBLE);
                            // Returning false leaves Glide to put the loaded drawable into
                            // holder.logo itself.
                            return false;
                        }
                    })
                    .into(holder.logo);
        }
        else
        {
            // Load logo from application
            String titleInitial = applite.getTitle().substring(0, 1).toUpperCase();
            // The first letter of the title, upper-cased, replaces the type initial, so a title of
            // "café" shows "C". An empty title would make substring throw.
            holder.type.setText(titleInitial);
            holder.type.setVisibility(View.VISIBLE);
            Glide.with(context).load(iconResource).into(holder.logo);
        }

        // Attach event handlers
        holder.getItemView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Open up an ApplitePreviewDialog for the click item
                final AppCompatActivity activity = (AppCompatActivity) holder.getItemView().getContext();
                // The row's context must be an AppCompatActivity for the cast above to hold. The
                // dialog is shown through the platform fragment manager under the tag "Applite
                // Details".
                FragmentManager fm = activity.getFragmentManager();
                ApplitePreviewDialog previewDialog = new ApplitePreviewDialog();
                previewDialog.setApplite(applite);
                previewDialog.show(fm, "Applite Details");
            }
        });
        holder.getItemView().setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }


    /**
     * Called from onViewRecycled. It removes the long-click listener before the base recycle step;
     * the click listener stays until the next fillHolder replaces it.
     */
    public void clearHolder(AppCompactViewHolder holder)
    {
        // Clear event handlers
        holder.itemView.setOnLongClickListener(null);

        // Perform standard release
        super.onViewRecycled(holder);
    }

    /*-- END ViewHolder ---------------------------------------------------------------------------------*/

    /*-- START RecyclerAdapter Callbacks ----------------------------------------------------------------*/

    public StoreAdapter(List<StoreApplite> items)
    {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position)
    {
        // The cast holds because onCreateViewHolder only creates AppCompactViewHolder instances.
        fillHolder((AppCompactViewHolder) vh, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder vh)
    {
        clearHolder((AppCompactViewHolder) vh);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /*-- END RecyclerAdapter Callbacks ------------------------------------------------------------------*/
}

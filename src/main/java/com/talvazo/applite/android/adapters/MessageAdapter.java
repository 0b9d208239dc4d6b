/*
 * Lists app messages in a RecyclerView with separate holder kinds for read and unread messages.
 * getItemViewType returns 2 for status READ and 1 otherwise. AppMessageViewHolder.create then
 * builds the holder for that type with the adapter's context, and binding passes the message to
 * the holder. Recycling clears the holder's long-click listener.
 */
package com.talvazo.applite.android.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.talvazo.applite.android.model.AppMessage;
import com.talvazo.applite.android.viewholder.AppMessageViewHolder;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<AppMessageViewHolder>  {
    private List<AppMessage> messages;
    private Context context;
    private int selectedIndex = -1 ;
    public MessageAdapter(Context context, List<AppMessage> messages, int selectedIndex) {
        this.messages = messages;
        this.context = context;
        this.selectedIndex= selectedIndex;
    }

    @Override
    public void onBindViewHolder(AppMessageViewHolder appViewHolder, int i) {
        bindMessage(appViewHolder, i);
    }

    @Override
    public AppMessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onViewRecycled(AppMessageViewHolder holder) {
        recycleMessage(holder) ;
    }

    public AppMessageViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return AppMessageViewHolder.create(context,viewType);
    }

    public void bindMessage(final AppMessageViewHolder viewHolder, int position) {
        final AppMessage message = messages.get(position);
        viewHolder.bind(context,message);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }


    public void recycleMessage(AppMessageViewHolder holder) {
        // Removes the long-click listener before the holder is reused for another message.
        holder.view.setOnLongClickListener(null);
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemViewType(int position) {
        AppMessage a = messages.get(position);
        // This is an exact, case-sensitive match, so "read" gets type 1. A null status throws
        // here.
        if(a.getStatus().equals("READ"))
            return 2 ;
        else
            return 1;
    }
}

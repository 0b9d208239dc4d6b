/*
 * Shows one message row and opens it on tap. create picks the read or unread layout, and bind
 * fills the row and installs click and long-click listeners. A tap runs openMessage, which shows
 * an HTML or plain dialog and marks an unread message READ in MessageCache, then posts the message
 * id on the app event bus. Both listeners cast the bound Context to Activity, so bind needs an
 * Activity context.
 */
package com.talvazo.applite.android.viewholder;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvazo.applite.android.AppliteApplication;
import com.talvazo.applite.android.R;
import com.talvazo.applite.android.fragments.AppMessageContextDialog;
import com.talvazo.applite.android.fragments.HtmlInfoDialogFragment;
import com.talvazo.applite.android.fragments.InfoDialogFragment;
import com.talvazo.applite.android.history.MessageCache;
import com.talvazo.applite.android.ids.RecordIdBox;
import com.talvazo.applite.android.model.AppMessage;
import com.talvazo.applite.android.util.CommonUtils;

/**
 * {@link RecyclerView.ViewHolder} for messages.
 */
public class AppMessageViewHolder extends RecyclerView.ViewHolder {

    public View view;

    public TextView title, actionSetTitle, content, type, timestamp;

    public AppMessageViewHolder(View view) {
        super(view);
        this.view = view;
        title = (TextView) view.findViewById(R.id.msg_title);
        actionSetTitle = (TextView) view.findViewById(R.id.as_title);
        content = (TextView) view.findViewById(R.id.msg_content);
        type = (TextView) view.findViewById(R.id.msg_type);
        timestamp = (TextView) view.findViewById(R.id.msg_timestamp);
    }

    public static AppMessageViewHolder create(final Context context, int msgType) {
        View msgView;
        // Message type 2 gets the li_app_message layout and every other type gets the unread
        // layout; either is inflated with no parent view.
        if (msgType == 2) {
            msgView = LayoutInflater.from(context).inflate(R.layout.li_app_message, null);
        } else {
            msgView = LayoutInflater.from(context).inflate(R.layout.li_app_message_unread, null);
        }
        return new AppMessageViewHolder(msgView);
    }

    public void bind(final Context context, final AppMessage message) {
        // Html.fromHtml turns the HTML into styled text, and the empty-string concatenation
        // flattens it to plain text for the row preview.
        String htmlMsgContent = "" + Html.fromHtml(message.getContent().toString());
        // A timestamp of 0 shows as blank instead of a formatted date.
        String timestamp = message.getTimeStamp() == 0l ? "" : CommonUtils.formatDate(message.getTimeStamp(), true);

        // The type badge is the upper-cased first character of the trimmed title, or blank when
        // the title is empty or only whitespace; a title of " news" gives N.
        type.setText(message.getTitle().trim().isEmpty() ? "" : message.getTitle().trim().subSequence(0, 1).toString().toUpperCase());
        title.setText(message.getTitle().trim());
        actionSetTitle.setText(message.getActionSetTitle());
        content.setText(htmlMsgContent);
        this.timestamp.setText(timestamp);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the message
                openMessage(context, message);
                // Event-bus subscribers receive the id of the message just opened, wrapped in
                // RecordIdBox.
                AppliteApplication.getEventBus().post(new RecordIdBox(message.getId()));
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // getLayoutPosition is read at the moment of the long press, so the dialog gets
                // the row's current position even after rows above it changed. Returning true
                // keeps the press from also firing the click listener.
                FragmentManager fm = ((Activity) context).getFragmentManager();
                AppMessageContextDialog contextDialog = new AppMessageContextDialog();
                contextDialog.setMessageInfo(message.getId(), getLayoutPosition());
                contextDialog.show(fm, "Context");
                return true;
            }
        });
    }

    /**
     * Only the content format HTML opens HtmlInfoDialogFragment; anything else opens
     * InfoDialogFragment. Both dialogs use the message title as their fragment tag.
     */
    final void openMessage(Context context, AppMessage message) {
        String contentFormat = message.getContentFormat();
        // Determine if it is HTML
        if (contentFormat.equals("HTML")) {
            // Display the HTML dialog
            FragmentManager fm = ((Activity) context).getFragmentManager();
            HtmlInfoDialogFragment htmlDialog = new HtmlInfoDialogFragment();
            htmlDialog.setTitleAndContent(message.getTitle(), message.getContent());
            htmlDialog.show(fm, message.getTitle());
        } else {
            // Display a dialog
            FragmentManager fm = ((Activity) context).getFragmentManager();
            InfoDialogFragment infoDialog = new InfoDialogFragment();
            infoDialog.setTitleAndMessage(message.getTitle(), message.getContent());
            infoDialog.show(fm, message.getTitle());
        }
        // Any status other than READ is written as READ in MessageCache. The text views switch to
        // the normal typeface at once, so the row looks read without a rebind.
        if (!message.getStatus().equals("READ")) {
            // Mark this message as READ
            MessageCache messageCache = new MessageCache(context);
            messageCache.updateMessageStatus(message.getId(), "READ");

            title.setTypeface(null, Typeface.NORMAL);
            actionSetTitle.setTypeface(null, Typeface.NORMAL);
            content.setTypeface(null, Typeface.NORMAL);
            this.timestamp.setTypeface(null, Typeface.NORMAL);
        }
    }

}

/*
 * Holds one message with its ids, titles, content, content format, status and time, either set
 * directly or built from the string values of an Android Bundle. buildFromBundle parses the
 * numeric fields from strings and maps the bundle's "id" key to serverMessageId. The local id
 * therefore stays 0 until setId is called. Status is a plain string that may be compared against
 * the three constants declared here.
 */
package com.talvazo.applite.android.model;

import android.os.Bundle;

public class AppMessage {

    /**
     * Local id; buildFromBundle always leaves it at 0, while the bundle's "id" key fills
     * serverMessageId instead.
     */
    private long id;
    private long serverMessageId;
    private long actionSetId;
    private String title;
    private String actionSetTitle;
    private String content;
    private String contentFormat;
    /**
     * The three constants below give status values, but nothing here checks that status holds one
     * of them.
     */
    private String status;
    private long timeStamp;

    public final static String RECEIVED = "RECEIVED";
    public final static String READ = "READ";
    public final static String ACKNOWLEDGED = "ACKNOWLEDGED";

    /**
     * Sets only title and content; the ids and timeStamp stay 0 and the other strings stay null.
     */
    public AppMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public AppMessage(long id, long serverMessageId, long actionSetId, String title, String actionSetTitle,
                      String content, String contentFormat, String status, long timeStamp) {
        this.id = id;
        this.serverMessageId = serverMessageId;
        this.actionSetId = actionSetId;
        this.title = title;
        this.actionSetTitle = actionSetTitle;
        this.content = content;
        this.contentFormat = contentFormat;
        this.status = status;
        this.timeStamp = timeStamp;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getServerMessageId() {
        return serverMessageId;
    }

    public void setServerMessageId(long serverMessageId) {
        this.serverMessageId = serverMessageId;
    }

    public long getActionSetId() {
        return actionSetId;
    }

    public void setActionSetId(long actionSetId) {
        this.actionSetId = actionSetId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActionSetTitle() {
        return actionSetTitle;
    }

    public void setActionSetTitle(String actionSetTitle) {
        this.actionSetTitle = actionSetTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentFormat() {
        return contentFormat;
    }

    public void setContentFormat(String contentFormat) {
        this.contentFormat = contentFormat;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Every key is read as a String with "" as default, so id, actionSetId and postedTime must be
     * present as decimal strings. For example "42" becomes 42L, while a missing or non-numeric
     * value makes Long.valueOf throw NumberFormatException. postedTime becomes timeStamp.
     */
    public static AppMessage buildFromBundle(Bundle bundle) {
        final String id = bundle.getString("id", "");
        final String actionSetId = bundle.getString("actionSetId", "");
        final String title = bundle.getString("title", "");
        final String actionSetTitle = bundle.getString("actionSetTitle", "");
        final String content = bundle.getString("content", "");
        final String contentFormat = bundle.getString("contentFormat", "");
        final String status = bundle.getString("status", "");
        final String postedTime = bundle.getString("postedTime", "");
        return new AppMessage(0, Long.valueOf(id), Long.valueOf(actionSetId), title, actionSetTitle,
                content, contentFormat, status, Long.valueOf(postedTime));
    }
}

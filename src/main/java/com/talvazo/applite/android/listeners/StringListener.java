/*
 * Callback that receives a single String value.
 */
package com.talvazo.applite.android.listeners;

public interface StringListener {
    public void onString(String string);
}

/*
 * A LabelledItem with no members of its own; create() starts it with an empty label.
 */
package com.talvazo.applite.android.entries;

public class TitledEntry extends LabelledItem {
    public static TitledEntry create() {
        TitledEntry entry = new TitledEntry();
        entry.setLabel("");
        return entry;
    }

    public TitledEntry() {
        super();
    }
}

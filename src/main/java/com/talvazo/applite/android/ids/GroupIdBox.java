/*
 * Wraps one action group id as a Long, which may be null and is fixed at construction.
 */
package com.talvazo.applite.android.ids;

public class GroupIdBox {
    Long id;
    public GroupIdBox(Long actionGroupId){
        this.id = actionGroupId;
    }
    public Long getId(){
        return this.id;
    }
}

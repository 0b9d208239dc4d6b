/*
 * Wraps one Action as an entry of ActionSet.actionRelations; other JSON keys are ignored, and a
 * missing "action" leaves it null.
 */
package com.talvazo.applite.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Links an action set to one of its top-level actions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActionSetAction {

    private Action action;

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }
}

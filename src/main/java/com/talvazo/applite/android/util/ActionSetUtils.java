/*
 * Flattens an action set's relation objects into the list of their actions, keeping relation
 * order.
 */
package com.talvazo.applite.android.util;

import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.model.ActionSet;
import com.talvazo.applite.android.model.ActionSetAction;

import java.util.ArrayList;
import java.util.List;

public class ActionSetUtils {

    private static final String TAG = ActionSetUtils.class.getSimpleName();


    public static List<Action> toActionList(ActionSet actionSet) {
        List<Action> actions = new ArrayList<>();
        // A null relation list yields an empty list; actionSet itself must be non-null.
        if(actionSet.getActionRelations() != null) {
            for (ActionSetAction actionSetAction : actionSet.getActionRelations()) {
                actions.add(actionSetAction.getAction());
            }
        }
        return actions;
    }


}

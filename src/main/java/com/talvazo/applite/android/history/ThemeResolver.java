/*
 * Keeps the current theme in static fields shared by all callers. applyTheme loads the UI theme
 * and layout design of an action set, and resolveStyle turns the UI theme into a style resource,
 * with or without an action bar, storing and returning it.
 */
package com.talvazo.applite.android.history;

import android.content.Context;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.model.ActionSet;
import com.talvazo.applite.android.storage.ActionSetStore;
import com.talvazo.applite.android.enums.NavigationStyle;
import com.talvazo.applite.android.enums.Theme;

/**
 * ThemeResolver
 * Encapsulated determination of theme styles
 */
public class ThemeResolver {

    private static Theme uiTheme;
    private static NavigationStyle layoutDesign;
    private static int themeStyle;


    public static void applyTheme(Context context, Long actionSetId) {

        // No action set means the light theme; layoutDesign keeps whatever an earlier call set.
        if(actionSetId == null || actionSetId == 0L){
            uiTheme = Theme.LIGHT;
            themeStyle = R.style.AppliteTheme;
            return;
        }

        ActionSetStore store = new ActionSetStore(context);
        ActionSet actionSet = store.getActionSetStyle(actionSetId);

        uiTheme = actionSet.getUiTheme();
        layoutDesign = actionSet.getLayoutDesign();

        themeStyle = R.style.AppliteTheme;
        // Leaves themeStyle at the no-action-bar variant; the action-bar style needs a separate
        // resolveStyle(true) call.
        resolveStyle(false);
    }

    /*
     * Resolve the theme style for the current UI theme, with or without an action bar
     */
    public static int resolveStyle(Boolean hasActionBar) {
        // hasActionBar must be non-null, as it is unboxed. A theme other than DARK, LIGHT or GOLD,
        // or no theme yet, yields the light style; for example, DARK with false gives
        // AppliteTheme_Dark_NoActionBar.
        if(hasActionBar){
            if(uiTheme == Theme.DARK){
                themeStyle = R.style.AppliteTheme_Dark;
            }
            else if(uiTheme == Theme.LIGHT){
                themeStyle = R.style.AppliteTheme_Light;
            }
            else if(uiTheme == Theme.GOLD){
                themeStyle = R.style.AppliteTheme_Gold;
            }
            else{
                themeStyle = R.style.AppliteTheme_Light;
            }
        }else{
            if(uiTheme == Theme.DARK){
                themeStyle = R.style.AppliteTheme_Dark_NoActionBar;
            }
            else if(uiTheme == Theme.LIGHT){
                themeStyle = R.style.AppliteTheme_Light_NoActionBar;
            }
            else if(uiTheme == Theme.GOLD){
                themeStyle = R.style.AppliteTheme_Gold_NoActionBar;
            }
            else{
                themeStyle = R.style.AppliteTheme_Light_NoActionBar;
            }

        }
        return themeStyle;
    }

}

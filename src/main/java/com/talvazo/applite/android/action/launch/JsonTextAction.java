/*
 * Shows the JSON text of a JsonTextData action as raw text in an alert dialog, logging an error
 * when it does not parse as a JSON object.
 */
package com.talvazo.applite.android.action.launch;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.TextView;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.model.data.JsonTextData;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonTextAction extends ActionHandler {
    private static final String tag = JsonTextAction.class.getSimpleName();
    @Override
    public String getLabel() {
        return context.getResources().getString(R.string.flaticon_note65);
    }

    @Override
    public String getDescription() {
        return "View Json Text";
    }

    @Override
    public void logAction() {
        super.logAction();
        JsonTextData jsonTextData = (JsonTextData) action.getData();
        // Null text becomes an empty string, which fails to parse as an object, so the error is
        // logged and an empty dialog is shown.
        String jsonText = jsonTextData.getJsonText() != null ? jsonTextData.getJsonText() : "";
        try{
            // only checks that the text parses; the raw text is shown either way
            new JSONObject(jsonText);
        } catch (JSONException ex){
            Log.e(tag,"Error while parsing json. Json: "+jsonText);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("JSON Info");
        // The text goes into a plain TextView, so it appears unformatted, exactly as received. No
        // Activity cast is needed, since AlertDialog.Builder takes the context directly.
        TextView text = new TextView(context);
        text.setText(jsonText);
        builder.setView(text);
        builder.setPositiveButton("Ok", null);
        builder.show();
    }

}

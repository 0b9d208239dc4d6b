package com.talvazo.applite.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvazo.applite.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter showing the schedule entries held in a JSON "items" array.
 */
public class ScheduleListAdapter extends ArrayAdapter<JSONObject>
{
    @SuppressWarnings("unused")
    private static final String tag = ScheduleListAdapter.class.getSimpleName();
    private Context context;

    /**
     * Fills the adapter from the container's "items" array in array order. A container without
     * "items" leaves the adapter empty.
     */
    public ScheduleListAdapter(Context context, int resID, JSONObject itemsContainer)
    {
        super(context, resID);
        this.context = context;
        try
        {
            // Convert the JSONObject container into a list of JSONObjects
            if (!itemsContainer.has("items"))
                return;
            JSONArray items = itemsContainer.getJSONArray("items");
            // If an entry is not a JSON object, adding stops there and the entries added before it
            // stay in the adapter.
            for (int i = 0; i < items.length(); i++)
                add(items.getJSONObject(i));
        }
        catch (Exception err)
        {
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // assign the view we are converting to a local variable
        View v = convertView;

        // first check to see if the view is null. if so, we have to inflate it.
        if (v == null)
        {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(R.layout.schedule_list_item, null);
        }

        JSONObject scheduleItem = getItem(position);

        /**
         * Next we need to grab the widgets from the view.
         * Then we can set the proper text values.
         */
        String title, date, time, details, location;
        try
        {
            // A missing key becomes an empty string, so every field is set on each bind. This also
            // clears text left over from a reused convertView.
            title = scheduleItem.has("title") ? scheduleItem.getString("title") : "";
            date = scheduleItem.has("date") ? scheduleItem.getString("date") : "";
            time = scheduleItem.has("time") ? scheduleItem.getString("time") : "";
            details = scheduleItem.has("details") ? scheduleItem.getString("details") : "";
            location = scheduleItem.has("location") ? scheduleItem.getString("location") : "";
        }
        catch (JSONException err)
        {
            return null;
        }

        // The row layout must contain all five of these ids.
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_schedule_title);
        TextView tvDate = (TextView) v.findViewById(R.id.tv_schedule_date);
        TextView tvTime = (TextView) v.findViewById(R.id.tv_schedule_time);
        TextView tvDetails = (TextView) v.findViewById(R.id.tv_schedule_details);
        TextView tvLocation = (TextView) v.findViewById(R.id.tv_schedule_location);

        tvTitle.setText(title);
        tvDate.setText(date);
        tvTime.setText(time);
        tvDetails.setText(details);
        tvLocation.setText(location);

        // the view must be returned to our activity
        return v;
    }
}

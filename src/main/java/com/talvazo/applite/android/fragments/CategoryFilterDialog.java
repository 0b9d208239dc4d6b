/*
 * Lets the user pick one category from a string array resource. When a row is tapped, its text is
 * passed to the host activity's StringListener.onString and the dialog closes. The host activity
 * must implement StringListener, or the cast in the click handler throws ClassCastException.
 */
package com.talvazo.applite.android.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.listeners.StringListener;

import java.util.ArrayList;
import java.util.Arrays;

public class CategoryFilterDialog extends DialogFragment {

  private ListView listView;

  @Override
  public View onCreateView(final LayoutInflater inflater,
      final ViewGroup container, final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.frg_dialog_category, container,
        false);

    getDialog().setTitle(R.string.frg_cxt_cat_title);

    listView = (ListView) view.findViewById(R.id.lv_f_cat_list);

    final Button closeButton = (Button) view.findViewById(R.id.btn_f_cat_close);
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        dismiss();
      }
    });
    return view;
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Filled in onActivityCreated, after onCreateView has found listView.
    final ArrayList<String> categories = loadCategories();
    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
        R.layout.li_category_filter, categories);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(final AdapterView<?> adapter, final View view,
          final int position, final long id) {
        // Reads the tapped row's own text, which relies on each row of li_category_filter being a
        // TextView; ArrayAdapter with a plain layout id needs that too.
        final String selectedCat = ((TextView) view).getText().toString();
        final StringListener listener = (StringListener) getActivity();
        listener.onString(selectedCat);
        dismiss();
      }
    });
  }

  private ArrayList<String> loadCategories() {
    final String[] categories = getResources().getStringArray(
            R.array.actionset_categories);

    final ArrayList<String> catList = new ArrayList<String>();

    // Copied into a new ArrayList in the resource's order, so the list shows the categories
    // exactly as declared.
    catList.addAll(Arrays.asList(categories));

    return catList;
  }
}

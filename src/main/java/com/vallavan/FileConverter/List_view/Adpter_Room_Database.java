/*
 * Backs the saved-files list and filters it by name. It keeps two lists: all, fixed when the
 * adapter is made, and array_list, the rows shown, which start as the same list object. getFilter
 * builds its matches from all on Filter's worker thread. publishResults then swaps them in through
 * setArrayList, which refreshes the view.
 */
package com.vallavan.FileConverter.List_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.vallavan.FileConverter.R;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * The saved files: name, size and date of each row. The filter matches text_name, ignoring case,
 * against all the rows it was made with, so an empty text brings every row back.
 */
public class Adpter_Room_Database extends BaseAdapter implements Filterable {
    private final Context context;
    private final ArrayList<Contarct> all;
    private ArrayList<Contarct> array_list;

    /**
     * The given list becomes both the full set and the shown set, so filtering never shrinks all.
     */
    public Adpter_Room_Database(Context context, ArrayList<Contarct> array_list, FragmentManager fragmentManager) {
        this.context = context;
        this.all = array_list;
        this.array_list = array_list;
    }

    @Override
    public int getCount() {
        return array_list.size();
    }

    @Override
    public Object getItem(int position) {
        return array_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever a filter removes rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.row_saved, parent, false);
        Contarct contarct = array_list.get(position);
        ((TextView) view.findViewById(R.id.text_name)).setText(contarct.text_name);
        ((TextView) view.findViewById(R.id.size)).setText(contarct.text_size);
        ((TextView) view.findViewById(R.id.row_date)).setText(DateFormat.getDateTimeInstance().format(contarct.date));
        return view;
    }

    /**
     * Returns the shown list, the filtered one once a filter has run; getItem and getView
     * positions index into it.
     */
    public ArrayList<Contarct> getArray_list() {
        return array_list;
    }

    /**
     * Replaces only the shown list; all keeps the original rows, so a later filter still searches
     * everything.
     */
    public void setArrayList(ArrayList<Contarct> array_list) {
        this.array_list = array_list;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<Contarct> filterdNames = new ArrayList<>();
                for (Contarct s : all) {
                    // Case-insensitive substring test: "VID" matches "my_video.mp4", and an empty
                    // constraint matches every name.
                    if (s.text_name.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filterdNames.add(s);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filterdNames;
                results.count = filterdNames.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread with the list built in performFiltering.
                setArrayList((ArrayList<Contarct>) results.values);
            }
        };
    }
}

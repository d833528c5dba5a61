/*
 * Binds conversion-row Contarcts to row_convert views, showing each one's name, size text and a
 * progress bar taken from its max and progress.
 */
package com.vallavan.FileConverter.List_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallavan.FileConverter.R;

import java.util.ArrayList;

/**
 * The running conversions on the home tab: name, size and progress of each row.
 */
public class Adpter extends ArrayAdapter<Contarct> {

    public Adpter(Context context, ArrayList<Contarct> arrayList) {
        super(context, 0, arrayList);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Reuses convertView when ListView offers one; a new view is inflated unattached, because
        // ListView attaches it itself.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.row_convert, parent, false);
        Contarct contarct = getItem(position);
        ((TextView) view.findViewById(R.id.text_name)).setText(contarct.text_name);
        ((TextView) view.findViewById(R.id.size)).setText(contarct.text_size);
        ProgressBar progressBar = view.findViewById(R.id.row_progress);
        // Max is set before progress so that progress is measured against this row's maximum, not
        // a recycled view's.
        progressBar.setMax(contarct.max);
        progressBar.setProgress(contarct.progress);
        return view;
    }
}

/*
 * Shows photo thumbnails through an ArrayAdapter built on a list of gallayModel items, inflating
 * model_photos for each row. Each getView call starts a disk-executor job that asks MediaStore for
 * the item's mini thumbnail by its id, then posts the bitmap back to the main thread to set on the
 * row's rounded image. setArrayList swaps the list that getCount, getItem and getView all read.
 */
package com.vallavan.FileConverter.gallary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallavan.FileConverter.R;
import com.vallavan.FileConverter.Room_Database.AppExecutors;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class AdapterArray extends ArrayAdapter {

    /**
     * Backing list read by position; the same reference goes to super, but getCount and getItem
     * here read this field, so setArrayList changes what they return.
     */
    ArrayList<gallayModel> arrayList;

    public AdapterArray(Context context, ArrayList<gallayModel> arrayList) {

        // Resource id 0 is passed because getView inflates its own layout and never uses the
        // default one.
        super(context, 0, arrayList);
        this.arrayList = arrayList;

    }


    @SuppressLint("CheckResult")
    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new view is inflated on every call and convertView is not used, so the async load
        // below always targets the view this call returns.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.model_photos, parent, false);
        final gallayModel gallayModel = arrayList.get(position);
        RoundedImageView roundedImageView = view.findViewById(R.id.imageRound);

        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // The thumbnail lookup is a content-resolver query, so it runs on the disk
                // executor rather than the main thread.
                final Bitmap realyBitmap = MediaStore.Images.Thumbnails.getThumbnail(getContext().getContentResolver(),
                        gallayModel.getId(), MediaStore.Images.Thumbnails.MINI_KIND,
                        null);
                // Views may only be changed on the main thread, hence this second hop.
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        roundedImageView.setImageBitmap(realyBitmap);

                    }
                });


            }
        });


        return view;

    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @NonNull
    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    /**
     * Replaces the list read by getView, getCount and getItem and asks the list to redraw.
     */
    public void setArrayList(ArrayList<gallayModel> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }
}

/*
 * Binds gallery photos to a RecyclerView grid with numbered multi-selection. Each bind writes the
 * item's count as its pick number, loads the image from the item's source through Glide, and shows
 * or hides the overlay, number and card together from the item's check flag. Clicks go to the
 * Onclick callback with the item, the whole list and the position; in gallary that callback flips
 * the flag and renumbers other picks, after which the adapter rebinds the clicked row.
 */
package com.vallavan.FileConverter.gallary;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.vallavan.FileConverter.R;
import com.vallavan.FileConverter.Room_Database.AppExecutors;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class AdapterGallaryPhotos extends RecyclerView.Adapter<AdapterGallaryPhotos.GallaryViewHolder> {

    ArrayList<gallayModel> arrayList;
    Context context;
    Onclick onclick;
    Bitmap thumb;

    public AdapterGallaryPhotos(ArrayList<gallayModel> arrayList, Context context, Onclick onclick) {
        this.arrayList = arrayList;
        this.context = context;
        this.onclick = onclick;

    }

    @NonNull
    @Override
    public GallaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_photos, parent, false);
        return new GallaryViewHolder(view);
    }


    /**
     * Only swaps the reference and signals no change, so it must run before the adapter is
     * attached to a RecyclerView, as gallary does, or be followed by a notify call.
     */
    public void setArrayList(ArrayList<gallayModel> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public void onBindViewHolder(@NonNull final GallaryViewHolder holder, int position) {

        final gallayModel gallaymodel = arrayList.get(position);
        // Count is the item's pick order; joining it to an empty string turns it into text, since
        // setText with a bare int would look it up as a string resource id.
        holder.textView.setText("" + gallaymodel.getCount());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay is shown at once; the rebind from notifyItemChanged below then sets
                // the final visibility from the check flag.
                holder.view.setVisibility(View.VISIBLE);
                // Uses the position captured at bind time, which stays correct while items keep
                // their places and only their flags change.
                onclick.position(arrayList.get(position), arrayList, position);
                notifyItemChanged(position);
            }
        });


        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {

                // Glide does its own loading off the main thread but must be started on it, so
                // this job only posts straight back to the main thread.
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {


                        Glide.with(holder.itemView.getContext()).load(gallaymodel.getSrc())
                                .error(R.drawable.ic_notification_error)
                                .into(holder.roundedImageView);

                    }
                });


            }
        });


        // All three selection views follow the flag in both branches, so a recycled holder never
        // keeps a previous item's overlay.
        if (gallaymodel.isCheck()) {

            holder.view.setVisibility(View.VISIBLE);
            holder.textView.setVisibility(View.VISIBLE);
            holder.cardView.setVisibility(View.VISIBLE);

        } else {

            holder.view.setVisibility(View.GONE);
            holder.textView.setVisibility(View.GONE);
            holder.cardView.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class GallaryViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView roundedImageView;
        TextView textView;
        View view;
        MaterialCardView cardView;

        public GallaryViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.select);
            roundedImageView = itemView.findViewById(R.id.imageRound);

            textView = itemView.findViewById(R.id.select_image);

            cardView = itemView.findViewById(R.id.select_image_card);
        }
    }

    /**
     * The handler receives the whole list so it can renumber other selected items in place.
     */
    public interface Onclick {
        void position(gallayModel gallayModel, ArrayList<gallayModel> arrayList, int position);
    }
}

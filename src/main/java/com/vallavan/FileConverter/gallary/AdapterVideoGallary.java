/*
 * Binds video entries to a RecyclerView, showing name, formatted size, a preview loaded through
 * Glide from the item's source, and a selection overlay. The Muilt flag fixed at construction
 * chooses numbered multi-selection, where the count shows with the overlay, or single selection,
 * where a done mark shows and the count stays hidden. Clicks hand the item, list and position to
 * the Onclick callback and then rebind the row, so the callback must update the item's check flag
 * before returning. createThumbnail grabs one frame through MediaMetadataRetriever;
 * getBitmapArrayList runs that or ThumbnailUtils off the main thread for positions 2 to 9.
 */
package com.vallavan.FileConverter.gallary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.vallavan.FileConverter.Converter;
import com.vallavan.FileConverter.R;
import com.vallavan.FileConverter.Room_Database.AppExecutors;

import java.util.ArrayList;

public class AdapterVideoGallary extends RecyclerView.Adapter<AdapterVideoGallary.AdapterViewHolder> {
    /**
     * Public so callers can read selections directly; setArrayList replaces it and redraws every
     * row.
     */
    public ArrayList<gallayModel> arrayList;
    Onclick onclick;
    /**
     * True for numbered multi-select, false for single-select; chooses the visibility branch in
     * onBindViewHolder.
     */
    boolean Muilt;
    /**
     * Written by each disk-executor job in getBitmapArrayList, so it holds the bitmap of whichever
     * job finished last.
     */
    Bitmap thumbnail_bitmap;
    Context context;

    public AdapterVideoGallary(ArrayList<gallayModel> arrayList, Context context, Onclick onclick, boolean Muilt) {
        this.arrayList = arrayList;
        this.context = context;
        this.onclick = onclick;
        this.Muilt = Muilt;
    }

    @NonNull
    @Override
    public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_model_gallay, parent, false);
        return new AdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterViewHolder holder, int position) {

        final gallayModel mgallayModel = arrayList.get(position);

        // getSize returns a boxed number and longValue unboxes it, so an item with a null size
        // throws here.
        holder.Size.setText(Converter.formatSize(mgallayModel.getSize().longValue()));
        holder.Name.setText(mgallayModel.getName());
        // Joined to an empty string so setText gets text, not an int that would be read as a
        // resource id.
        holder.Count.setText("" + mgallayModel.getCount());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the item captured at bind; notifyItemChanged then rebinds the row so the
                // new check state shows.
                onclick.position(mgallayModel, arrayList, position);
                notifyItemChanged(position);
            }
        });


        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {

                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {

                        // Any runtime exception from starting the load, such as one for a context
                        // that is no longer valid, is dropped and the image view is left as it
                        // was.
                        try {

                            Glide.with(holder.itemView.getContext()).load(mgallayModel.getSrc())
                                    .error(R.drawable.ic_notification_error)
                                    .fitCenter()
                                    .into(holder.imageView);
                        } catch (RuntimeException ignored) {
                        }
                    }
                });


            }
        });


        // Multi mode: a selected row shows its overlay, its card and its pick number.
        if (Muilt) {

            if (mgallayModel.isCheck()) {
                holder.view.setVisibility(View.VISIBLE);
                holder.Count.setVisibility(View.VISIBLE);
                holder.materialCardView.setVisibility(View.VISIBLE);
            } else {
                holder.materialCardView.setVisibility(View.GONE);
                holder.Count.setVisibility(View.GONE);
                holder.view.setVisibility(View.GONE);
            }

        } else {
            // Single mode: a selected row shows its overlay, its card and the done mark; the count
            // is hidden in both branches here.
            if (mgallayModel.isCheck()) {
                holder.materialCardView.setVisibility(View.VISIBLE);
                holder.view.setVisibility(View.VISIBLE);
                holder.done.setVisibility(View.VISIBLE);
                holder.Count.setVisibility(View.GONE);
            } else {
                holder.view.setVisibility(View.GONE);
                holder.Count.setVisibility(View.GONE);
                holder.done.setVisibility(View.GONE);
                holder.materialCardView.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Queues eight disk-executor jobs, one for each index 2 through 9, each decoding a frame into
     * thumbnail_bitmap; the list needs at least ten items or a job for a missing index throws.
     * notifyDataSetChanged runs on the calling thread right after each job is queued, without
     * waiting for that job to finish.
     */
    public void getBitmapArrayList() {

        Log.e("TAG", "setArrayListBitmap: sswwqqqq ");

        for (int i = 2; i < 10; i++) {
            int finalI = i;
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {

                    // On API 29 (Q) and later the source goes through MediaMetadataRetriever as a
                    // Uri; earlier versions hand it to ThumbnailUtils as a file path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                        thumbnail_bitmap = createThumbnail(context, arrayList.get(finalI).getSrc());

                    } else {
                        thumbnail_bitmap = ThumbnailUtils.createVideoThumbnail(
                                arrayList.get(finalI).getSrc(),
                                MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    }
                }
            });
            Log.e("TAG", "getBitmapArrayList333 44: " + i);
            notifyDataSetChanged();
        }
    }


    /**
     * Returns the sync frame closest to 1000 microseconds into the video, or null when opening or
     * reading the source throws; the retriever is released in the finally block whether or not
     * that happens.
     */
    public static Bitmap createThumbnail(Context context, String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, Uri.parse(videoPath));
            bitmap = retriever.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release is wrapped because it can declare IOException; ignoring it still lets the
            // bitmap found above be returned.
            if (retriever != null) try { retriever.release(); } catch (java.io.IOException ignored) { }
        }
        return bitmap;
    }

    public void setArrayList(ArrayList<gallayModel> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    public class AdapterViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        TextView Name, Size;
        ImageView done;

        TextView Count;
        View view;
        MaterialCardView materialCardView;


        /**
         * The lint check on view casts is silenced; each id must name a view of the declared field
         * type in video_model_gallay, or the assignment fails with a cast error.
         */
        @SuppressLint("WrongViewCast")
        public AdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_photo_video);
            Name = itemView.findViewById(R.id.text_name);
            Size = itemView.findViewById(R.id.size);
            done = itemView.findViewById(R.id.done);
            Count = itemView.findViewById(R.id.select_video);
            view = itemView.findViewById(R.id.selecte_video_view);
            materialCardView = itemView.findViewById(R.id.card_id);

        }
    }

    /**
     * The handler gets the list too, so it can change other items' check flags before the row is
     * rebound.
     */
    public interface Onclick {
        void position(gallayModel gallayModel, ArrayList<gallayModel> mArrayList, int position);
    }
}

/*
 * Lists each image in MediaStore's external images table in a RecyclerView and lets the user pick
 * several in order. A disk-executor job reads ids, data and bucket names and builds one
 * gallayModel per row from its resolved file path and content uri, then attaches the adapter on
 * the UI thread. position keeps path, getAdapterPosition and num in step, so every selected item
 * carries its 1-based pick order and later picks are renumbered when one is dropped. The button
 * sends the ordered paths to MainActivity under "path_img" with action "pdf"; onCreate also loads
 * an interstitial ad into a static field of MainActivity when it holds none.
 */
package com.vallavan.FileConverter.gallary;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.database.StaleDataException;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.button.MaterialButton;
import com.vallavan.FileConverter.MainActivity;
import com.vallavan.FileConverter.R;
import com.vallavan.FileConverter.Room_Database.AppExecutors;
import com.vallavan.FileConverter.get_realy_path;

import java.util.ArrayList;

public class gallary extends AppCompatActivity implements AdapterGallaryPhotos.Onclick, View.OnClickListener {

    private AdapterGallaryPhotos adapterGallaryPhotos;
    /**
     * Filled by the loader thread and handed to the adapter only after the cursor loop ends.
     */
    private ArrayList<gallayModel> arrayList = new ArrayList<>();
    private MaterialButton materialButton;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Source paths of the selected items in pick order; its size drives the button label and
     * enabled state.
     */
    private ArrayList<String> path = new ArrayList<>();

    /**
     * Number of current selections; the next pick gets num + 1 as its count.
     */
    private int num;
    /**
     * A field so onDestroy can close it while the loader is still running.
     */
    private Cursor cursor;

    /**
     * Adapter positions of the selected items, in the same order as path; used to find and
     * renumber the other selections.
     */
    private ArrayList<Integer> getAdapterPosition = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary);

        // Starts with an empty list so the adapter exists before loading finishes; the application
        // context is passed in.
        adapterGallaryPhotos = new AdapterGallaryPhotos(new ArrayList<gallayModel>(), getApplication(), this);
        final RecyclerView recyclerView = findViewById(R.id.list_images);

        materialButton = findViewById(R.id.btn_sumbit);
        materialButton.setOnClickListener(this);
        progressBar = findViewById(R.id.progssbar_image);
        textView = findViewById(R.id.text_image);


        // The ad is loaded only when MainActivity's static field is empty; success stores it there
        // and failure leaves it null.
        if (MainActivity.mInterstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            MainActivity.mInterstitialAd = interstitialAd;
                            Log.i("TAG", "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i("TAG", loadAdError.getMessage());
                            MainActivity.mInterstitialAd = null;
                        }
                    });
        }

        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                String[] projection = {MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME


                };


                // No selection or sort order is given, so every image row comes back in the
                // provider's default order.
                cursor = getApplication().getContentResolver().query(
                        uri,
                        projection,
                        null,
                        null,
                        null
                );

                try {


                    if (cursor.moveToFirst()) {
                        do {

                            // onDestroy may close the cursor on the main thread while this loop
                            // runs. A closed cursor ends the load, and a stale row is skipped.
                            if (!cursor.isClosed()) {
                                try {
                                    Uri uri1 = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                                    // Each item starts unchecked with count 0.
                                    arrayList.add(new gallayModel(get_realy_path.getRealPath(getApplicationContext(), uri1), cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)), uri1, false, 0));
                                } catch (StaleDataException ignored) {
                                }

                            }

                        } while (!cursor.isClosed() && cursor.moveToNext());
                    }

                } finally {
                    try {
                        cursor.close();


                        // The full list is set on the loader thread before the adapter is
                        // attached, which is why this setArrayList needs no notify.
                        adapterGallaryPhotos.setArrayList(arrayList);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                progressBar.setVisibility(View.GONE);
                                textView.setVisibility(View.GONE);
                                recyclerView.setAdapter(adapterGallaryPhotos);

                                // Allowing 0 spare holders of view type 0 keeps nothing in the
                                // pool, so each row scrolled into view gets a newly created
                                // holder.
                                recyclerView.getRecycledViewPool().setMaxRecycledViews(0,0);
                            }
                        });
                    } catch (RuntimeException ignored) {

                    }
                }


            }
        });
    }




    @Override
    public void position(gallayModel gallayModel, ArrayList<gallayModel> arrayList, int position) {

        // Deselect: clear the flag, renumber later picks, drop the path and position, then lower
        // num.
        if (gallayModel.isCheck()) {
            gallayModel.setCheck(false);
            // Dropping the newest pick needs no renumbering; its count already equals num.
            if (gallayModel.getCount() == num) {
                gallayModel.setCount(num);
            } else {

                // shift down the numbers of the selections made after this one
                for (int i = 0; i < path.size(); i++) {

                    // Example: picks A=1, B=2, C=3; dropping B turns C's 3 into 2 while A stays 1,
                    // and num then falls from 3 to 2.
                    if (arrayList.get(getAdapterPosition.get(i)).getCount() > gallayModel.getCount()) {

                        arrayList.get(getAdapterPosition.get(i)).setCount(arrayList.get(getAdapterPosition.get(i)).getCount() - 1);
                        adapterGallaryPhotos.notifyItemChanged(getAdapterPosition.get(i));
                    }
                }

            }
            path.remove(gallayModel.getSrc());

            if (getAdapterPosition.size() > 0) {
                // Removed by value through Integer.valueOf, since remove with an int would treat
                // the position as an index.
                getAdapterPosition.remove(Integer.valueOf(position));
            }

            num--;


        } else {

            // Select: set the flag, append to both lists and give the item the next number, so a
            // fourth pick gets count 4.
            gallayModel.setCheck(true);
            path.add(gallayModel.getSrc());

            num++;
            getAdapterPosition.add(position);



            gallayModel.setCount(num);

        }

        // The label shows the pick count, and the button is enabled only while at least one item
        // is selected.
        materialButton.setText(getString(R.string.Choose_photos) + " (" + path.size() + ")");

        if (path.size() > 0) {
            materialButton.setEnabled(true);
        } else {
            materialButton.setEnabled(false);
        }

        Log.e("TAG", "position: " + num);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // path is an ArrayList of String, so it travels as a serializable extra in pick order.
        intent.putExtra("path_img", path);
        intent.setAction("pdf");

        startActivity(intent);
        finish();

    }

    @Override
    public void onBackPressed() {

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        // Back starts a new MainActivity and finishAffinity closes this activity and those below
        // it in the task with the same affinity.
        finishAffinity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the cursor here makes the loader loop stop at its next isClosed check.
        if (cursor != null) {
            cursor.close();
        }
    }

}

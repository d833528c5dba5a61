/*
 * Video picker screen. It queries MediaStore on the disk executor and shows the results in
 * AdapterVideoGallary. It keeps the chosen videos in tap order and then starts Videos with them.
 * The flag more, read once from the launching action, switches both position and onClick between
 * single and multiple choice. The chosen list and each model's check and count flags are kept in
 * step in position.
 */
package com.vallavan.FileConverter.gallary;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.vallavan.FileConverter.MainActivity;
import com.vallavan.FileConverter.R;
import com.vallavan.FileConverter.Room_Database.AppExecutors;
import com.vallavan.FileConverter.videos.Videos;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists every video in MediaStore. Action "true" lets several be chosen, numbered in tap order;
 * "false" lets one. Submit hands them to Videos as the system picker does: several in ClipData,
 * one in getData.
 */
public class gallary_videos extends AppCompatActivity implements AdapterVideoGallary.Onclick, View.OnClickListener {

    private AdapterVideoGallary adapterVideoGallary;
    /**
     * The chosen models in tap order: index i holds the video numbered i + 1, and onClick sends
     * them in this order.
     */
    private final ArrayList<gallayModel> chosen = new ArrayList<>();
    private MaterialButton materialButton;
    private boolean more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary);
        // Any action other than "true", including none, means single choice.
        more = "true".equals(getIntent().getAction());
        RecyclerView recyclerView = findViewById(R.id.list_images);
        ProgressBar progressBar = findViewById(R.id.progssbar_image);
        TextView textView = findViewById(R.id.text_image);
        materialButton = findViewById(R.id.btn_sumbit);
        materialButton.setOnClickListener(this);

        // The query runs on the single disk thread, off the UI thread; the adapter is built back
        // on the UI thread.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<gallayModel> arrayList = new ArrayList<>();
                // This column order fixes the cursor indexes below: 0 is _ID, 1 DATA (the file
                // path), 2 SIZE, 3 DISPLAY_NAME.
                String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DISPLAY_NAME};
                try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)) {
                    // A null cursor leaves the list empty; try-with-resources closes the cursor.
                    while (cursor != null && cursor.moveToNext()) {
                        arrayList.add(new gallayModel(cursor.getString(1), cursor.getLong(0), cursor.getLong(2), cursor.getString(3)));
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        textView.setVisibility(View.GONE);
                        adapterVideoGallary = new AdapterVideoGallary(arrayList, gallary_videos.this, gallary_videos.this, more);
                        recyclerView.setAdapter(adapterVideoGallary);
                    }
                });
            }
        });
    }

    /**
     * Toggles the tapped video; with one allowed, choosing it clears the earlier choice. The
     * chosen videos are numbered 1, 2, ... in tap order.
     */
    @Override
    public void position(gallayModel gallayModel, ArrayList<gallayModel> mArrayList, int position) {
        if (gallayModel.isCheck()) {
            gallayModel.setCheck(false);
            chosen.remove(gallayModel);
        } else {
            // In single mode the earlier choice is unchecked and dropped before the new one is
            // added, so chosen holds at most one model.
            if (!more) {
                for (gallayModel other : chosen) {
                    other.setCheck(false);
                }
                chosen.clear();
            }
            gallayModel.setCheck(true);
            chosen.add(gallayModel);
        }
        // Renumbering after every change closes gaps: with A, B and C chosen, removing B leaves A
        // as 1 and C as 2.
        for (int i = 0; i < chosen.size(); i++) {
            chosen.get(i).setCount(i + 1);
        }
        // Refreshes the whole list because a removal can renumber rows other than the tapped one.
        adapterVideoGallary.notifyDataSetChanged();
        materialButton.setText(getString(R.string.Choose_photos) + " (" + chosen.size() + ")");
        materialButton.setEnabled(chosen.size() > 0);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getApplicationContext(), Videos.class);
        Uri first = Uri.fromFile(new File(chosen.get(0).getSrc()));
        if (more) {
            // The ClipData starts with the first Uri under a null label, and the rest are appended
            // in tap order.
            ClipData clipData = ClipData.newRawUri(null, first);
            for (int i = 1; i < chosen.size(); i++) {
                clipData.addItem(new ClipData.Item(Uri.fromFile(new File(chosen.get(i).getSrc()))));
            }
            intent.setClipData(clipData);
        } else {
            intent.setData(first);
        }
        startActivity(intent);
        finish();
    }

    /** Back starts a fresh MainActivity, as gallary does: More_Option has finished the earlier one. */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        // finishAffinity also closes this task's other activities, leaving only the new
        // MainActivity.
        finishAffinity();
    }
}

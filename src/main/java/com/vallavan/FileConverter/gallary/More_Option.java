/*
 * Shows a bottom sheet offering the in-app gallery or the system picker, for images or for videos
 * depending on video_layout. The in-app choice opens gallary or gallary_videos and finishes
 * MainActivity; the picker choice starts ACTION_GET_CONTENT with request code 24 for images, 25
 * for several videos or 26 for one video. onActivityResult sends image picks to
 * MainActivity.custom and video picks to the Videos activity. Both flags go into the saved state
 * so a recreated sheet branches the same way.
 */
package com.vallavan.FileConverter.gallary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.vallavan.FileConverter.MainActivity;
import com.vallavan.FileConverter.R;
import com.vallavan.FileConverter.bottomSheetTools;
import com.vallavan.FileConverter.videos.Videos;

import es.dmoral.toasty.Toasty;

public class More_Option extends BottomSheetDialogFragment implements View.OnClickListener {


    /**
     * Needed for finish and custom; the three-argument constructor leaves it null, and onCreate
     * sets it only when restoring from saved state.
     */
    MainActivity mainActivity;
    View layoutOther, layout;
    /**
     * video_layout picks videos over images; more picks multi-select on the video path and is not
     * read on the image path.
     */
    boolean video_layout, more;

    bottomSheetTools bottomSheetTools;

    public More_Option(boolean video_layout, MainActivity mainActivity, boolean more, bottomSheetTools bottomSheetTools) {
        this.video_layout = video_layout;
        this.mainActivity = mainActivity;
        this.more = more;
        this.bottomSheetTools = bottomSheetTools;

    }

    public More_Option(boolean video_layout, boolean more, bottomSheetTools bottomSheetTools) {
        this.video_layout = video_layout;
        this.more = more;
        this.bottomSheetTools = bottomSheetTools;

    }


    /**
     * The system recreates the sheet with this one after a rotation or a restore; onCreate takes
     * the flags back and the new MainActivity.
     */
    public More_Option() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state exists only on a restore; a fresh instance keeps its constructor values. The
        // activity is read again because any earlier reference points to the destroyed one.
        if (savedInstanceState != null) {
            video_layout = savedInstanceState.getBoolean("video_layout");
            more = savedInstanceState.getBoolean("more");
            mainActivity = (MainActivity) getActivity();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putBoolean("video_layout", video_layout);
        outState.putBoolean("more", more);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_layout_more, container, false);
        layout = view.findViewById(R.id.my_gallary);
        layoutOther = view.findViewById(R.id.other_gallary);
        layoutOther.setOnClickListener(this);
        layout.setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View view) {

        if (!video_layout) {

            if (view.getId() == R.id.my_gallary) {
                startActivity(new Intent(getContext(), gallary.class));
                // MainActivity is finished here; gallary starts a new one when the user submits or
                // goes back.
                mainActivity.finish();
            } else {
                Intent getImages = new Intent(Intent.ACTION_GET_CONTENT);
                // The image picker always allows several picks; the result intent is passed whole
                // to MainActivity.custom.
                getImages.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                getImages.setType("image/*");
                startActivityForResult(getImages, 24);
            }
        } else {

            if (view.getId() == R.id.my_gallary) {
                if (more) {

                    Intent intent1 = new Intent(getContext(), gallary_videos.class);
                    // The action string carries the more flag to gallary_videos as the text "true"
                    // or "false".
                    intent1.setAction("true");
                    startActivity(intent1);
                    mainActivity.finish();

                } else {

                    Intent intent = new Intent(getContext(), gallary_videos.class);
                    intent.setAction("false");
                    startActivity(intent);
                    mainActivity.finish();

                }
            } else {

                if (more) {

                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/mp4");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    // Code 25 marks a multi-video pick, checked for clip data in onActivityResult.
                    startActivityForResult(intent, 25);

                } else {

                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/mp4");
                    // Code 26 marks a single-video pick, checked for a data uri in
                    // onActivityResult.
                    startActivityForResult(intent, 26);

                }

            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as a cancelled pick, is ignored.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 24) {
                if (data != null) {
                    // The action is set to "no" before the intent goes to MainActivity.custom with
                    // the same code 24.
                    data.setAction("no");
                    mainActivity.custom(data, 24);
                    dismiss();
                } else {
                    Toast.makeText(getContext(), "error", Toast.LENGTH_LONG).show();
                }
            }

            // Several videos arrive as clip data; the result intent is retargeted to Videos with
            // setClass, so its clip data and extras go along.
            if (requestCode == 25 && data.getClipData() != null) {

                data.setClass(getActivity(), Videos.class);
                startActivity(data);
                mainActivity.finish();
                // a single video was picked where several were expected
            } else if (requestCode == 25 && data.getData() != null) {
                Toasty.warning(getActivity(), getString(R.string.Choose)).show();
            }


            // A single video arrives as the data uri and is forwarded to Videos the same way.
            if ((requestCode == 26) && data.getData() != null) {
                data.setClass(getActivity(), Videos.class);
                startActivity(data);
                mainActivity.finish();
            }


        }
    }


}

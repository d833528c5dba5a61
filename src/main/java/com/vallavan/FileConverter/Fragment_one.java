/*
 * The fragment is a home screen of tool tiles for PDF, MP3, MP4, MP4 cut and ZIP, above a list
 * that shows MainActivity's shared adapter and a banner ad. The PDF, MP4 and MP4-cut tiles open a
 * More_Option through the parent fragment manager. The MP3 and ZIP tiles open the system content
 * picker with request codes 22 and 23, and onActivityResult passes the picked items to
 * MainActivity.mainActivity. Output folders are created in two ways: on Android Q and later all of
 * them are made under Downloads in onCreateView, and on older versions each tile makes its own
 * folder when tapped.
 */
package com.vallavan.FileConverter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.vallavan.FileConverter.gallary.More_Option;

import es.dmoral.toasty.Toasty;

import java.io.File;

public class Fragment_one extends Fragment implements View.OnClickListener {
    /**
     * The field is static, so code outside this fragment can reach the list; it holds the list
     * from the most recently created view.
     */
    public static ListView listView_load;
    View pdf, zip, mp3, mp4, mp4_cut;

    int kerols;

    AdRequest adRequest;
    /**
     * Set to true in onPause, and nothing in this class sets it back to false.
     */
    public static boolean MENU_CHECK;

    public static RewardedAd mRewardedAd;
    public static int rewardAmount;

    private Handler mHandler = new Handler(Looper.getMainLooper());


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater inflaterView = LayoutInflater.from(getActivity());
        View view = inflaterView.inflate(R.layout.fragment_one, container, false);
        listView_load = view.findViewById(R.id.Listview_load);
        // The adapter is owned by MainActivity and may not exist yet; when it is null the list
        // stays without data and shows its empty view.
        if (MainActivity.adpter != null)
            listView_load.setAdapter(MainActivity.adpter);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = view.findViewById(R.id.adView2);
        mAdView.loadAd(adRequest);
        View empty_state = view.findViewById(R.id.view_two);
        mp3 = view.findViewById(R.id.view_mp3);
        mp4 = view.findViewById(R.id.view_mp4);
        pdf = view.findViewById(R.id.view_pdf);
        zip = view.findViewById(R.id.view_zip);
        mp4_cut = view.findViewById(R.id.view_mp4_cut);
        mp3.setOnClickListener(this);
        mp4.setOnClickListener(this);
        pdf.setOnClickListener(this);
        zip.setOnClickListener(this);
        mp4_cut.setOnClickListener(this);

        // The empty view appears whenever the list has no adapter or the adapter has no items.
        listView_load.setEmptyView(empty_state);
        // The list is only for display here: it is disabled and not clickable.
        listView_load.setEnabled(false);
        listView_load.setClickable(false);
        listView_load.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getActivity(), getString(R.string.doc_name), Toast.LENGTH_LONG).show();

            }
        });
        // On Q and later, the main folder and its Audio, Video, zip and pdf subfolders are made
        // each time the view is created, for example <external
        // storage>/Download/<FOLDER_MAIN_>/Audio. mkdirs also creates missing parents, and the
        // exists checks skip folders that are already there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + MainActivity.FOLDER_MAIN_);
            File Audio = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + MainActivity.FOLDER_MAIN_, "Audio");
            File video = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + MainActivity.FOLDER_MAIN_, "Video");
            File zip = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + MainActivity.FOLDER_MAIN_, "zip");
            File pdf = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + MainActivity.FOLDER_MAIN_, "pdf");
            if (!file.exists()) {
                file.mkdirs();
            }
            if (!video.exists()) {
                video.mkdirs();
            }
            if (!zip.exists()) {
                zip.mkdirs();
            }
            if (!pdf.exists()) {
                pdf.mkdirs();
            }

            if (!Audio.exists()) {
                Audio.mkdirs();
            }
        }
        // Refreshes the shared adapter so the list shows any change made while this view did not
        // exist.
        if (MainActivity.adpter != null)
            MainActivity.adpter.notifyDataSetChanged();

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the fragment's onCreateOptionsMenu, onPrepareOptionsMenu and
        // onOptionsItemSelected are not called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The menu file is shared with other screens, so this fragment shows the rate and
        // complaints items and hides search (collapsing it if open) and delete-all.
        inflater.inflate(R.menu.menu_home_app, menu);
        menu.findItem(R.id.reta).setVisible(true);
        menu.findItem(R.id.Send_complaints).setVisible(true);
        menu.findItem(R.id.search).setVisible(false).collapseActionView();
        menu.findItem(R.id.delete_All).setVisible(false);

    }

    /**
     * Set Listener to Menu Items
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.reta) {
            try {
                // setPackage limits the intent to the Play Store app. If that app is not
                // installed, startActivity throws ActivityNotFoundException and the catch shows a
                // toast.
                final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.vallavan.FileConverter"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.android.vending");
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(getActivity(), "You may not own a play store", Toast.LENGTH_LONG).show();
            }
        } else if (item.getItemId() == R.id.Send_complaints)
            sendMail();
        // Returns true for every item, including ones not handled above, so the selection is
        // marked as handled.
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Hides search and delete-all again each time the menu is prepared, for example after
        // invalidateOptionsMenu, so they stay hidden even if other code changed them.
        menu.findItem(R.id.search).setVisible(false).collapseActionView();
        menu.findItem(R.id.delete_All).setVisible(false);

    }

    /**
     * Builds an ACTION_SEND intent with the message/rfc822 type, so the chooser lists apps that
     * take email, and fills in a fixed recipient, subject and body. The chooser is titled with the
     * app name, and the toast covers the case where no app can handle the intent.
     */
    private void sendMail() {
        String recipient = "feedback@app.example";
        String subject = "subject";
        String message = "message";
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_TEXT, message);
        email.setType("message/rfc822");
        try {
            startActivity(Intent.createChooser(email, getString(R.string.app_name)));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(getActivity(), "You may not own Email", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MENU_CHECK = true;
    }

    /**
     * Walks getRunningServices and returns true at the first service whose class name matches the
     * literal exactly, and false if none match.
     */
    private boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.vallavan.xtoy.service.Mp4".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        // Each tile has a branch for Q and later and one for older versions. Both branches launch
        // the same screen; only the pre-Q branch also makes the tile's folder, under
        // getExternalStoragePublicDirectory(FOLDER_MAIN_), which is a different root from the
        // Downloads path used on Q and later.
        switch (v.getId()) {
            case R.id.view_pdf:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The PDF tile passes (false, activity, false, null), the MP4 tile passes
                    // (true, activity, true, null), and the MP4-cut tile passes (true, activity,
                    // false, null).
                    More_Option more_option = new More_Option(false, MainActivity.mainActivity, false, null);
                    more_option.show(getParentFragmentManager(), more_option.getTag());
                } else {
                    More_Option more_option = new More_Option(false, MainActivity.mainActivity, false, null);
                    more_option.show(getParentFragmentManager(), more_option.getTag());
                    File file = new File(Environment.getExternalStoragePublicDirectory(MainActivity.FOLDER_MAIN_), "pdf");
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                }

                break;
            case R.id.view_mp3:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The MP3 tile lets the user pick one or more video/mp4 files, and the result
                    // comes back with request code 22.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/mp4");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    Toasty.info(getActivity(), getString(R.string.info)).show();
                    // The two branches show the info toast and start the picker in a different
                    // order, but both do both.
                    startActivityForResult(intent, 22);

                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/mp4");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    startActivityForResult(intent, 22);
                    Toasty.info(getActivity(), getString(R.string.info)).show();
                    File folder = new File(Environment.getExternalStoragePublicDirectory(MainActivity.FOLDER_MAIN_), "Audio");
                    if (!folder.exists())
                        folder.mkdirs();
                }
                break;
            case R.id.view_mp4:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    More_Option more_option = new More_Option(true, MainActivity.mainActivity, true, null);
                    more_option.show(getParentFragmentManager(), more_option.getTag());
                } else {
                    More_Option more_option = new More_Option(true, MainActivity.mainActivity, true, null);
                    more_option.show(getParentFragmentManager(), more_option.getTag());
                    File folder = new File(Environment.getExternalStoragePublicDirectory(MainActivity.FOLDER_MAIN_), "Video");
                    if (!folder.exists())
                        folder.mkdirs();
                }
                break;
            case R.id.view_mp4_cut:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    More_Option more_option = new More_Option(true, MainActivity.mainActivity, false, null);
                    more_option.show(getParentFragmentManager(), more_option.getTag());
                } else {
                    More_Option more_option = new More_Option(true, MainActivity.mainActivity, false, null);
                    more_option.show(getParentFragmentManager(), more_option.getTag());
                    // The MP4-cut tile uses the same Video folder as the MP4 tile.
                    File folder = new File(Environment.getExternalStoragePublicDirectory(MainActivity.FOLDER_MAIN_), "Video");
                    if (!folder.exists())
                        folder.mkdirs();
                }
                break;
            case R.id.view_zip:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Intent in = new Intent(Intent.ACTION_GET_CONTENT);
                    in.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    // The ZIP tile accepts files of any type, in any number, and the result comes
                    // back with request code 23.
                    in.setType("*/*");
                    startActivityForResult(in, 23);
                    Toasty.info(getActivity(), getString(R.string.info)).show();
                } else {
                    Intent in = new Intent(Intent.ACTION_GET_CONTENT);
                    in.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    in.setType("*/*");
                    startActivityForResult(in, 23);
                    Toasty.info(getActivity(), getString(R.string.info)).show();
                    File folder = new File(Environment.getExternalStoragePublicDirectory(MainActivity.FOLDER_MAIN_), "zip");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                }

                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return a code other than RESULT_OK and are ignored. When the result is
        // OK, the code calls methods on data without checking it for null.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 22) {
                // A single pick arrives in getData and goes to Convert_mp3. A multiple pick
                // arrives as ClipData and goes to custom with code 22. If both are null, nothing
                // happens.
                if (data.getData() != null) {
                    MainActivity.mainActivity.Convert_mp3(data);
                } else if (data.getClipData() != null) {
                    MainActivity.mainActivity.custom(data, 22);
                }
            }
            if (requestCode == 23) {
                // ZIP results always go to custom with code 23, for one file or many; custom
                // receives the full intent.
                MainActivity.mainActivity.custom(data, 23);
            }
        }
    }
}

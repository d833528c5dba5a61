package com.vallavan.FileConverter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.vallavan.FileConverter.Room_Database.Data_name;
import com.vallavan.FileConverter.gallary.More_Option;
import com.vallavan.FileConverter.service.Mp3;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** What the tests share: a clean start, waiting for background work, the service run as Android runs it. */
public class TestSupport {

    /** Forgets the database instance and the statics that an earlier test left behind. */
    public static void reset() throws Exception {
        Field instance = Data_name.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((Data_name) instance.get(null)).close();
        }
        instance.set(null, null);
        MainActivity.List_view.clear();
        MainActivity.File_orginal.clear();
        MainActivity.File_Convert.clear();
        MainActivity.DataBase.clear();
        MainActivity.file = null;
        MainActivity.toast = false;
        Fragment_one.listView_load = null;
        Fragment_two.listView = null;
        FakeMediaStore.files.clear();
    }

    /** Runs the main looper, letting background threads work, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** MainActivity started by a user who has granted the storage permissions. */
    public static MainActivity main(Intent intent) throws InterruptedException {
        return mainController(intent).get();
    }

    /** The same, with the controller that can recreate it as a rotation does. */
    public static ActivityController<MainActivity> mainController(Intent intent) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitFor(() -> Fragment_one.listView_load != null);
        return controller;
    }

    /** Taps a tile of the home tab and answers the picker it opens. */
    public static void pick(MainActivity activity, int tile, Intent result) {
        activity.findViewById(tile).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, result);
    }

    /** Taps a tile that opens More_Option, chooses the system picker there and answers it. */
    public static void pickInSheet(MainActivity activity, int tile, Intent result) throws InterruptedException {
        activity.findViewById(tile).performClick();
        pickInShownSheet(activity, result);
    }

    /** Chooses the system picker in the More_Option sheet that is shown and answers it. */
    public static void pickInShownSheet(MainActivity activity, Intent result) throws InterruptedException {
        waitFor(() -> sheet(activity) != null && sheet(activity).getView() != null);
        sheet(activity).getView().findViewById(R.id.other_gallary).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, result);
    }

    private static More_Option sheet(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof More_Option) {
                return (More_Option) fragment;
            }
        }
        return null;
    }

    /** A video whose audio and video tracks the device (ShadowMediaExtractor) reports. */
    public static File videoWithTracks(byte[] audio) throws IOException {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), MediaFormat.createVideoFormat("video/avc", 32, 32), new byte[]{90, 91, 92, 93});
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), MediaFormat.createAudioFormat("audio/mp4a-latm", 8000, 1), audio);
        return video;
    }

    /** Taps a row of a gallery's list once it is laid out. */
    public static void tap(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Types the name into the latest dialog and presses one of its buttons. */
    public static void answer(String name, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Mp3 service started with this intent: onHandleIntent on its worker thread, then onDestroy. */
    public static void runMp3(Intent intent) throws InterruptedException {
        ServiceController<Mp3> controller = Robolectric.buildService(Mp3.class, intent).create().startCommand(0, 1);
        waitFor(() -> shadowOf(controller.get()).getStopSelfId() == 1);
        controller.destroy();
    }

    /** The paths of the saved rows. */
    public static ArrayList<String> savedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        try (Cursor cursor = MainActivity.data_name.getOpenHelper().getReadableDatabase().query("SELECT path FROM Contarct")) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        return paths;
    }

    /** A test resource copied into the app's files folder. */
    public static File copy(String resource) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), resource);
        try (InputStream in = TestSupport.class.getResourceAsStream("/" + resource)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** Picker results as the system picker gives them: several in ClipData. */
    public static Intent clip(File... files) {
        ClipData clipData = ClipData.newRawUri(null, Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clipData.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent result = new Intent();
        result.setClipData(clipData);
        return result;
    }

    /** Seconds of the file's first track with this handler ("soun", "vide"), 0 without one. */
    public static double seconds(File mp4, String handler) throws IOException {
        for (Track track : MovieCreator.build(mp4.getPath()).getTracks()) {
            if (track.getHandler().equals(handler)) {
                return (double) track.getDuration() / track.getTrackMetaData().getTimescale();
            }
        }
        return 0;
    }

    /**
     * The device's MediaStore, answering with the files it is given: a Uri that ends in an id
     * answers that row (ids count from 1).
     */
    public static class FakeMediaStore extends ContentProvider {
        static final ArrayList<File> files = new ArrayList<>();

        public static void serve(File... media) {
            for (File file : media) {
                files.add(file);
            }
            Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < files.size(); i++) {
                if (!uri.getLastPathSegment().equals("media") && !uri.getLastPathSegment().equals(String.valueOf(i + 1))) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case MediaStore.MediaColumns._ID: row[c] = i + 1; break;
                        case MediaStore.MediaColumns.DATA: row[c] = files.get(i).getPath(); break;
                        case MediaStore.MediaColumns.SIZE: row[c] = files.get(i).length(); break;
                        default: row[c] = files.get(i).getName();
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}

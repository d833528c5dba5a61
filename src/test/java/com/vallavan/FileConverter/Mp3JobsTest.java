/*
 * Drives audio extraction end to end under Robolectric. A tile on the home tab is tapped, the
 * picker result is answered, and the intent MainActivity hands to the Mp3 service is run as a
 * service. Each test then checks the file in the Audio folder and the rows saved in the database.
 * The one-video cases use a video whose tracks ShadowMediaExtractor reports. The several-video
 * case copies real mp4 resources and compares track durations read with mp4parser.
 */
package com.vallavan.FileConverter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Video to mp3 and videos to one mp3, from the mp3 tile through MainActivity and the Mp3 service. */
@RunWith(RobolectricTestRunner.class)
public class Mp3JobsTest {
    /**
     * The fake audio track holds exactly these bytes. An mp3 equal to them shows that the video
     * track's bytes were left out.
     */
    private final byte[] audio = {10, 11, 12, 13, 14, 15};

    @Before
    public void setUp() throws Exception {
        // This runs before any MainActivity is built, so statics and the open database left by an
        // earlier test do not leak in.
        TestSupport.reset();
    }

    @Test
    public void oneVideoBecomesAnMp3OfItsAudioSamplesOnly() throws Exception {
        File video = TestSupport.videoWithTracks(audio);
        MainActivity main = TestSupport.main(null);

        // A result in getData means a single video, which leads to the service action mp3.
        TestSupport.pick(main, R.id.view_mp3, new Intent().setData(Uri.fromFile(video)));
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals("mp3", service.getAction());
        TestSupport.runMp3(service);

        // The output takes the source's name, so clip.mp4 becomes clip.mp3.
        File mp3 = new File(MainActivity.folder("Audio"), "clip.mp3");
        assertArrayEquals(audio, Files.readAllBytes(mp3.toPath()));
        // The row is saved off the main thread, so the check polls until it appears.
        TestSupport.waitFor(() -> TestSupport.savedPaths().contains(mp3.getPath()));
    }

    @Test
    public void aVideoFromTheDocumentsPickerIsFoundInMediaStore() throws Exception {
        TestSupport.FakeMediaStore.serve(TestSupport.videoWithTracks(audio));
        MainActivity main = TestSupport.main(null);

        // A media-documents Uri for row 1 of the video table, which FakeMediaStore answers with
        // the served file.
        Uri document = Uri.parse("content://com.android.providers.media.documents/document/video%3A1");
        TestSupport.pick(main, R.id.view_mp3, new Intent().setData(document));
        TestSupport.runMp3(shadowOf(main).getNextStartedService());

        assertArrayEquals(audio, Files.readAllBytes(new File(MainActivity.folder("Audio"), "clip.mp3").toPath()));
    }

    @Test
    public void storageAndDownloadDocumentsNameTheirPaths() {
        Context context = RuntimeEnvironment.getApplication();
        Uri primary = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Movies/a.mp4");
        Uri raw = DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "raw:/storage/emulated/0/Download/b.mp4");
        Uri other = DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "1234");

        // A primary: document resolves under external storage and a raw: download to the path
        // after the prefix. A download with a bare id gives null.
        assertEquals(Environment.getExternalStorageDirectory() + "/Movies/a.mp4", get_realy_path.getRealPath(context, primary));
        assertEquals("/storage/emulated/0/Download/b.mp4", get_realy_path.getRealPath(context, raw));
        assertNull(get_realy_path.getRealPath(context, other));
    }

    @Test
    public void severalVideosBecomeOneMp3AsLongAsAllOfThem() throws Exception {
        File one = TestSupport.copy("one.mp4");
        File two = TestSupport.copy("two.mp4");
        MainActivity main = TestSupport.main(null);

        // Several files arrive in ClipData, and a name is asked for in a dialog before any service
        // starts.
        TestSupport.pick(main, R.id.view_mp3, TestSupport.clip(one, two));
        TestSupport.answer("both", AlertDialog.BUTTON_POSITIVE);
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals("mp3_", service.getAction());
        TestSupport.runMp3(service);

        File mp3 = new File(MainActivity.folder("Audio"), "both.mp3");
        // The sound durations add up, so two clips give an mp3 about as long as both, within 0.05
        // s.
        double expected = TestSupport.seconds(one, "soun") + TestSupport.seconds(two, "soun");
        assertEquals(expected, TestSupport.seconds(mp3, "soun"), 0.05);
        // seconds returns 0 when no track has the vide handler, so this proves the mp3 has no
        // picture track.
        assertEquals(0, TestSupport.seconds(mp3, "vide"), 0);
        TestSupport.waitFor(() -> TestSupport.savedPaths().contains(mp3.getPath()));
    }

    @Test
    public void aVideoWithoutAPathShowsTheErrorAndWritesNothing() throws Exception {
        MainActivity main = TestSupport.main(null);

        // No provider answers this Uri, so it yields no path. The service shows the error toast
        // and writes nothing.
        TestSupport.pick(main, R.id.view_mp3, new Intent().setData(Uri.parse("content://nowhere/video/1")));
        TestSupport.runMp3(shadowOf(main).getNextStartedService());

        assertTrue(ShadowToast.showedToast(main.getString(R.string.error)));
        assertEquals(0, MainActivity.folder("Audio").list().length);
        assertTrue(TestSupport.savedPaths().isEmpty());
    }

    @Test
    public void anEmptyNameStartsNothing() throws Exception {
        MainActivity main = TestSupport.main(null);

        TestSupport.pick(main, R.id.view_mp3, TestSupport.clip(new File("a.mp4"), new File("b.mp4")));
        // A name of one space is rejected like an empty one: the name_empty toast shows and no
        // service is queued.
        TestSupport.answer(" ", AlertDialog.BUTTON_POSITIVE);

        assertTrue(ShadowToast.showedToast(main.getString(R.string.name_empty)));
        assertNull(shadowOf(main).peekNextStartedService());
    }
}

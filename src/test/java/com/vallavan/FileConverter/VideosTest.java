/*
 * Drives the video gallery and the Videos screen under Robolectric, then runs the service intent
 * that the Videos button starts through TestSupport.runMp3. Each test checks what lands in
 * MainActivity.folder("Video"), the toasts shown and TestSupport.savedPaths(). The convert helpers
 * are the shared path: they type an output name, press btn_video, take the started service intent,
 * pass the next started activity to TestSupport.main and expect Videos to finish. Each test starts
 * from TestSupport.reset(), so the saved-path and toast checks see only that test's work.
 */
package com.vallavan.FileConverter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.vallavan.FileConverter.gallary.gallary_videos;
import com.vallavan.FileConverter.videos.Videos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Videos merged into one mp4, and a video cut, from their screens through the Mp3 service. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    /**
     * Audio samples put into the picked video by cut; a sound-only cut must write exactly these
     * bytes to part.mp3.
     */
    private final byte[] audio = {10, 11, 12, 13, 14, 15};

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void twoVideosChosenInTheGalleryMergeIntoOneMp4AsLongAsBoth() throws Exception {
        File one = TestSupport.copy("one.mp4");
        File two = TestSupport.copy("two.mp4");
        TestSupport.FakeMediaStore.serve(one, two);
        gallary_videos gallery = Robolectric.buildActivity(gallary_videos.class, new Intent("true")).setup().get();
        RecyclerView list = gallery.findViewById(R.id.list_images);
        // Taps rows 0 and 1, so both served videos are chosen before submit.
        TestSupport.tap(list, 0);
        TestSupport.tap(list, 1);
        gallery.findViewById(R.id.btn_sumbit).performClick();

        // A merge is expected to reach the service with action "55", while a cut uses "Cut".
        Intent service = convert(shadowOf(gallery).getNextStartedActivity(), "merged");
        assertEquals("55", service.getAction());
        TestSupport.runMp3(service);

        File mp4 = new File(MainActivity.folder("Video"), "merged.mp4");
        // Each track type is checked on its own with 0.05 s slack: if one.mp4 has 2.0 s of sound
        // and two.mp4 has 3.0 s, merged.mp4 must have between 4.95 and 5.05 s.
        assertEquals(TestSupport.seconds(one, "soun") + TestSupport.seconds(two, "soun"), TestSupport.seconds(mp4, "soun"), 0.05);
        assertEquals(TestSupport.seconds(one, "vide") + TestSupport.seconds(two, "vide"), TestSupport.seconds(mp4, "vide"), 0.05);
        TestSupport.waitFor(() -> TestSupport.savedPaths().contains(mp4.getPath()));
    }

    @Test
    public void aCutWithSoundOnlyKeepsTheAudioSamplesInAnMp3() throws Exception {
        // Start 1 and end 3, with the picture box cleared, gives a sound-only cut.
        Intent service = cut("1", "3");
        assertEquals("Cut", service.getAction());
        TestSupport.runMp3(service);

        File mp3 = new File(MainActivity.folder("Video"), "part.mp3");
        assertArrayEquals(audio, Files.readAllBytes(mp3.toPath()));
        TestSupport.waitFor(() -> TestSupport.savedPaths().contains(mp3.getPath()));
    }

    @Test
    public void aCutWhoseEndIsNotAfterItsStartWritesNothing() throws Exception {
        // Equal start and end (3 and 3) must end in the sorry toast, with no part.mp3 written and
        // nothing saved.
        TestSupport.runMp3(cut("3", "3"));

        TestSupport.waitFor(() -> ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.sorry)));
        assertFalse(new File(MainActivity.folder("Video"), "part.mp3").exists());
        assertTrue(TestSupport.savedPaths().isEmpty());
    }

    @Test
    public void oneVideoPickedForAMergeShowsTheWarning() throws Exception {
        MainActivity main = TestSupport.main(null);
        // A single data Uri rather than a clip of several is one video, too few for a merge, so
        // only the Choose toast follows and no screen opens.
        TestSupport.pickInSheet(main, R.id.view_mp4, new Intent().setData(Uri.parse("file:///video.mp4")));

        TestSupport.waitFor(() -> ShadowToast.showedToast(main.getString(R.string.Choose)));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theMergeSheetShownAcrossARotationStillSendsThePickedVideosToVideos() throws Exception {
        ActivityController<MainActivity> controller = TestSupport.mainController(null);
        controller.get().findViewById(R.id.view_mp4).performClick();
        // Idling the main looper lets the sheet show before recreate() rebuilds the activity as a
        // rotation would; the pick then goes to the new instance.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = controller.recreate().get();
        TestSupport.pickInShownSheet(main, TestSupport.clip(new File("/one.mp4"), new File("/two.mp4")));

        assertEquals(Videos.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnTheVideoGalleryAndOnVideosStartsMainActivity() {
        Activity gallery = Robolectric.buildActivity(gallary_videos.class, new Intent("true")).setup().get();
        Activity videos = Robolectric.buildActivity(Videos.class, new Intent().setData(Uri.parse("file:///video.mp4"))).setup().get();
        for (Activity screen : new Activity[]{gallery, videos}) {
            screen.onBackPressed();
            assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }

    /** Videos for one picked video whose tracks the device reports, with sound and no picture. */
    private Intent cut(String start, String end) throws Exception {
        File video = TestSupport.videoWithTracks(audio);
        Videos videos = Robolectric.buildActivity(Videos.class, new Intent().setData(Uri.fromFile(video))).setup().get();
        ((EditText) videos.findViewById(R.id.video_start)).setText(start);
        ((EditText) videos.findViewById(R.id.video_end)).setText(end);
        ((CheckBox) videos.findViewById(R.id.check_picture)).setChecked(false);
        // With check_picture cleared above, the output named part is expected as part.mp3.
        return convert(videos, "part");
    }

    /** Names the output on the Videos screen, presses its button and follows it to MainActivity. */
    private static Intent convert(Intent toVideos, String name) throws Exception {
        // Builds a Videos screen from the intent the gallery started, then hands it to the
        // overload below.
        return convert(Robolectric.buildActivity(Videos.class, toVideos).setup().get(), name);
    }

    private static Intent convert(Videos videos, String name) throws Exception {
        ((EditText) videos.findViewById(R.id.video_name)).setText(name);
        videos.findViewById(R.id.btn_video).performClick();
        // The service intent is read before the next activity, and the activity intent is run
        // through TestSupport.main so the flow ends on MainActivity.
        Intent service = shadowOf(videos).getNextStartedService();
        TestSupport.main(shadowOf(videos).getNextStartedActivity());
        assertTrue(videos.isFinishing());
        return service;
    }
}

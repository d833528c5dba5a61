/*
 * Checks the saved-files tab that MainActivity shows as its second page: the rows of the Contarct
 * table, the search filter, opening a file by a tap, and deleting by long press or by Delete All
 * after OK. setUp writes a real Song.mp3, switches to page 1 and waits for Fragment_two to publish
 * its static list view. It then saves two rows, one for the real file and one for a path with no
 * file. Rows are inserted on the disk executor, and each check polls the looper until the list
 * catches up.
 */
package com.vallavan.FileConverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.vallavan.FileConverter.List_view.Contarct;
import com.vallavan.FileConverter.Room_Database.AppExecutors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

/** The saved-files tab: Fragment_two as MainActivity hosts it. */
@RunWith(RobolectricTestRunner.class)
public class SavedFilesTest {
    private MainActivity main;
    private File song;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // The file really exists, so the open and delete tests can check it on disk; Notes.zip
        // points nowhere.
        song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Song.mp3");
        Files.write(song.toPath(), new byte[]{1, 2, 3});
        main = TestSupport.main(null);
        // Page 1 is the saved-files tab, and false skips the scroll animation.
        MainActivity.viewPager2.setCurrentItem(1, false);
        TestSupport.waitFor(() -> Fragment_two.listView != null);
        save(new Contarct(song.getName(), "3 B", song.getPath(), new Date()));
        save(new Contarct("Notes.zip", "1 KB", "/nowhere/Notes.zip", new Date()));
    }

    @Test
    public void aSavedRowAppearsInTheList() throws Exception {
        save(new Contarct("Album.pdf", "2 KB", "/nowhere/Album.pdf", new Date()));

        // The newest row comes first: Album.pdf, saved last, is at position 0.
        assertEquals("Album.pdf", ((Contarct) Fragment_two.listView.getAdapter().getItem(0)).text_name);
    }

    @Test
    public void theSearchTextNarrowsTheList() throws Exception {
        Fragment_two page = (Fragment_two) main.getSupportFragmentManager().getFragments().get(1);
        TestSupport.waitFor(() -> page.searchView != null);

        // Upper-case SONG still matches Song.mp3, so the filter ignores case. An empty query
        // brings both rows back.
        page.searchView.setQuery("SONG", false);
        TestSupport.waitFor(() -> Fragment_two.listView.getAdapter().getCount() == 1);
        assertEquals("Song.mp3", ((Contarct) Fragment_two.listView.getAdapter().getItem(0)).text_name);
        page.searchView.setQuery("", false);
        TestSupport.waitFor(() -> Fragment_two.listView.getAdapter().getCount() == 2);
    }

    @Test
    public void aTapOffersTheFileToOtherApps() {
        // Position 1 is Song.mp3, the older of the two rows, since newer rows sit above it.
        Fragment_two.listView.performItemClick(null, 1, 1);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/*", view.getType());
        assertEquals(Uri.fromFile(song), view.getData());
    }

    @Test
    public void aLongPressAndOkDeleteTheRowAndTheFile() throws Exception {
        // A long press only asks for confirmation; nothing is deleted until OK is pressed.
        Fragment_two.listView.getOnItemLongClickListener().onItemLongClick(Fragment_two.listView, null, 1, 1);
        ok();

        TestSupport.waitFor(() -> Fragment_two.listView.getAdapter().getCount() == 1);
        assertEquals("Notes.zip", ((Contarct) Fragment_two.listView.getAdapter().getItem(0)).text_name);
        TestSupport.waitFor(() -> !song.exists());
    }

    @Test
    public void okDeletesTheLongPressedRowThoughARowWasSavedMeanwhile() throws Exception {
        Fragment_two.listView.getOnItemLongClickListener().onItemLongClick(Fragment_two.listView, null, 1, 1);
        // This save shifts the positions between the press and OK, yet OK still deletes Song.mp3,
        // the row that was pressed.
        save(new Contarct("Album.pdf", "2 KB", "/nowhere/Album.pdf", new Date()));
        ok();

        TestSupport.waitFor(() -> !song.exists());
        assertEquals(Arrays.asList("/nowhere/Notes.zip", "/nowhere/Album.pdf"), TestSupport.savedPaths());
    }

    @Test
    public void deleteAllAndOkEmptyTheList() throws Exception {
        shadowOf(main).clickMenuItem(R.id.delete_All);
        ok();

        TestSupport.waitFor(() -> Fragment_two.listView.getAdapter().getCount() == 0);
        // After Delete All, no row for the song is left in the database.
        assertFalse(TestSupport.savedPaths().contains(song.getPath()));
    }

    /** Inserts the row as the app does, off the main thread, and waits until the list shows it. */
    private static void save(Contarct contarct) throws InterruptedException {
        // The count is taken before the insert so the wait can spot exactly one new row.
        int count = Fragment_two.listView.getCount();
        AppExecutors.getInstance().diskIO().execute(() -> MainActivity.data_name.contarctDao().insert(contarct));
        TestSupport.waitFor(() -> Fragment_two.listView.getCount() == count + 1);
    }

    private static void ok() {
        // Presses OK on the newest dialog. Idling the main looper lets its handler run before the
        // caller checks the result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Robolectric tests of three ways files reach an output: files picked from the zip tile and named
 * in the dialog, images tapped in the gallary screen, and images picked from the pdf sheet. Each
 * flow ends in TestSupport.answer, which supplies the output name. The zip test then opens the
 * archive, while the pdf tests stop at the error toast and check MainActivity.DataBase for the
 * order in which the images arrived. A last test checks AdapterArray.setArrayList on its own.
 */
package com.vallavan.FileConverter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.vallavan.FileConverter.gallary.AdapterArray;
import com.vallavan.FileConverter.gallary.gallary;
import com.vallavan.FileConverter.gallary.gallayModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipFile;

/** Files to zip from the zip tile; images to pdf from the in-app gallery and from the picker. */
@RunWith(RobolectricTestRunner.class)
public class ZipPdfTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void pickedFilesBecomeAZipOfTheirBytes() throws Exception {
        File first = new File(RuntimeEnvironment.getApplication().getFilesDir(), "first.txt");
        File second = new File(RuntimeEnvironment.getApplication().getFilesDir(), "second.bin");
        Files.write(first.toPath(), "first file".getBytes());
        // A text file and a binary one check that both contents are copied byte for byte.
        Files.write(second.toPath(), new byte[]{0, 1, 2, 3});
        MainActivity main = TestSupport.main(null);

        TestSupport.pick(main, R.id.view_zip, TestSupport.clip(first, second));
        TestSupport.answer("archive", AlertDialog.BUTTON_POSITIVE);

        // The name typed in the dialog, archive, becomes archive.zip in the zip folder.
        File zip = new File(MainActivity.folder("zip"), "archive.zip");
        TestSupport.waitFor(() -> TestSupport.savedPaths().contains(zip.getPath()));
        try (ZipFile zipFile = new ZipFile(zip)) {
            // Two picked files give two entries, each under its source file name.
            assertEquals(2, zipFile.size());
            assertArrayEquals("first file".getBytes(), zipFile.getInputStream(zipFile.getEntry("first.txt")).readAllBytes());
            assertArrayEquals(new byte[]{0, 1, 2, 3}, zipFile.getInputStream(zipFile.getEntry("second.bin")).readAllBytes());
        }
        TestSupport.waitFor(() -> ShadowToast.showedToast(main.getString(R.string.finish)));
    }

    @Test
    public void gallaryListsTheImagesAndSendsTheChosenInTapOrderToThePdf() throws Exception {
        File red = image("red.png");
        File blue = image("blue.png");
        TestSupport.FakeMediaStore.serve(red, blue);
        gallary gallery = Robolectric.buildActivity(gallary.class).setup().get();
        RecyclerView list = gallery.findViewById(R.id.list_images);
        // The adapter may not be set when setup returns, so the test waits for it before counting
        // rows.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());

        // Served order is red then blue; tapping row 1 then row 0 picks blue first.
        TestSupport.tap(list, 1);
        TestSupport.tap(list, 0);
        gallery.findViewById(R.id.btn_sumbit).performClick();
        MainActivity main = TestSupport.main(shadowOf(gallery).getNextStartedActivity());
        TestSupport.answer("album", AlertDialog.BUTTON_POSITIVE);

        // PdfDocument has no native part under Robolectric (startPage throws), so the job ends in
        // the error toast here; what reaches it is the images in tap order.
        TestSupport.waitFor(() -> ShadowToast.showedToast(main.getString(R.string.error)));
        // DataBase holds the paths in tap order, blue before red, not in listing order.
        assertEquals(Arrays.asList(blue.getPath(), red.getPath()), MainActivity.DataBase);
        // The failed job leaves no album.pdf behind.
        assertFalse(new File(MainActivity.folder("pdf"), "album.pdf").exists());
    }

    @Test
    public void pickerImagesReachThePdfInTheirOrder() throws Exception {
        File red = image("red.png");
        File blue = image("blue.png");
        MainActivity main = TestSupport.main(null);
        // The clip lists blue before red, and DataBase must keep that order.
        TestSupport.pickInSheet(main, R.id.view_pdf, TestSupport.clip(blue, red));
        TestSupport.answer("pictures", AlertDialog.BUTTON_POSITIVE);

        TestSupport.waitFor(() -> ShadowToast.showedToast(main.getString(R.string.error)));
        assertEquals(Arrays.asList(blue.getPath(), red.getPath()), MainActivity.DataBase);
    }

    @Test
    public void anAdapterArrayGivenAShorterListShowsOnlyThatList() {
        gallayModel red = new gallayModel("/red.png", 1, null, false, 0);
        gallayModel blue = new gallayModel("/blue.png", 2, null, false, 0);
        AdapterArray adapter = new AdapterArray(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(red, blue)));
        // Replacing a two-item list with one item must shrink the count to 1 and show only blue.
        adapter.setArrayList(new ArrayList<>(Arrays.asList(blue)));

        assertEquals(1, adapter.getCount());
        assertEquals(blue, adapter.getItem(0));
    }

    private static File image(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4x4 ARGB_8888 bitmap written as a PNG at quality 100 gives a real, decodable image
            // file in the app's files folder.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

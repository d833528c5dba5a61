package com.vallavan.FileConverter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayoutMediator;
import com.vallavan.FileConverter.List_view.Adpter;
import com.vallavan.FileConverter.List_view.Contarct;
import com.vallavan.FileConverter.Room_Database.AppExecutors;
import com.vallavan.FileConverter.Room_Database.Data_name;
import com.vallavan.FileConverter.service.Mp3;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The home tab (Fragment_one) and the saved files (Fragment_two) as the two pages of a ViewPager2.
 * Its statics are shared with the fragments, the gallery screens and the Mp3 service.
 */
public class MainActivity extends AppCompatActivity {
    public static MainActivity mainActivity;
    public static Adpter adpter;
    public static ArrayList<Contarct> List_view = new ArrayList<>();
    public static ArrayList<String> File_orginal = new ArrayList<>();
    public static ArrayList<String> File_Convert = new ArrayList<>();
    /** The inputs of the last zip or pdf. */
    public static ArrayList<String> DataBase = new ArrayList<>();
    public static File file;
    public static String FOLDER_MAIN_ = "FileConverter";
    public static Data_name data_name;
    public static InterstitialAd mInterstitialAd;
    public static int notifcation, cancel, Count, number, progssbar;
    public static boolean toast;
    public static ProgressBar progressBar;
    public static FloatingActionButton floatingActionButton;
    public static ViewPager2 viewPager2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;
        data_name = Data_name.getInstance(this);
        adpter = new Adpter(this, List_view);
        progressBar = findViewById(R.id.progressBar);
        floatingActionButton = findViewById(R.id.floatingActionButton);
        viewPager2 = findViewById(R.id.viewPager2);
        viewPager2.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return position == 0 ? new Fragment_one() : new Fragment_two();
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        new TabLayoutMediator(findViewById(R.id.tabLayout), viewPager2, (tab, position) ->
                tab.setText(position == 0 ? R.string.tab_home : R.string.tab_files)).attach();
        // the galleries and the jobs read the device's files: ask for storage (media from SDK 33)
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 1);
                break;
            }
        }
        // gallary comes back here with the chosen images
        if ("pdf".equals(getIntent().getAction())) {
            custom(getIntent(), 24);
        }
    }

    /**
     * The picked video (or videos, in ClipData) to one mp3 each: the Mp3 service's "mp3" job.
     */
    public void Convert_mp3(Intent data) {
        startService(new Intent(data).setClass(this, Mp3.class).setAction("mp3"));
    }

    /**
     * Asks for the output's name, then 22 merges the picked videos' audio into one mp3 (the
     * neutral button makes one mp3 each instead), 23 zips the picked files and 24 puts the images
     * into a pdf, one page each. An empty name starts nothing.
     */
    public void custom(Intent data, int requestCode) {
        EditText editText = new EditText(this);
        editText.setHint(R.string.doc_name);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.doc_name)
                .setView(editText)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    String name = editText.getText().toString().trim();
                    if (name.isEmpty()) {
                        Toasty.warning(this, getString(R.string.name_empty)).show();
                    } else if (requestCode == 22) {
                        startService(new Intent(data).setClass(this, Mp3.class).setAction("mp3_").putExtra("title", name));
                    } else {
                        save(data, requestCode == 23 ? "zip" : "pdf", name);
                    }
                });
        if (requestCode == 22) {
            builder.setNeutralButton(R.string.each, (dialog, which) -> Convert_mp3(data));
        }
        builder.show();
    }

    /**
     * On the disk executor: the inputs ("path_img" of gallary, else the picked Uris) into
     * <folder>/type/name.type, then a saved row.
     */
    private void save(Intent data, String type, String name) {
        progressBar.setVisibility(View.VISIBLE);
        AppExecutors.getInstance().diskIO().execute(() -> {
            DataBase.clear();
            if ("pdf".equals(data.getAction())) {
                DataBase.addAll(data.getStringArrayListExtra("path_img"));
            } else {
                DataBase.addAll(get_realy_path.getRealPaths(this, data));
            }
            File out = new File(folder(type), name + "." + type);
            boolean saved;
            try {
                out.getParentFile().mkdirs();
                if (type.equals("zip")) {
                    zip(DataBase, out);
                } else {
                    pdf(DataBase, out);
                }
                data_name.contarctDao().insert(new Contarct(out.getName(), Converter.formatSize(out.length()), out.getPath(), new Date()));
                saved = true;
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                out.delete();
                saved = false;
            }
            boolean finished = saved;
            AppExecutors.getInstance().mainThread().execute(() -> {
                progressBar.setVisibility(View.GONE);
                (finished ? Toasty.success(this, getString(R.string.finish), Toast.LENGTH_SHORT)
                        : Toasty.error(this, getString(R.string.error))).show();
            });
        });
    }

    /**
     * A folder of the app's: on Q and later under Downloads/FOLDER_MAIN_, before Q under the
     * public directory FOLDER_MAIN_.
     */
    public static File folder(String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + FOLDER_MAIN_, name);
        }
        return new File(Environment.getExternalStoragePublicDirectory(FOLDER_MAIN_), name);
    }

    /** Each file as an entry under its own name. */
    private static void zip(ArrayList<String> paths, File out) throws IOException {
        byte[] buffer = new byte[8192];
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
            for (String path : paths) {
                File input = new File(path);
                zip.putNextEntry(new ZipEntry(input.getName()));
                try (FileInputStream in = new FileInputStream(input)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        zip.write(buffer, 0, n);
                    }
                }
                zip.closeEntry();
            }
        }
    }

    /** One page per image, in the given order, each the size of its image. */
    private static void pdf(ArrayList<String> paths, File out) throws IOException {
        PdfDocument document = new PdfDocument();
        try {
            for (String path : paths) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), document.getPages().size() + 1).create());
                page.getCanvas().drawBitmap(bitmap, 0, 0, null);
                document.finishPage(page);
            }
            try (FileOutputStream stream = new FileOutputStream(out)) {
                document.writeTo(stream);
            }
        } finally {
            document.close();
        }
    }
}

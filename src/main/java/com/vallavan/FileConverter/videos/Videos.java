package com.vallavan.FileConverter.videos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.vallavan.FileConverter.List_view.model_;
import com.vallavan.FileConverter.MainActivity;
import com.vallavan.FileConverter.R;
import com.vallavan.FileConverter.get_realy_path;
import com.vallavan.FileConverter.service.Mp3;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

/**
 * Takes the picked videos: several in ClipData are merged into one mp4, one in getData is cut.
 * Asks for the output's name (and for a cut its start, end, sound and picture), then starts the
 * Mp3 service and goes back to MainActivity, where the service's progress shows.
 */
public class Videos extends AppCompatActivity implements View.OnClickListener {
    /** What a cut keeps; the service reads them. */
    public static boolean boolean_sound, boolean_photo;

    private ArrayList<String> paths;
    private boolean cut;
    private EditText name, start, end;
    private CheckBox sound, picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        cut = getIntent().getClipData() == null;
        paths = get_realy_path.getRealPaths(this, getIntent());
        name = findViewById(R.id.video_name);
        start = findViewById(R.id.video_start);
        end = findViewById(R.id.video_end);
        sound = findViewById(R.id.check_sound);
        picture = findViewById(R.id.check_picture);
        findViewById(R.id.cut_options).setVisibility(cut ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_video).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String title = name.getText().toString().trim();
        if (title.isEmpty()) {
            Toasty.warning(this, getString(R.string.name_empty)).show();
            return;
        }
        Intent intent = new Intent(this, Mp3.class)
                .putExtra("name", title)
                .putStringArrayListExtra("PATH", paths);
        if (cut) {
            boolean_sound = sound.isChecked();
            boolean_photo = picture.isChecked();
            ArrayList<model_> value = new ArrayList<>();
            value.add(new model_(milliseconds(start), milliseconds(end)));
            intent.setAction("Cut").putParcelableArrayListExtra("value", value);
        } else {
            intent.setAction("55");
        }
        startService(intent);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /** The field's whole seconds in milliseconds; an empty field is 0. */
    private static int milliseconds(EditText seconds) {
        String text = seconds.getText().toString();
        return text.isEmpty() ? 0 : Integer.parseInt(text) * 1000;
    }

    /** Back starts a fresh MainActivity, as gallary does: More_Option has finished the earlier one. */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finishAffinity();
    }
}

package com.vallavan.FileConverter;

import android.content.Context;

import com.vallavan.FileConverter.List_view.Contarct;
import com.vallavan.FileConverter.Room_Database.Data_name;
import com.vallavan.FileConverter.videos.CutVideo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class AudioExtractor {
    /**
     * Writes sources.get(i) into outputs.get(i) with the tracks and range that CutVideo keeps, and
     * records each finished output as a saved file.
     */
    public void genVideoUsingMuxer(Context context, ArrayList<String> sources, ArrayList<String> outputs, int startMs, int endMs, boolean useAudio, boolean useVideo) throws IOException {
        for (int i = 0; i < sources.size(); i++) {
            File output = new File(outputs.get(i));
            new CutVideo().genVideoUsingMuxer(sources.get(i), output.getPath(), startMs, endMs, useAudio, useVideo);
            Data_name.getInstance(context).contarctDao().insert(new Contarct(output.getName(), Converter.formatSize(output.length()), output.getPath(), new Date()));
        }
    }
}

/*
 * Joins several MP4-family files end to end with mp4parser. Each input's tracks are sorted by
 * handler into a sound list and a video list. Each non-empty list becomes one AppendTrack that
 * plays its parts in input order, and DefaultMp4Builder writes the resulting movie to out.
 */
package com.vallavan.FileConverter;

import android.content.Context;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AppendExample {
    /**
     * Appends the audio tracks of the files, in their order, into out; the video tracks too
     * unless out is an .mp3.
     */
    public static void GetVideoTrack(ArrayList<String> paths, File out, Context context) throws IOException {
        ArrayList<Track> audioTracks = new ArrayList<>();
        ArrayList<Track> videoTracks = new ArrayList<>();
        for (String path : paths) {
            for (Track track : MovieCreator.build(path).getTracks()) {
                // "soun" and "vide" are the ISO base media handler codes for audio and video;
                // tracks of any other handler are skipped.
                if (track.getHandler().equals("soun")) {
                    audioTracks.add(track);
                } else if (track.getHandler().equals("vide")) {
                    videoTracks.add(track);
                }
            }
        }
        Movie result = new Movie();
        // An empty list adds no track, so the movie can end up with no tracks at all.
        if (!audioTracks.isEmpty()) {
            result.addTrack(new AppendTrack(audioTracks.toArray(new Track[0])));
        }
        // For an .mp3 name only the joined audio is kept, still written in MP4 boxes by
        // DefaultMp4Builder.
        if (!out.getName().endsWith(".mp3") && !videoTracks.isEmpty()) {
            result.addTrack(new AppendTrack(videoTracks.toArray(new Track[0])));
        }
        Container container = new DefaultMp4Builder().build(result);
        // try-with-resources closes the stream even when writing throws.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            container.writeContainer(stream.getChannel());
        }
    }
}

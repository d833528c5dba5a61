/*
 * Copies a time range of chosen tracks from one media file into an MPEG-4 file by passing
 * compressed samples straight from a MediaExtractor to a MediaMuxer. Each wanted audio or video
 * track is selected in the extractor and added to the muxer, and a map links the two track
 * indexes. After an optional seek, samples are read, stamped with their time and key-frame flag,
 * and written until the source runs out or passes the end time. Both objects are released in
 * finally.
 */
package com.vallavan.FileConverter.videos;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Copies the chosen tracks of a video, without re-encoding, into a new MPEG-4 file.
 */
public class CutVideo {
    /**
     * The buffer starts at 1,048,576 bytes; a track that declares a larger KEY_MAX_INPUT_SIZE
     * raises it.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    /**
     * Keeps the audio tracks when useAudio and the video tracks when useVideo, and the samples
     * from startMs to endMs. A startMs or endMs below 0 means the start or the end of the source.
     */
    public void genVideoUsingMuxer(String source, String output, int startMs, int endMs, boolean useAudio, boolean useVideo) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(source);
        MediaMuxer muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            // Maps the extractor's track index to the muxer's index for the same track, so each
            // sample is written to its own track.
            HashMap<Integer, Integer> indexMap = new HashMap<>();
            int bufferSize = DEFAULT_BUFFER_SIZE;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // The mime prefix decides the kind of track. A track that is not wanted stays
                // unselected, so readSampleData never returns its samples.
                if ((useAudio && mime.startsWith("audio/")) || (useVideo && mime.startsWith("video/"))) {
                    extractor.selectTrack(i);
                    indexMap.put(i, muxer.addTrack(format));
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            // Only a positive start seeks, and the target is in microseconds: startMs 5000 becomes
            // 5,000,000. SEEK_TO_CLOSEST_SYNC lands on the nearest key frame, so output may begin
            // slightly off startMs.
            if (startMs > 0) {
                extractor.seekTo(startMs * 1000L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            }
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // start must come after every addTrack call, because the muxer takes no new tracks
            // once started.
            muxer.start();
            while (true) {
                bufferInfo.offset = 0;
                bufferInfo.size = extractor.readSampleData(buffer, 0);
                // A negative size means no samples are left. With endMs 8000, a sample at
                // 8,000,001 µs stops the loop and one at exactly 8,000,000 µs is still written. An
                // endMs of 0 or less never stops early.
                if (bufferInfo.size < 0 || (endMs > 0 && extractor.getSampleTime() > endMs * 1000L)) {
                    break;
                }
                bufferInfo.presentationTimeUs = extractor.getSampleTime();
                // Only the sync flag carries over, as the muxer's key-frame flag.
                bufferInfo.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(indexMap.get(extractor.getSampleTrackIndex()), buffer, bufferInfo);
                extractor.advance();
            }
            // stop finalizes the file and is reached only when the loop ends without throwing.
            muxer.stop();
        } finally {
            muxer.release();
            extractor.release();
        }
    }
}

// Stand-in for VideoCompressor (com.vincent.videocompressor), which no registry serves: frames, size and
// length come from Android MediaMetadataRetriever; the video is rewritten with Android MediaExtractor
// and MediaMuxer (tracks copied as they are, not re-encoded).
package com.vincent.videocompressor;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.util.Pair;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Video helpers. */
public final class h {

    private static String meta(String path, int key) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            return r.extractMetadata(key);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                r.release();
            } catch (IOException | RuntimeException ignored) {
                // released already
            }
        }
    }

    private static int metaInt(String path, int key) {
        String v = meta(path, key);
        try {
            return v == null ? 0 : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The first frame. */
    public static Bitmap c(String path) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            return r.getFrameAtTime();
        } finally {
            try {
                r.release();
            } catch (IOException | RuntimeException ignored) {
                // released already
            }
        }
    }

    /** Length in seconds. */
    public static long d(String path) {
        String v = meta(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            return v == null ? 0 : Long.parseLong(v) / 1000;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Width and height as shown (rotation applied). */
    public static Pair<Integer, Integer> e(String path) {
        int w = metaInt(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        int hgt = metaInt(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        int rotation = metaInt(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        return rotation == 90 || rotation == 270 ? new Pair<>(hgt, w) : new Pair<>(w, hgt);
    }

    /** The bit rate of the source, in bits per second. */
    public static int b(String path) {
        return metaInt(path, MediaMetadataRetriever.METADATA_KEY_BITRATE);
    }

    /** Writes src to dst, its tracks copied (the bit rate is not applied); true on success. */
    public static boolean a(String src, String dst, int bitrate, VideoController.a_2 listener) {
        // VideoCompressor re-encodes the video with MediaCodec at the requested bit rate; this
        // stub never reads bitrate, so the output keeps the source's encoding and about its size.
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(src);
            muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int count = extractor.getTrackCount();
            int[] map = new int[count];
            long duration = 1;
            for (int i = 0; i < count; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                map[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    duration = Math.max(duration, format.getLong(MediaFormat.KEY_DURATION));
                }
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                muxer.writeSampleData(map[extractor.getSampleTrackIndex()], buffer, info);
                if (listener != null) {
                    listener.onProgress(Math.min(100f, 100f * extractor.getSampleTime() / duration));
                }
                extractor.advance();
            }
            muxer.stop();
            if (listener != null) {
                listener.onProgress(100f);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                    // not started
                }
            }
        }
    }
}

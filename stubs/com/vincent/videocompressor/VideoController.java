// Stand-in for VideoCompressor (com.vincent.videocompressor), which no registry serves: frames, size and
// length come from Android MediaMetadataRetriever; the video is rewritten with Android MediaExtractor
// and MediaMuxer (tracks copied as they are, not re-encoded).
package com.vincent.videocompressor;

public class VideoController {
    /** Progress of a conversion, 0 to 100. */
    public interface a_2 {
        void onProgress(float percent);
    }
}

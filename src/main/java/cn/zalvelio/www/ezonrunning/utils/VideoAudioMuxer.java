/*
 * Combines the first track of a video file with the first track of an audio file into one MP4
 * using mp4parser, trimming the audio to the video's length. The result is written through
 * ChannelWriter, a buffered byte channel over a file stream. muxAudioVideo returns true on success
 * and turns any exception into false after printing it.
 */
package cn.zalvelio.www.ezonrunning.utils;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.cyrorio.lib.base.utils.EZLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

public class VideoAudioMuxer {


    /**
     * Collects container bytes in a 2,000,000-byte array and writes them to the stream in chunks;
     * close must be called to write the last partial chunk.
     */
    private static class ChannelWriter implements WritableByteChannel {
        private final byte[] buffer = new byte[2000000];
        private final ByteBuffer byteBuffer;
        private final OutputStream outputStream;
        private boolean opened = true;

        private ChannelWriter(OutputStream outputStream) {
            this.outputStream = outputStream;
            byteBuffer = ByteBuffer.wrap(buffer);
        }

        @Override
        public boolean isOpen() {
            return opened;
        }

        @Override
        public void close() throws IOException {
            flushBuffer();
            opened = false;
        }

        @Override
        public int write(ByteBuffer bb) throws IOException {

            int inLength = bb.remaining();
            // If the incoming bytes do not fit, the filled part is written out and the buffer
            // reset; a single write larger than the whole buffer still throws
            // BufferOverflowException.
            if (inLength > byteBuffer.remaining()) {
                flushBuffer();
                byteBuffer.clear();
                if (inLength > byteBuffer.remaining()) {
                    throw new BufferOverflowException();
                }
            }
            byteBuffer.put(bb);

            return inLength;
        }

        private void flushBuffer() {
            try {
                // Writes bytes 0 up to the current position; the IOException is rethrown as an
                // unchecked exception because flushBuffer declares none.
                outputStream.write(buffer, 0, byteBuffer.position());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

        }
    }
    /**
     * 把音频和视频混合到一起
     */
    public static boolean muxAudioVideo(String videoPath, String aacPath, String outputFile) {
        try {
            EZLog.d("mux  videoFile :" + videoPath + ", audioFile :" + aacPath + ",  outputFile :" + outputFile);
            Movie videoMovie = MovieCreator.build(videoPath);
            Movie audioMovie = MovieCreator.build(aacPath);
            Track audioTrack = audioMovie.getTracks().get(0);
            Track videoTracks = videoMovie.getTracks().get(0);

            float audioSec = (float) audioTrack.getDuration() / audioMovie.getTimescale();
            float videoSec = (float) videoTracks.getDuration() / videoMovie.getTimescale();
            int videoSamples = videoTracks.getSamples().size();
            int audioSamples = audioTrack.getSamples().size();
            // Scales the audio sample count by the ratio of the two durations: 1000 audio samples
            // over 20 s with a 10 s video give 500.
            int endAudioSamples = (int) (((audioSamples * videoSec / audioSec)));
            EZLog.d("mux audioSec :" + audioSec + ", videoSec " + videoSec + " , endAudioSamples:" + endAudioSamples);

            EZLog.d("mux  video getSamples size:" + videoSamples + ", getTimescale  : " + videoMovie.getTimescale() + " , duration :" + videoTracks.getDuration());
            EZLog.d("mux  audio getSamples size:" + audioSamples + ", getTimescale  : " + audioMovie.getTimescale() + " , duration :" + audioTrack.getDuration());


            // min caps the crop when the video is longer: with a 30 s video the 1500 computed
            // above becomes 1000, so the whole audio track is kept.
            videoMovie.addTrack(new CroppedTrack(audioTrack, 0, Math.min(endAudioSamples, audioSamples)));

            Container out = new DefaultMp4Builder().build(videoMovie);

            FileOutputStream fos = new FileOutputStream(outputFile);
            ChannelWriter channelWriter = new ChannelWriter(fos);
            out.writeContainer(channelWriter);
            // Closing the writer before the stream writes its remaining buffered bytes into the
            // file.
            channelWriter.close();
            fos.close();

            return true;
        } catch (Exception e) {
            // Missing tracks, unreadable files and write errors, including those wrapped by
            // flushBuffer, all end here and give false.
            e.printStackTrace();
        }
        return false;
    }
}

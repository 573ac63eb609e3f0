/*
 * Puts AudioRecord and MediaRecorder behind one start and stop path, chosen by the flag passed to
 * getInstanse. In WAV mode, a background thread copies microphone buffers into a RandomAccessFile
 * while the volatile recording flag is true. reset clears the flag, waits for the thread, and then
 * seeks back to fill in the header sizes. The static instance is shared, so recordChat always
 * starts the most recently made recorder.
 */
package io.jalnetix.common.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the voice messages of the chat. getInstanse makes the recorder, recordChat starts it on
 * a new file, reset stops it (a WAV file gets its header sizes then) and release frees it.
 * Uncompressed recording writes 16-bit mono PCM at 16 kHz as WAV; compressed uses MediaRecorder
 * with AMR.
 */
public class ExtAudioRecorder {

    private static final int SAMPLE_RATE = 16000;
    private static final String TAG = "ExtAudioRecorder";

    /**
     * The recorder that recordChat starts. It is replaced on every getInstanse, so callers keep
     * the returned object to call reset and release on it.
     */
    private static ExtAudioRecorder instance;

    private final boolean recordingCompressed;
    private AudioRecord audioRecord;
    private MediaRecorder mediaRecorder;
    private RandomAccessFile wavFile;
    private Thread readThread;
    /**
     * Volatile because the read thread polls it while reset clears it from another thread; the
     * thread also clears it itself after a write error.
     */
    private volatile boolean recording;
    /**
     * Bytes of PCM written so far. Only the read thread adds to it, and reset reads it after join,
     * so reset sees the final value.
     */
    private int payloadSize;

    private ExtAudioRecorder(boolean recordingCompressed) {
        this.recordingCompressed = recordingCompressed;
    }

    /**
     * Makes the recorder that the next recordChat uses.
     */
    public static ExtAudioRecorder getInstanse(boolean recordingCompressed) {
        instance = new ExtAudioRecorder(recordingCompressed);
        return instance;
    }

    /**
     * Starts the recorder from getInstanse on dir + fileName and returns that file, or null when
     * recording could not start.
     */
    public static File recordChat(String dir, String fileName) {
        // dir and fileName are concatenated as given, so dir needs its own trailing separator.
        File file = new File(dir + fileName);
        try {
            instance.start(file);
            return file;
        } catch (IOException | RuntimeException e) {
            Logger.e(TAG, "录音启动失败：" + e.getMessage());
            return null;
        }
    }

    private void start(File file) throws IOException {
        if (recordingCompressed) {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(file.getPath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            recording = true;
            return;
        }
        // The smallest buffer the platform accepts for this format; each read fills at most this
        // many bytes.
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        wavFile = new RandomAccessFile(file, "rw");
        // Truncates any older file of the same name so that no stale bytes remain after the new
        // audio.
        wavFile.setLength(0);
        // The header is written first, so audio data starts at byte 44.
        writeWavHeader();
        payloadSize = 0;
        audioRecord.startRecording();
        recording = true;
        final byte[] buffer = new byte[bufferSize];
        readThread = new Thread(() -> {
            while (recording) {
                // Reads block until data arrives. A result of zero or a negative error code writes
                // nothing, and the loop polls again.
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read > 0) {
                    try {
                        wavFile.write(buffer, 0, read);
                        payloadSize += read;
                    } catch (IOException e) {
                        Logger.e(TAG, "写入录音失败：" + e.getMessage());
                        recording = false;
                    }
                }
            }
        });
        readThread.start();
    }

    /**
     * Stops the recording; the file is complete afterwards.
     */
    public void reset() {
        // A second reset, or a reset after a start that failed, does nothing.
        if (!recording) {
            return;
        }
        recording = false;
        // MediaRecorder completes its own AMR file on stop, so no header work is needed.
        if (mediaRecorder != null) {
            mediaRecorder.stop();
            return;
        }
        try {
            // Joining first guarantees that no buffer is written after the sizes are set.
            readThread.join();
            audioRecord.stop();
            // RIFF chunk size at 4, data chunk size at 40, both little-endian.
            wavFile.seek(4);
            // The RIFF size counts every byte after the first 8: the remaining 36 header bytes
            // plus the data. For example, one second of 16 kHz 16-bit mono audio is 32000 bytes,
            // which gives 32036.
            wavFile.writeInt(Integer.reverseBytes(36 + payloadSize));
            wavFile.seek(40);
            wavFile.writeInt(Integer.reverseBytes(payloadSize));
            wavFile.close();
        } catch (IOException | InterruptedException e) {
            Logger.e(TAG, "结束录音失败：" + e.getMessage());
        }
    }

    /**
     * Frees whichever engine was made and nulls it, so a second call does nothing.
     */
    public void release() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * The 44-byte header of a 16-bit mono PCM WAV file, with sizes 0 until reset fills them in.
     */
    private void writeWavHeader() throws IOException {
        short channels = 1;
        short bitsPerSample = 16;
        wavFile.writeBytes("RIFF");
        // RandomAccessFile writes numbers big-endian, so every value below is byte-reversed into
        // the little-endian WAV order; the zero placeholders need no reversal.
        wavFile.writeInt(0);
        wavFile.writeBytes("WAVE");
        wavFile.writeBytes("fmt ");
        // A fmt chunk length of 16 and a format tag of 1 mark plain PCM in the WAV layout.
        wavFile.writeInt(Integer.reverseBytes(16));
        wavFile.writeShort(Short.reverseBytes((short) 1));
        wavFile.writeShort(Short.reverseBytes(channels));
        wavFile.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        // Byte rate is 16000 * 1 * 16 / 8 = 32000, followed by a block align of 2 bytes per sample
        // frame.
        wavFile.writeInt(Integer.reverseBytes(SAMPLE_RATE * channels * bitsPerSample / 8));
        wavFile.writeShort(Short.reverseBytes((short) (channels * bitsPerSample / 8)));
        wavFile.writeShort(Short.reverseBytes(bitsPerSample));
        wavFile.writeBytes("data");
        wavFile.writeInt(0);
    }
}

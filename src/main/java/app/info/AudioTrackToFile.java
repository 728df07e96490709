/*
 * Records remote playback audio handed over by WebRTC into a raw 16-bit PCM file in the public
 * Downloads folder. start() only sets the recording flag. The file is opened lazily on the first
 * sample callback after that, using that buffer's sample rate and channel count. Writes run on the
 * supplied executor, so the audio callback thread does not block on disk I/O. stop() clears the
 * flag, closes the stream and resets the byte count under the same lock, so a later start() opens
 * a fresh timestamped file.
 */
package app.info;

import android.media.AudioFormat;
import android.os.Environment;

import app.log.RtcLog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.webrtc.audio.JavaAudioDeviceModule;

// WebRTC 远端音频播放到文件工具类
public class AudioTrackToFile implements JavaAudioDeviceModule.AudioTrackSamplesReadyCallback {
    /**
     * Guards recording, outputStream and bytesWritten against the audio callback thread and the
     * threads that call start() and stop().
     */
    public final Object lock = new Object();
    public boolean recording;
    public final java.util.concurrent.ExecutorService executor;
    public OutputStream outputStream;
    /**
     * Running total of bytes passed to the stream for the current file. It is reset to zero
     * whenever a file is opened or closed.
     */
    public long bytesWritten;
    public AudioTrackToFile(java.util.concurrent.ExecutorService executor) {
        RtcLog.debug("AudioTrackToFile", "ctor");
        this.executor = executor;
    }
    public final boolean isStorageMounted() {
        String status = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(status);
    }
    public final void openFile(int sampleRateHz, int numChannels) {
        // 获取当前时间，格式化为 "年_月_日_时_分_秒"
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy_MM_dd_HH_mm_ss-");
        String currentTime = sdf.format(new java.util.Date());

        // 例如 .../Download/<时间>-tracked_audio_16bits_48000Hz_mono.pcm
        String fileUrl = Environment.getExternalStorageDirectory().getPath() +
                File.separator + Environment.DIRECTORY_DOWNLOADS +
                File.separator + currentTime + "tracked_audio_16bits_" + String.valueOf(sampleRateHz) + "Hz" + (numChannels == 1 ? "_mono" : "_stereo") + ".pcm";

        // The timestamp goes down to the second, so two recordings started within the same second
        // map to the same path.
        File target = new File(fileUrl);

        try {
            // If opening fails, outputStream stays null, and the next sample callback tries to
            // open the file again.
            this.outputStream = new java.io.FileOutputStream(target);
        } catch (java.io.FileNotFoundException e) {
            RtcLog.error("AudioTrackToFile", "Failed to open audio output file: " + e.getMessage());
        }

        RtcLog.debug("AudioTrackToFile", "Opened file for tracking audio: " + fileUrl);
    }

    public boolean start() {
        RtcLog.debug("AudioTrackToFile", "start");
        // Recording is refused unless external storage reports MEDIA_MOUNTED. In that case the
        // flag stays false and callbacks return early.
        if (!isStorageMounted()) {
            RtcLog.error("AudioTrackToFile", "Writing to external media is not possible");
            return false;
        }
        synchronized (lock) {
            recording = true;
        }
        return true;
    }

    public void stop() {
        RtcLog.debug("AudioTrackToFile", "stop");
        synchronized (lock) {
            recording = false;
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    RtcLog.error("AudioTrackToFile", "Failed to close file with saved input audio: " + e);
                }
                outputStream = null;
            }
            bytesWritten = 0;
        }
    }

    // WebRTC 远端音频播放到文件
    @Override
    public void onWebRtcAudioTrackSamplesReady(JavaAudioDeviceModule.AudioSamples samples) {
        // Any other encoding is dropped before the lock is taken, so only 16-bit PCM reaches the
        // file.
        if (samples.getAudioFormat() != AudioFormat.ENCODING_PCM_16BIT) {
            RtcLog.error("AudioTrackToFile", "Invalid audio format");
            return;
        }

        synchronized (lock) {
            if (!recording) {
                return;
            }
            if (outputStream == null) {
                this.openFile(samples.getSampleRate(), samples.getChannelCount());
                bytesWritten = 0;
            }
        }

        executor.execute(() -> {
            OutputStream stream = outputStream;
            if (stream != null) {
                try {
                    // The limit is checked before writing. A chunk that starts under 58348800
                    // bytes is written whole, so the total can end slightly above that value, and
                    // every later chunk is skipped.
                    if (bytesWritten < 58348800L) {
                        stream.write(samples.getData());
                        bytesWritten += samples.getData().length;
                    }
                } catch (IOException e) {
                    RtcLog.error("AudioTrackToFile", "Failed to write audio to file: " + e.getMessage());
                }
            }
        });
    }
}

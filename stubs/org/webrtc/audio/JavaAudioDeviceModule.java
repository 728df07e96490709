/*
 * Stand-in for the WebRTC library's org.webrtc.audio.JavaAudioDeviceModule (native code that does
 * not load here). Only the members this tree calls: the played-samples callback and its samples.
 */
package org.webrtc.audio;

public class JavaAudioDeviceModule {

    public interface AudioTrackSamplesReadyCallback {
        void onWebRtcAudioTrackSamplesReady(AudioSamples samples);
    }

    public static class AudioSamples {
        private final int audioFormat;
        private final int channelCount;
        private final int sampleRate;
        private final byte[] data;

        public AudioSamples(int audioFormat, int channelCount, int sampleRate, byte[] data) {
            this.audioFormat = audioFormat;
            this.channelCount = channelCount;
            this.sampleRate = sampleRate;
            this.data = data;
        }

        public int getAudioFormat() {
            return audioFormat;
        }

        public int getChannelCount() {
            return channelCount;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public byte[] getData() {
            return data;
        }
    }
}

/*
 * Stand-in for the WebRTC library's org.webrtc.VideoSource (native code that does not load here).
 * Only the members this tree calls. Captured frames go on to the tracks made from the source.
 */
package org.webrtc;

import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource {
    private final boolean isScreencast;
    private final CopyOnWriteArrayList<VideoSink> tracks = new CopyOnWriteArrayList<>();
    /**
     * Here start and stop do nothing and every frame goes to the tracks unadapted; the library
     * keeps the source state and adapts or drops frames.
     */
    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
        }

        @Override
        public void onCapturerStopped() {
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            for (VideoSink track : tracks) {
                track.onFrame(frame);
            }
        }
    };

    VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    void addTrack(VideoTrack track) {
        tracks.add(track);
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    public boolean isScreencast() {
        return isScreencast;
    }

    public void dispose() {
        tracks.clear();
    }
}

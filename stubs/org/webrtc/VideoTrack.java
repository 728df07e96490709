/*
 * Stand-in for the WebRTC library's org.webrtc.VideoTrack (native code that does not load here).
 * Only the members this tree calls. Frames given to the track reach its sinks while it is enabled.
 */
package org.webrtc;

import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack extends MediaStreamTrack implements VideoSink {
    private final CopyOnWriteArrayList<VideoSink> sinks = new CopyOnWriteArrayList<>();

    VideoTrack(String id) {
        super(id);
    }

    /**
     * A null sink is accepted here; the library's addSink throws IllegalArgumentException.
     */
    public void addSink(VideoSink sink) {
        sinks.addIfAbsent(sink);
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (!enabled()) {
            return;
        }
        for (VideoSink sink : sinks) {
            sink.onFrame(frame);
        }
    }
}

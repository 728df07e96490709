/*
 * Provides helpers for a WebRTC session's SDP. extractCandidates removes the candidate lines from
 * an SDP and returns them as IceCandidates. It drops host candidates and rewrites relay candidates
 * that contain a ".com" name to use a resolved IP. mergeSipSdp then puts the candidates back into
 * an offer after its a=rtcp lines. The two methods share static state: the two lists of rewritten
 * relay candidates are filled by extractCandidates and read by mergeSipSdp, so extraction must run
 * first, and clearReplaceSdp empties the lists. The class also deletes files by name fragment and
 * resolves domains, preferring IPv4.
 */
package app.rtc.impl;

import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import rtc.P2pSecurityParam;

import com.vivo.httpdns.util.CommonUtil;

import app.device.AesGcmUtil;
import app.log.RtcLog;

/**
 * rtc utils
 */
public abstract class RtcUtils {

    private static final String TAG = "RTCUtils";

    /**
     * Holds the latest relay candidate being rewritten. It is set to null when extraction starts
     * and overwritten by the resolver thread.
     */
    public static String replaceCandidate;

    /**
     * Holds the rewritten relay candidates from the audio section. mergeSipSdp appends them after
     * the first audio candidate.
     */
    public static final ArrayList mReplaceAudioSdp = new ArrayList();

    /**
     * Holds the rewritten relay candidates from the video section. mergeSipSdp appends them after
     * the first video candidate.
     */
    public static final ArrayList mReplaceVideoSdp = new ArrayList();

    /**
     * Empties only the two lists. replaceCandidate keeps its value until the next
     * extractCandidates call.
     */
    public static void clearReplaceSdp() {
        RtcLog.debug(TAG, "extractCandidates clearReplaceSdp");
        mReplaceAudioSdp.clear();
        mReplaceVideoSdp.clear();
    }

    /**
     * delete file
     */
    public static boolean deleteFilesContaining(String folderPath, String filename) {
        // Returns false only for empty arguments. A path that does not exist counts as success.
        if (TextUtils.isEmpty(folderPath) || TextUtils.isEmpty(filename)) {
            return false;
        }


        File folder = new File(folderPath);

        if (!folder.exists()){
            return true;
        }

        // Walks the directory tree. Any file whose name contains the fragment is deleted, for
        // example "x.log" for the fragment "x". Subfolders are searched but never deleted.
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();

            if (files == null || files.length == 0) {
                return true;
            }

            for (File file : files) {
                if (file.isFile()) {
                    String fileName = file.getName();

                    if (fileName.contains(filename)) {
                        // The results of delete and of the recursive call are ignored, so the
                        // method returns true even when a deletion fails.
                        file.delete();
                    }

                } else {
                    deleteFilesContaining(file.getAbsolutePath(), filename);
                }
            }
        } else {
            // If the path itself is a file, it is deleted only when its own name contains the
            // fragment.
            String folderName = folder.getName();
            if (folderName.contains(filename)){
                folder.delete();
            }
        }

        return true;
    }

    /**
     * Returns the SDP with every a=candidate line removed, paired with the kept candidates. Each
     * candidate is tagged with sdpMid "audio" or "video", or "none" if it comes before any m=
     * line, and its mline index is always 0.
     */
    public static Pair extractCandidates(String sdp, SessionDescription.Type type) {
        List iceCandidates = new LinkedList<>();
        // Both lists are cleared on every call, so candidates from an earlier SDP never reach
        // mergeSipSdp.
        mReplaceAudioSdp.clear();
        mReplaceVideoSdp.clear();
        RtcLog.debug(TAG, "extractCandidates mReplaceAudioSdp.clear() mReplaceVideoSdp.clear()");
        replaceCandidate = null;

        // Matches either an m=audio or m=video marker, which switches the current section, or a
        // whole candidate line. group(1) is the text after "a=" up to the CRLF, so lines that end
        // with a bare LF are not matched.
        Pattern pattern = Pattern.compile("m=audio|m=video|a=(candidate.*)\\r\\n");
        Matcher matcher = pattern.matcher(sdp);
        String collectionState = "none";
        while (matcher.find()) {
            if (matcher.group(0).equals("m=audio")) {
                collectionState = "audio";
                continue;
            } else if (matcher.group(0).equals("m=video")) {
                collectionState = "video";
                continue;
            }
            String newCandidate = matcher.group(1);
            String[] values;
            //忽略所有host candidate
            if (newCandidate.contains("typ host")) {
                RtcLog.debug(TAG, "ignore:" + newCandidate);
                continue;
            }
            if (newCandidate.contains("typ relay")) {
                values = newCandidate.split(" ");
                for (String value : values) {
                    // The first space-separated field that contains ".com" is treated as the relay
                    // host name. Only that one field is replaced.
                    if (value.contains(".com")) {
                        //替换掉原来的域名
                        final String relay = value;
                        replaceCandidate = newCandidate;
                        // The lookup runs on its own thread, so the network call happens off the
                        // calling thread. This matters on the Android main thread. join() still
                        // blocks the caller until the lookup finishes.
                        Thread thread = new Thread(() -> {
                            try {
                                String ip = resolveIpByDomain(relay);
                                if (!TextUtils.isEmpty(ip)) {
                                    RtcLog.debug(TAG, "need replace : " + replaceCandidate + ", relay : " + relay);
                                    replaceCandidate = replaceCandidate.replaceAll(relay, ip);
                                }
                            } catch (Exception e1) {
                                RtcLog.debug(TAG, "getHostAddress failed: " + e1.getMessage());
                            }
                        });

                        try {
                            thread.start();
                            thread.join();
                            // If the lookup failed or returned empty, replaceCandidate is still
                            // the original text. In that case the unchanged candidate is stored.
                            newCandidate = replaceCandidate;
                            // A relay candidate seen before any m= line goes into neither list.
                            if ("audio".equals(collectionState)) {
                                mReplaceAudioSdp.add(newCandidate);
                                RtcLog.debug(TAG, "extractCandidates mReplaceAudioSdp.add mSdp = " + newCandidate);
                            } else if ("video".equals(collectionState)) {
                                mReplaceVideoSdp.add(newCandidate);
                                RtcLog.debug(TAG, "extractCandidates mReplaceVideoSdp.add mSdp = " + newCandidate);
                            }
                        } catch (Exception e) {
                            RtcLog.debug(TAG, "Thread join fail " + e.getMessage());
                        }

                        RtcLog.debug(TAG, "replaced collectionState : " + collectionState + ", mSdp : " + newCandidate);
                        break;

                    }
                }
            }
            // Every candidate that is not a host candidate is added, and relay candidates are
            // added in their rewritten form when the lookup succeeded.
            iceCandidates.add(new IceCandidate(collectionState, 0, newCandidate));

        }
        RtcLog.debug(TAG, "extractCandidates remoteIceCandidates:" + iceCandidates);
        // The lazy .*? removes each candidate line on its own, including host candidates, while
        // all other lines stay as they are.
        String newSdp = sdp.replaceAll("a=candidate.*?\\r\\n", "");
        SessionDescription sessionDescription = new SessionDescription(type, newSdp);

        return new Pair<>(sessionDescription, iceCandidates);
    }

    /**
     * Returns an empty string when offerSdp is null. Otherwise it builds an audio block and a
     * video block of "a=" candidate lines and runs the offer description through
     * AesGcmUtil.encryptFingerprints. It then inserts the audio block after the first a=rtcp line
     * and the video block after every later one.
     */
    public static String mergeSipSdp(SessionDescription offerSdp, List iceCandidates, P2pSecurityParam p2pSecurityParam) {
        RtcLog.debug(TAG, "generateSipSdp merger offersdp and iceCandidates,offerSdp. mReplaceAudioSdp.size = " +
                mReplaceAudioSdp.size() + ", mReplaceVideoSdp.size = " + mReplaceVideoSdp.size());
        boolean audioFixed = false;
        boolean videoFixed = false;
        StringBuffer stringBuffer = new StringBuffer();

        if (offerSdp == null) {
            return stringBuffer.toString();
        }

        String audioLine = "";
        String videoLine = "";
        Iterator iterator = iceCandidates.iterator();

        while (iterator.hasNext()) {
            IceCandidate iceCandidate = (IceCandidate) iterator.next();
            // A candidate counts as audio if its sdpMid is either "audio" or "sdparta_0", and as
            // video if it is either "video" or "sdparta_1".
            if (iceCandidate.sdpMid.equals("audio") || iceCandidate.sdpMid.equals("sdparta_0")) {
                audioLine = audioLine + "a=" + iceCandidate.sdp + "\r\n";
                // The stored rewritten candidates are appended once, after the first audio
                // candidate. If the offer has no audio candidate, they are never added.
                if (!audioFixed && mReplaceAudioSdp != null && !mReplaceAudioSdp.isEmpty()) {
                    for (Object mSdp : mReplaceAudioSdp) {
                        String replaceAudioSdpValue = (String) mSdp;
                        audioLine += "a=" + replaceAudioSdpValue + "\r\n";
                        RtcLog.debug(TAG, "generateSipSdp mReplaceAudioSdp add a = " + replaceAudioSdpValue);
                    }
                    audioFixed = true;
                }
            }
            if (iceCandidate.sdpMid.equals("video") || iceCandidate.sdpMid.equals("sdparta_1")) {
                videoLine = videoLine + "a=" + iceCandidate.sdp + "\r\n";
                // The same rule as for audio: the stored video candidates go in once, after the
                // first video candidate.
                if (!videoFixed && mReplaceVideoSdp != null && !mReplaceVideoSdp.isEmpty()) {
                    for (Object mSdp : mReplaceVideoSdp) {
                        String replaceVideoSdpValue = (String) mSdp;
                        videoLine += "a=" + replaceVideoSdpValue + "\r\n";
                        RtcLog.debug(TAG, "generateSipSdp mReplaceVideoSdp add a = " + replaceVideoSdpValue);
                    }
                    videoFixed = true;
                }
            }
        }

        // The a=rtcp lines are searched in the text that encryptFingerprints returns, not in the
        // original offer description.
        String offerSdpDescription = AesGcmUtil.encryptFingerprints(offerSdp.description, p2pSecurityParam);

        Pattern patternAllLine = Pattern.compile("(a=rtcp:.*?\\r\\n)");
        Matcher matcheAllLine = patternAllLine.matcher(offerSdpDescription);
        int index = 0;

        // The first a=rtcp line gets the audio block, and every later one gets the video block.
        // For example, three a=rtcp lines give audio, video, video.
        while (matcheAllLine.find()) {
            if (index == 0) {
                // "$1" puts the matched a=rtcp line back, with the candidate block placed directly
                // after it.
                matcheAllLine.appendReplacement(stringBuffer, "$1" + audioLine);
            } else {
                matcheAllLine.appendReplacement(stringBuffer, "$1" + videoLine);
            }

            ++index;
        }

        // Copies the text after the last a=rtcp line. If there is no such line, this copies the
        // whole description unchanged.
        matcheAllLine.appendTail(stringBuffer);
        return stringBuffer.toString();
    }

    /**
     * Resolves a domain, preferring an IPv4 address; otherwise returns the first resolved address.
     */
    public static String resolveIpByDomain(String domain) {
        // A null or empty domain returns null without a lookup.
        if (TextUtils.isEmpty(domain)) {
            RtcLog.error(TAG, "getIpByDomain fail ! domain = " + domain);
            return null;
        }
        String ipv6 = null;
        try {
            InetAddress[] addresses = InetAddress.getAllByName(domain);
            if (addresses != null && addresses.length > 0) {
                // Returns the first IPv4 address found. If there is none, the fallback is the
                // address at index 0. For example, [v6a, v4b] gives v4b, and [v6a, v6b] gives v6a.
                for (int i = 0; i < addresses.length; i++) {
                    String ip = addresses[i].getHostAddress();
                    if (CommonUtil.isIpv4Address(ip)) {
                        // prefer an IPv4 address
                        return ip;
                    } else {
                        // remember the first address as fallback
                        if (i == 0) {
                            ipv6 = ip;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            RtcLog.errorWithThrowable(TAG, "getIpByDomain fail ! domain = " + domain, e);
        }
        // Reached whenever no IPv4 address was found. It logs an error even when ipv6 is null.
        RtcLog.error(TAG, "getIpByDomain  fail ! return IPv6");
        return ipv6;
    }

}

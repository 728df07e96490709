/*
 * Applies a binary patch to an old APK through a native library, choosing between two native entry
 * points by the channel data the object was built with. The static block loads the library once
 * per class, and sIsSupportPatch records whether that load worked and gates every patch call. Each
 * instance holds either a V1ChannelComment or a V2ChannelBlock. applyPatch passes that object's
 * offsets and lengths to the matching native method.
 */
package com.evmerel.appstore.download;

import com.vivo.ic.channelunit.item.V1ChannelComment;
import com.vivo.ic.channelunit.item.V2ChannelBlock;

import vivo.util.VLog;

public class BspatchChannelApk {
    private static final String TAG = "BspatchChannelApk";
    private static boolean sIsSupportPatch = false;
    private V2ChannelBlock mV2ChannelBlock;
    private V1ChannelComment mV1ChannelComment;

    static {
        // Any Throwable, such as UnsatisfiedLinkError when the library is absent, is caught so
        // class loading still succeeds and patching is reported as unsupported.
        try {
            System.loadLibrary("BspatchApk");
            sIsSupportPatch = true;
        } catch (Throwable e) {
            VLog.i(TAG, "BspatchApkloadLibrary failed, stack:" + e);
            sIsSupportPatch = false;
        }
    }


    public BspatchChannelApk(V1ChannelComment v1ChannelComment) {
        mV1ChannelComment = v1ChannelComment;
    }

    public BspatchChannelApk(V2ChannelBlock v2ChannelBlock) {
        mV2ChannelBlock = v2ChannelBlock;
    }

    public static boolean isSupportPatch() {
        return sIsSupportPatch;
    }

    private native int applyPatchToOldApkForChannelV1(String oldApk, String newApk, String patch,
                                                      long commentAreaOffset, int originCommentLen);

    private native int applyPatchToOldApkForChannelV2(String oldApk, String newApk, String patch,
                                                      long channelBlockOffset, long channelBlockLen, long v2SchemeOffset,
                                                      long v2BlockLen, int centralDirOffsetFix, long eocdCentralOffset);

    /**
     * Returns the native result code, or -1 when the library is not loaded or a call throws. The
     * V2 path needs a non-null block whose isRight() is true; otherwise the V1 path runs. On an
     * instance built only with a V2 block, mV1ChannelComment is null there, so the dereference
     * throws and -1 is returned.
     */
    public int applyPatch(String oldApk, String newApk, String patch) {
        if (!isSupportPatch()) {
            return -1;
        }
        int error = -1;
        try {
            if (mV2ChannelBlock != null && mV2ChannelBlock.isRight()) {
                error = applyPatchToOldApkForChannelV2(oldApk, newApk, patch, mV2ChannelBlock.mChannelBlockOffset,
                        mV2ChannelBlock.mChannelBlockLen, mV2ChannelBlock.mV2SchemeOffset, mV2ChannelBlock.mV2BlockLen,
                        mV2ChannelBlock.mCentralDirOffsetFix, mV2ChannelBlock.mEocdCentralOffset);
            } else {
                error = applyPatchToOldApkForChannelV1(oldApk, newApk, patch, mV1ChannelComment.mCommentAreaOffset,
                        mV1ChannelComment.mOriginCommentLen);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return error;
    }

}

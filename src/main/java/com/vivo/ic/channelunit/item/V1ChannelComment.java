package com.vivo.ic.channelunit.item;

/**
 * A channel kept in the ZIP comment of an APK signed with the v1 scheme: where the comment area
 * starts and how long the comment was before the channel was added.
 */
public class V1ChannelComment extends ChannalInfo {
    public long mCommentAreaOffset = -1;
    public int mOriginCommentLen = -1;

    @Override
    public boolean isRight() {
        return mChannel != null && mCommentAreaOffset >= 0 && mOriginCommentLen >= 0;
    }
}

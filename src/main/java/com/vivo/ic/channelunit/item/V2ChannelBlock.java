package com.vivo.ic.channelunit.item;

/**
 * A channel kept as an entry of the APK signing block (v2 scheme): where the entry and the v2
 * signature sit, how much the channel entry shifts the central directory, and where the end of
 * central directory record keeps the central directory's offset.
 */
public class V2ChannelBlock extends ChannalInfo {
    public long mChannelBlockOffset = -1;
    public long mChannelBlockLen = -1;
    public long mV2SchemeOffset = -1;
    public long mV2BlockLen = -1;
    public int mCentralDirOffsetFix;
    public long mEocdCentralOffset = -1;

    @Override
    public boolean isRight() {
        return mChannel != null && mChannelBlockOffset >= 0 && mChannelBlockLen > 0
                && mV2SchemeOffset >= 0 && mV2BlockLen > 0 && mEocdCentralOffset >= 0;
    }
}

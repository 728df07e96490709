package com.vivo.ic.channelunit.item;

/**
 * The channel (distribution source) written into an APK, and where it sits in the file, so that
 * a patch can be applied around it.
 */
public abstract class ChannalInfo {
    public String mChannel;

    public String getChannel() {
        return mChannel;
    }

    /**
     * A channel was found and its position in the file is known.
     */
    public abstract boolean isRight();
}

/*
 * Applies a patch through PatcherV2, using the channel-aware call when the old file carries a
 * readable, valid channel, and the plain three-path call otherwise.
 */
package com.vivo.upgradelibrary.common.patch;

import app.error2.AppException;
import com.vivo.ic.channelreader.ChannelReaderUtil;
import com.vivo.ic.channelunit.item.ChannalInfo;
import com.vivo.patcher.v2.PatcherV2;
import com.vivo.upgradelibrary.common.bean.PatchBean;

import java.io.File;

public final class PatcherV22 extends BasePatcher {
    @Override
    public final int apply(PatchBean patchBean) {
        ChannalInfo readChannel = ChannelReaderUtil.readChannel(new File(patchBean.oldPath), "");
        if (readChannel != null && readChannel.isRight()) {
            try {
                // An AppException on the channel-aware path returns -99 and does not fall back to
                // the plain call.
                return PatcherV2.b(patchBean.oldPath, patchBean.patchPath, patchBean.newPath, readChannel);
            } catch (AppException e) {
                e.printStackTrace();
                return -99;
            }
        }
        // Reached when no channel was read or it failed isRight.
        return PatcherV2.a(patchBean.oldPath, patchBean.patchPath, patchBean.newPath);
    }
}

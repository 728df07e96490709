package com.vivo.ic.channelreader;

import com.vivo.ic.channelunit.item.ChannalInfo;
import com.vivo.ic.channelunit.item.V1ChannelComment;
import com.vivo.ic.channelunit.item.V2ChannelBlock;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel of an APK: from its APK signing block (an entry of id CHANNEL_BLOCK_ID, v2
 * scheme), or else from the end of its ZIP comment (the UTF-8 channel, its length in 2 bytes
 * little-endian, then V1_MAGIC).
 */
public final class ChannelReaderUtil {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final long SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    private static final int V2_SCHEME_ID = 0x7109871a;
    /** Id of the channel entry in the APK signing block. */
    public static final int CHANNEL_BLOCK_ID = 0x71777777;
    /** End marker of a channel in the ZIP comment. */
    public static final String V1_MAGIC = "CHNL";

    private ChannelReaderUtil() {
    }

    /**
     * The channel of the APK, or null when it has none or can't be read. The key names the kind of
     * channel wanted; an empty key takes any.
     */
    public static ChannalInfo readChannel(File apk, String key) {
        if (apk == null || !apk.isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = findEocd(file);
            if (eocd < 0) {
                return null;
            }
            ChannalInfo v2 = readV2(file, eocd);
            if (v2 != null) {
                return v2;
            }
            return readV1(file, eocd);
        } catch (IOException e) {
            return null;
        }
    }

    private static long findEocd(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_MIN_SIZE) {
            return -1;
        }
        long stop = Math.max(0, length - EOCD_MIN_SIZE - 0xffff);
        for (long pos = length - EOCD_MIN_SIZE; pos >= stop; pos--) {
            file.seek(pos);
            if (Integer.reverseBytes(file.readInt()) == EOCD_SIGNATURE) {
                file.seek(pos + 20);
                int commentLen = Short.reverseBytes(file.readShort()) & 0xffff;
                if (pos + EOCD_MIN_SIZE + commentLen == length) {
                    return pos;
                }
            }
        }
        return -1;
    }

    private static ChannalInfo readV1(RandomAccessFile file, long eocd) throws IOException {
        file.seek(eocd + 20);
        int commentLen = Short.reverseBytes(file.readShort()) & 0xffff;
        int magicLen = V1_MAGIC.length();
        if (commentLen < magicLen + 2) {
            return null;
        }
        byte[] comment = new byte[commentLen];
        file.seek(eocd + EOCD_MIN_SIZE);
        file.readFully(comment);
        String magic = new String(comment, commentLen - magicLen, magicLen, StandardCharsets.US_ASCII);
        if (!V1_MAGIC.equals(magic)) {
            return null;
        }
        int channelLen = (comment[commentLen - magicLen - 2] & 0xff) | ((comment[commentLen - magicLen - 1] & 0xff) << 8);
        int channelStart = commentLen - magicLen - 2 - channelLen;
        if (channelLen <= 0 || channelStart < 0) {
            return null;
        }
        V1ChannelComment info = new V1ChannelComment();
        info.mChannel = new String(comment, channelStart, channelLen, StandardCharsets.UTF_8);
        info.mCommentAreaOffset = eocd + EOCD_MIN_SIZE;
        info.mOriginCommentLen = channelStart;
        return info;
    }

    private static ChannalInfo readV2(RandomAccessFile file, long eocd) throws IOException {
        file.seek(eocd + 16);
        long centralDirOffset = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
        if (centralDirOffset < 32) {
            return null;
        }
        ByteBuffer footer = read(file, centralDirOffset - 24, 24);
        long blockSize = footer.getLong(0);
        if (footer.getLong(8) != SIG_BLOCK_MAGIC_LO || footer.getLong(16) != SIG_BLOCK_MAGIC_HI
                || blockSize < 24 || blockSize > centralDirOffset - 8) {
            return null;
        }
        long blockStart = centralDirOffset - blockSize - 8;
        ByteBuffer pairs = read(file, blockStart + 8, (int) (blockSize - 24));
        V2ChannelBlock info = new V2ChannelBlock();
        while (pairs.remaining() >= 12) {
            int entryStart = pairs.position();
            long len = pairs.getLong();
            if (len < 4 || len > pairs.remaining()) {
                return null;
            }
            int id = pairs.getInt();
            long entryOffset = blockStart + 8 + entryStart;
            if (id == V2_SCHEME_ID) {
                info.mV2SchemeOffset = entryOffset;
                info.mV2BlockLen = len + 8;
            } else if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[(int) len - 4];
                pairs.get(value, 0, value.length);
                info.mChannel = new String(value, StandardCharsets.UTF_8);
                info.mChannelBlockOffset = entryOffset;
                info.mChannelBlockLen = len + 8;
                pairs.position(entryStart + 8 + (int) len);
                continue;
            }
            pairs.position(entryStart + 8 + (int) len);
        }
        if (info.mChannel == null) {
            return null;
        }
        info.mCentralDirOffsetFix = (int) info.mChannelBlockLen;
        info.mEocdCentralOffset = eocd + 16;
        return info;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws IOException {
        byte[] data = new byte[length];
        file.seek(offset);
        file.readFully(data);
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }
}

/*
 * Either creates an empty entry for writing or parses bytes for reading. Both paths produce a
 * CryptoEntryV2 and throw CryptoEntryParseException for any other version.
 */
package com.vivo.security.protocol;

import com.vivo.security.protocol.exception.CryptoEntryParseException;
import com.vivo.security.protocol.utils.NumericUtils;

/**
 * Makes the entry of the right protocol version, new or from bytes.
 */
public final class CryptoEntryFactory {
    private CryptoEntryFactory() {
    }

    /**
     * A new entry of the given protocol version (1 and 2 are written in the version 2 layout).
     */
    public static CryptoEntry getEntry(int protocolVersion, boolean isResponse) {
        // Any version up to the supported one, including 0 and negative numbers, gets a V2 entry.
        if (protocolVersion <= CryptoEntryV2.SUPPORTED_PROTOCOL_VERSION) {
            return new CryptoEntryV2(isResponse);
        }
        throw new CryptoEntryParseException("Unsupported version " + protocolVersion);
    }

    /**
     * The entry held in the bytes, parsed by the version its header names.
     */
    public static CryptoEntry getEntry(byte[] entryBytes, boolean isResponse) {
        if (entryBytes == null || entryBytes.length < 12) {
            throw new CryptoEntryParseException("entry too short");
        }
        int version = NumericUtils.bytesToInt(new byte[]{entryBytes[10], entryBytes[11]});
        // Parsing is stricter than creating: only the exact supported version passes, so a lower
        // version that getEntry(int, boolean) accepts is refused here.
        if (version == CryptoEntryV2.SUPPORTED_PROTOCOL_VERSION) {
            return new CryptoEntryV2(entryBytes, isResponse);
        }
        throw new CryptoEntryParseException("Unsupported version " + version);
    }
}

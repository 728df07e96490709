/*
 * Reads cached blobs from an index file and two data files. The constructor either writes a fresh
 * empty layout or checks an existing one. lookup then probes the index hash table of the active
 * region, then the other region, and checks the blob header and checksum before handing the data
 * back. Every call works on the three RandomAccessFile handles and two scratch buffers owned by
 * the instance, so each call moves the shared file pointers and overwrites the buffers. The
 * little-endian helpers at the bottom encode every number in both files.
 */
package app.alvodor;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.Adler32;

/**
 * Keyed blobs on disk, in the layout the gallery writes its thumbnail cache in:
 * <ul>
 * <li>"path.idx": a 32-byte header (magic, max entries, max bytes, active region, active
 * entries, active bytes, version, Adler32 of the 28 bytes before it), then two hash tables of
 * maxEntries slots, one per region; a slot is an 8-byte key and the 4-byte offset of its blob,
 * offset 0 meaning empty.</li>
 * <li>"path.0" and "path.1": the data files of the two regions, each starting with a 4-byte
 * magic; a blob is a 20-byte header (key, Adler32 of the data, its own offset, data length)
 * followed by the data.</li>
 * </ul>
 * All numbers are little endian. The active region is searched first, then the other one. With
 * reset the files are created empty; otherwise they are opened read-only and must be valid.
 */
public class DiskCache {
    private static final int MAGIC_INDEX_FILE = 0xB3273030;
    private static final int MAGIC_DATA_FILE = 0xBD248064;
    private static final int INDEX_HEADER_SIZE = 32;
    private static final int DATA_HEADER_SIZE = 4;
    private static final int BLOB_HEADER_SIZE = 20;
    private static final int SLOT_SIZE = 12;

    private final RandomAccessFile indexFile;
    private final RandomAccessFile[] dataFiles = new RandomAccessFile[2];
    private final int maxEntries;
    private final int maxBytes;
    private final int version;
    private int activeRegion;
    /**
     * Reused by every probe and every blob read instead of allocating per lookup.
     */
    private final byte[] slotBuffer = new byte[SLOT_SIZE];
    private final byte[] blobHeader = new byte[BLOB_HEADER_SIZE];

    public static class CacheRequest {
        public long key;
        /**
         * Filled with the blob; replaced by a larger array when the blob does not fit.
         */
        public byte[] data;
        public int length;
    }

    public DiskCache(String path, int maxEntries, int maxBytes, boolean reset, int version) throws IOException {
        this.maxEntries = maxEntries;
        this.maxBytes = maxBytes;
        this.version = version;
        // In "r" mode the three files must already exist, or opening throws.
        String mode = reset ? "rw" : "r";
        indexFile = new RandomAccessFile(path + ".idx", mode);
        try {
            dataFiles[0] = new RandomAccessFile(path + ".0", mode);
            dataFiles[1] = new RandomAccessFile(path + ".1", mode);
            if (reset) {
                writeEmptyCache();
            }
            if (!loadIndex()) {
                throw new IOException("invalid cache files: " + path);
            }
        } catch (IOException e) {
            closeFiles();
            throw e;
        }
    }

    private void writeEmptyCache() throws IOException {
        // Truncating first discards every old slot before the file grows to the header plus two
        // tables of maxEntries slots each.
        indexFile.setLength(0);
        indexFile.setLength(INDEX_HEADER_SIZE + (long) maxEntries * SLOT_SIZE * 2);
        byte[] header = new byte[INDEX_HEADER_SIZE];
        writeInt(header, 0, MAGIC_INDEX_FILE);
        writeInt(header, 4, maxEntries);
        writeInt(header, 8, maxBytes);
        writeInt(header, 12, 0);
        writeInt(header, 16, 0);
        // Active bytes start just past the data file's 4-byte magic, where the first blob would
        // go.
        writeInt(header, 20, DATA_HEADER_SIZE);
        writeInt(header, 24, version);
        writeInt(header, 28, checksum(header, 0, 28));
        indexFile.seek(0);
        indexFile.write(header);
        byte[] magic = new byte[DATA_HEADER_SIZE];
        writeInt(magic, 0, MAGIC_DATA_FILE);
        for (RandomAccessFile dataFile : dataFiles) {
            // Truncation also moves the file pointer to 0, so the magic lands at the start of the
            // file.
            dataFile.setLength(0);
            dataFile.write(magic);
        }
    }

    private boolean loadIndex() throws IOException {
        byte[] header = new byte[INDEX_HEADER_SIZE];
        indexFile.seek(0);
        // A short read, or -1 on an empty file, means the header is missing.
        if (indexFile.read(header) != INDEX_HEADER_SIZE) {
            return false;
        }
        // The sizes and version must equal the constructor's, so a cache built with other settings
        // is rejected instead of being read with the wrong table layout.
        if (readInt(header, 0) != MAGIC_INDEX_FILE || readInt(header, 24) != version
                || readInt(header, 4) != maxEntries || readInt(header, 8) != maxBytes
                || readInt(header, 28) != checksum(header, 0, 28)) {
            return false;
        }
        activeRegion = readInt(header, 12);
        if (activeRegion != 0 && activeRegion != 1) {
            return false;
        }
        // Both tables must fit in the file, because findBlobOffset reads slots with readFully.
        if (indexFile.length() < INDEX_HEADER_SIZE + (long) maxEntries * SLOT_SIZE * 2) {
            return false;
        }
        byte[] magic = new byte[DATA_HEADER_SIZE];
        for (RandomAccessFile dataFile : dataFiles) {
            dataFile.seek(0);
            if (dataFile.read(magic) != DATA_HEADER_SIZE || readInt(magic, 0) != MAGIC_DATA_FILE) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the key is stored and its blob is intact; req.data and req.length then hold it.
     */
    public boolean lookup(CacheRequest req) throws IOException {
        // When a key is in both regions the active one wins. A blob that fails any check there
        // falls back to the other region.
        if (lookupInRegion(activeRegion, req)) {
            return true;
        }
        return lookupInRegion(1 - activeRegion, req);
    }

    private boolean lookupInRegion(int region, CacheRequest req) throws IOException {
        int offset = findBlobOffset(region, req.key);
        if (offset == 0) {
            return false;
        }
        RandomAccessFile dataFile = dataFiles[region];
        dataFile.seek(offset);
        if (dataFile.read(blobHeader) != BLOB_HEADER_SIZE) {
            return false;
        }
        // The header must repeat the key and its own offset, which rejects a slot that points at
        // the wrong place in the file.
        if (readLong(blobHeader, 0) != req.key || readInt(blobHeader, 12) != offset) {
            return false;
        }
        int sum = readInt(blobHeader, 8);
        int length = readInt(blobHeader, 16);
        // Keeps the blob inside maxBytes of the data file: with maxBytes 1000 and offset 100, the
        // blob can be at most 880 bytes.
        if (length < 0 || length > maxBytes - offset - BLOB_HEADER_SIZE) {
            return false;
        }
        // The caller's array is reused when it is large enough, so it may be longer than the blob;
        // read req.length, not data.length. Even when the result is false, req.data may already
        // have been replaced or overwritten.
        if (req.data == null || req.data.length < length) {
            req.data = new byte[length];
        }
        // A data file that ends early throws EOFException instead of returning false.
        dataFile.readFully(req.data, 0, length);
        if (checksum(req.data, 0, length) != sum) {
            return false;
        }
        req.length = length;
        return true;
    }

    /**
     * Open addressing from key mod maxEntries, stepping to the next slot until the key or an empty
     * slot is met; 0 when the key is absent.
     */
    private int findBlobOffset(int region, long key) throws IOException {
        if (maxEntries <= 0) {
            return 0;
        }
        // Region 1's table follows region 0's: with maxEntries 100 it starts at 32 + 1200 = 1232.
        long tableStart = INDEX_HEADER_SIZE + (long) region * maxEntries * SLOT_SIZE;
        // Java's % keeps the key's sign, so key -7 with 100 slots gives -7, which is shifted to
        // slot 93.
        int slot = (int) (key % maxEntries);
        if (slot < 0) {
            slot += maxEntries;
        }
        // There are at most maxEntries probes, so a table with no empty slot still ends the
        // search.
        for (int i = 0; i < maxEntries; i++) {
            indexFile.seek(tableStart + (long) slot * SLOT_SIZE);
            indexFile.readFully(slotBuffer);
            int offset = readInt(slotBuffer, 8);
            if (offset == 0) {
                return 0;
            }
            if (readLong(slotBuffer, 0) == key) {
                return offset;
            }
            slot = (slot + 1) % maxEntries;
        }
        return 0;
    }

    private void closeFiles() {
        closeQuietly(indexFile);
        closeQuietly(dataFiles[0]);
        closeQuietly(dataFiles[1]);
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    private static int checksum(byte[] data, int offset, int length) {
        Adler32 adler = new Adler32();
        adler.update(data, offset, length);
        // getValue holds 32 significant bits; the cast keeps them as the same signed int that
        // readInt produces from the stored bytes.
        return (int) adler.getValue();
    }

    private static int readInt(byte[] buf, int offset) {
        // Masking with 0xff stops each byte's sign from spreading into the higher bytes.
        return (buf[offset] & 0xff) | ((buf[offset + 1] & 0xff) << 8)
                | ((buf[offset + 2] & 0xff) << 16) | ((buf[offset + 3] & 0xff) << 24);
    }

    private static long readLong(byte[] buf, int offset) {
        // The low half is masked so that a negative int does not set the upper 32 bits.
        return (readInt(buf, offset) & 0xffffffffL) | ((long) readInt(buf, offset + 4) << 32);
    }

    private static void writeInt(byte[] buf, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            // Byte i gets bits 8i to 8i+7, least significant first.
            buf[offset + i] = (byte) (value >> (8 * i));
        }
    }
}

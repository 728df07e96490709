/*
 * Mutable holder of public fields with plain getters and setters and no locking, so any caller can
 * read or change a field directly. Several accessors under different names share one field. For
 * example, setKeyVersion and getKeyVersion both work on bits, and getKeyType and getLogPrefix both
 * return packageName. Writing through one name therefore changes what the others return.
 * setClassName keeps className and the shortened shortName in step.
 */
package log2;

import android.content.Context;
import android.text.TextUtils;

import platform.cipher.SecurityKeyService;

import com.vivo.seckeysdk.platform.utils.SecurityKeyProxy;

/**
 * 日志配置信息
 */
public class CipherState {

    /**
     * Filled at construction by calling createKeyProxy; a subclass that overrides it supplies its
     * own service, but the override runs before that subclass's field initializers.
     */
    public SecurityKeyService keyProxy = createKeyProxy();
    /**
     * deadline starts at Long.MAX_VALUE and level at 2; the other numeric fields start at zero and
     * the references at null until a setter runs.
     */
    public long deadline = Long.MAX_VALUE;
    public int level = 2;
    public String path;
    public int bufferSize;
    public Context context;
    public String tag;
    public String className;
    public String shortName;
    public String hostName;
    public long startTime;
    public int bits;
    public int sequence;
    public String token;

    public SecurityKeyService createKeyProxy() {
        return new SecurityKeyProxy();
    }

    /**
     * Picks one byte of bits by index: 1 gives bits 0-7, 2 gives bits 8-15 and 4 gives bits 16-23.
     * With bits = 0x00030201, indexes 1, 2 and 4 return 1, 2 and 3.
     */
    public int extractByte(int index) {
        int result;
        switch (index) {
            case 1:
                result = this.bits;
                break;
            case 2:
                result = this.bits >> 8;
                break;
            case 4:
                result = this.bits >> 16;
                break;
            default:
                // Any other index, including 3, returns 0 without reading bits.
                return 0;
        }

        // The mask keeps the result in 0..255 even though >> carries the sign; for bits = -1,
        // index 4 gives (-1 >> 16) & 255 = 255.
        return result & 255;
    }

    public SecurityKeyService getKeyProxy() {
        return this.keyProxy;
    }

    public void setStartTime(long time) {
        this.startTime = time;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTag() {
        return this.tag;
    }

    public int getSequence() {
        return this.sequence;
    }

    public long getDeadline() {
        return this.deadline;
    }

    public void setBits(int bits) {
        this.bits = bits;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Final, so setClassName always gets this shortening. A null or empty name becomes "unknown",
     * and a dotted name keeps only the part after its last dot.
     */
    public final void setShortName(String className) {
        this.shortName = className;
        int index;
        if (className != null && !TextUtils.isEmpty(className)) {
            // 46 is the char code of '.'; with no dot the whole name is kept.
            int lastDot = className.lastIndexOf(46);
            if (lastDot != -1) {
                index = lastDot + 1;
                this.shortName = className.substring(index);
            }
        } else {
            this.shortName = "unknown";
        }

        // Names longer than 16 characters are cut to their first 15; e.g. "MyLongActivityName" (18
        // characters) becomes "MyLongActivityN", while a name of exactly 16 characters is kept as
        // is.
        if (this.shortName.length() > 16) {
            this.shortName = this.shortName.substring(0, 15);
        }

    }

    public void setClassName(String className) {
        this.className = className;
        this.setShortName(className);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return this.level;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPath() {
        return this.path;
    }

    public int getBufferSize() {
        return this.bufferSize;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public String getShortName() {
        return this.shortName;
    }

    public String getHostName() {
        return this.hostName;
    }

    public String getClassName() {
        return this.className;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getToken() {
        return this.token;
    }

    public int cipherMode;
    public int realCipherMode;
    public String packageName;
    public String uniqueId;
    public String teeUniqueId;
    public String encodedKey;
    public long lastCallTime;
    public long lastUpdateTime;
    public int failState;

    /**
     * Stores only the context; keyProxy already exists from construction.
     */
    public void init(Context context) {
        setContext(context);
    }

    public SecurityKeyService getService() {
        return getKeyProxy();
    }

    public void setCipherMode(int mode) {
        this.cipherMode = mode;
    }

    public int getCipherMode() {
        return this.cipherMode;
    }

    public void setRealCipherMode(int mode) {
        this.realCipherMode = mode;
    }

    public int getRealCipherMode() {
        return this.realCipherMode;
    }

    /**
     * Reports are filed under the mode actually in use.
     */
    public int getActionType() {
        return this.realCipherMode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The key belongs to the package that asked for it; its name is the key type sent to the
     * server and part of the key tag.
     */
    public String getKeyType() {
        return this.packageName;
    }

    public String getLogPrefix() {
        return this.packageName;
    }

    /**
     * The argument is a byte index for extractByte, unrelated to the package name that getKeyType
     * returns.
     */
    public int getKeyVersion(int keyType) {
        return extractByte(keyType);
    }

    public void setKeyVersion(int keyVersion) {
        // Replaces all of bits at once, so every byte that getKeyVersion reads changes together.
        setBits(keyVersion);
    }

    /**
     * Stored in token, so getToken returns the key tag.
     */
    public void setKeyTag(String keyTag) {
        setToken(keyTag);
    }

    public void setEncodedKey(String encodedKey) {
        this.encodedKey = encodedKey;
    }

    /**
     * Returns encodedKey exactly as setEncodedKey stored it.
     */
    public String getPublicKeyHash() {
        return this.encodedKey;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUniqueId() {
        return this.uniqueId;
    }

    /**
     * Same field as getUniqueId.
     */
    public String getUserId() {
        return this.uniqueId;
    }

    public void setTeeUniqueId(String teeUniqueId) {
        this.teeUniqueId = teeUniqueId;
    }

    public long getLastCallTime() {
        return this.lastCallTime;
    }

    public void setLastCallTime(long time) {
        this.lastCallTime = time;
    }

    public void setLastUpdateTime(long time) {
        this.lastUpdateTime = time;
    }

    /**
     * Reads the value set through setLastUpdateTime.
     */
    public long getLastTryTime() {
        return this.lastUpdateTime;
    }

    /**
     * 1 after a failure that a later try may overcome, 2 after one that it may not.
     */
    public void setFailState(int failState) {
        this.failState = failState;
    }

    /**
     * Returns failState, with the values described on setFailState.
     */
    public int getTeeFlag() {
        return this.failState;
    }
}

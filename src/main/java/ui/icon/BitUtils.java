/*
 * Puts unitCode in the top bits of resId, keeping resId's bit length.
 */
package ui.icon;

public abstract class BitUtils {

    /**
     * E.g. resId 8 (1000), unitCode 3 (11): shift 2, result 1100 = 12.
     */
    public static int mergeBits(int resId, int unitCode) {
        int resBitCount = 32 - Integer.numberOfLeadingZeros(resId);
        int unitBitCount = 32 - Integer.numberOfLeadingZeros(unitCode);
        int shiftBits = resBitCount - unitBitCount;
        int mask = (1 << shiftBits) - 1;
        return (resId & mask) | (unitCode << shiftBits);
    }

}

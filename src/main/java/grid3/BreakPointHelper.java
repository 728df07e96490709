/*
 * Maps a breakpoint level to its width value, column count, gutter values and margin, and writes
 * them into the BreakPoint through its chained setters.
 */
package grid3;

import grid.GridSystemFactory.LargeMargins;
import grid.GridSystemFactory.PadMargins;
import grid.GridSystemFactory.PhoneMargins;

public abstract class BreakPointHelper {
    public static void applyBreakPoint(BreakPoint breakPoint) {
        int level = breakPoint.getLevel();
        // Level 1 uses fixed numbers. Levels 2, 4 and 8/16 read their gutterValue and margin from
        // the phone, pad and large margin sets. Every handled level uses gutter 8.
        switch (level) {
            case 1:
                breakPoint.setValue(200)
                        .setColumn(2)
                        .setGutterValue(8)
                        .setMargin(8)
                        .setGutter(8);
                break;
            case 2:
                breakPoint.setValue(PhoneMargins.widthThreshold)
                        .setColumn(4)
                        .setGutterValue(PhoneMargins.edgeMargin)
                        .setMargin(PhoneMargins.sideMargin)
                        .setGutter(8);
                break;
            case 4:
                breakPoint.setValue(920)
                        .setColumn(8)
                        .setGutterValue(PadMargins.edgeMargin)
                        .setMargin(PadMargins.sideMargin)
                        .setGutter(8);
                break;
            // Levels 8 and 16 get identical values: 2400, 12 columns and the large margins.
            case 8:
                breakPoint.setValue(2400)
                        .setColumn(12)
                        .setGutterValue(LargeMargins.edgeMargin)
                        .setMargin(LargeMargins.sideMargin)
                        .setGutter(8);
                break;
            case 16:
                breakPoint.setValue(2400)
                        .setColumn(12)
                        .setGutterValue(LargeMargins.edgeMargin)
                        .setMargin(LargeMargins.sideMargin)
                        .setGutter(8);
                break;
            // For any other level, value, column, gutterValue, margin and gutter stay as they
            // were, which is 0 on a new BreakPoint.
            default:
                break;
        }
    }
}

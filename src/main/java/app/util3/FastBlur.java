/*
 * Blurs bitmaps with a stack blur. fastBlur copies the pixels into an int array and runs a
 * horizontal pass that writes separate red, green and blue arrays. A vertical pass then reads
 * those arrays and writes back into the pixel array, which is stored into the target bitmap.
 * createBlurredDrawable shrinks an image first and wraps the blurred result in a drawable.
 */
package app.util3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.reflect.Array;

public abstract class FastBlur {


    // Stack blur over the RGB channels, first along rows, then along columns; alpha is kept.
    public static Bitmap fastBlur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        // With canReuseInBitmap true the caller's bitmap is overwritten and must be mutable;
        // otherwise a mutable copy is blurred.
        Bitmap target;
        if (canReuseInBitmap) {
            target = bitmap;
        } else {
            target = bitmap.copy(bitmap.getConfig(), true);
        }
        // A radius below 1 returns null, after any copy has already been made.
        if (radius < 1) {
            return null;
        }
        int width = target.getWidth();
        int height = target.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        target.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        int diameter = radius + radius;
        int div = diameter + 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        int[] limits = new int[Math.max(width, height)];
        // divSumRoot is r+1 and divSum is (r+1)^2, the total of the triangular weights; for r = 5
        // the weights 1,2,3,4,5,6,5,4,3,2,1 sum to 36.
        int divSumRoot = diameter + 2 >> 1;
        int divSum = divSumRoot * divSumRoot;
        // Maps a weighted channel sum to its average; the largest possible sum is 255 * divSum, so
        // 256 * divSum entries cover it, e.g. r = 5 gives 9180 / 36 = 255.
        int tableSize = divSum * 256;
        int[] divTable = new int[tableSize];
        for (int k = 0; k < tableSize; k++) {
            divTable[k] = k / divSum;
        }
        // one r, g, b entry per position in the blur window
        int[][] stack = (int[][]) Array.newInstance(int.class, new int[]{div, 3});
        // Weight of the centre pixel; each step outward lowers the weight by 1, down to 1 at the
        // window edge.
        int weightBase = radius + 1;

        int yi = 0;
        int yw = 0;
        for (int y = 0; y < height; y++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            // Fills the window for column 0; offsets left of the row repeat pixel 0, and the min
            // with widthMax repeats the last pixel when the row is narrower than the radius.
            for (int k = -radius; k <= radius; k++) {
                int pixel = pixels[yi + Math.min(widthMax, Math.max(k, 0))];
                int[] entry = stack[k + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = weightBase - Math.abs(k);
                rSum += entry[0] * weight;
                gSum += entry[1] * weight;
                bSum += entry[2] * weight;
                // inSum holds the right half of the window (k > 0) and outSum the left half plus
                // the centre; together they let the weighted sum slide in constant time.
                if (k > 0) {
                    rInSum += entry[0];
                    gInSum += entry[1];
                    bInSum += entry[2];
                } else {
                    rOutSum += entry[0];
                    gOutSum += entry[1];
                    bOutSum += entry[2];
                }
            }
            // The circular stack starts with its centre at slot radius.
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                // The average for column x is written before the window moves on.
                reds[yi] = divTable[rSum];
                greens[yi] = divTable[gSum];
                blues[yi] = divTable[bSum];
                // Moving one step right lowers each left-half weight by 1; the leftmost slot, at
                // stackPointer - radius, then leaves outSum and is reused for the incoming pixel.
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                rOutSum -= entry[0];
                gOutSum -= entry[1];
                bOutSum -= entry[2];
                if (y == 0) {
                    // Computed on the first row only and reused for every row, since all rows have
                    // the same width; the min repeats the last column at the right edge.
                    limits[x] = Math.min(x + radius + 1, widthMax);
                }
                // yw is the start of the current row, so this reads the pixel that enters the
                // window on the right.
                int pixel = pixels[yw + limits[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                rInSum += entry[0];
                gInSum += entry[1];
                bInSum += entry[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                // The new centre moves from the right-half sums into the left-half sums.
                stackPointer = (stackPointer + 1) % div;
                int[] next = stack[stackPointer % div];
                rOutSum += next[0];
                gOutSum += next[1];
                bOutSum += next[2];
                rInSum -= next[0];
                gInSum -= next[1];
                bInSum -= next[2];
                yi++;
            }
            yw += width;
        }
        for (int x = 0; x < width; x++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            // yp starts radius rows above row 0; Math.max(0, yp) below repeats row 0 for those
            // positions.
            int yp = -radius * width;
            for (int k = -radius; k <= radius; k++) {
                int sourceIndex = Math.max(0, yp) + x;
                int[] entry = stack[k + radius];
                entry[0] = reds[sourceIndex];
                entry[1] = greens[sourceIndex];
                entry[2] = blues[sourceIndex];
                int weight = weightBase - Math.abs(k);
                rSum += reds[sourceIndex] * weight;
                gSum += greens[sourceIndex] * weight;
                bSum += blues[sourceIndex] * weight;
                if (k > 0) {
                    rInSum += entry[0];
                    gInSum += entry[1];
                    bInSum += entry[2];
                } else {
                    rOutSum += entry[0];
                    gOutSum += entry[1];
                    bOutSum += entry[2];
                }
                // yp stops advancing once k reaches heightMax, so an image shorter than the radius
                // repeats its last row.
                if (k < heightMax) {
                    yp += width;
                }
            }
            int index = x;
            int stackPointer = radius;
            for (int y = 0; y < height; y++) {
                // Keeps the original alpha byte and replaces only the RGB bytes with the vertical
                // averages.
                pixels[index] = pixels[index] & 0xff000000 | divTable[rSum] << 16 | divTable[gSum] << 8 | divTable[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                rOutSum -= entry[0];
                gOutSum -= entry[1];
                bOutSum -= entry[2];
                if (x == 0) {
                    // limits is reused for the vertical pass, now holding row offsets already
                    // multiplied by width; row y + radius + 1 enters, clamped to the last row.
                    limits[y] = Math.min(y + weightBase, heightMax) * width;
                }
                int sourceIndex = x + limits[y];
                entry[0] = reds[sourceIndex];
                entry[1] = greens[sourceIndex];
                entry[2] = blues[sourceIndex];
                rInSum += entry[0];
                gInSum += entry[1];
                bInSum += entry[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                stackPointer = (stackPointer + 1) % div;
                int[] next = stack[stackPointer];
                rOutSum += next[0];
                gOutSum += next[1];
                bOutSum += next[2];
                rInSum -= next[0];
                gInSum -= next[1];
                bInSum -= next[2];
                // Steps down one row in the same column.
                index += width;
            }
        }
        target.setPixels(pixels, 0, width, 0, 0, width, height);
        return target;
    }


    /**
     * The scaled bitmap is blurred in place with radius 5, so fastBlur makes no second copy and
     * does not return null here.
     */
    public static BitmapDrawable createBlurredDrawable(Context context, Bitmap bitmap) {
        // Downscales by 80 in each dimension before blurring with radius 5; each dimension is
        // kept at least 1 px so a source narrower or shorter than 80 px still scales.
        return new BitmapDrawable(context.getResources(), fastBlur(Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 80), Math.max(1, bitmap.getHeight() / 80), false), 5, true));
    }

}

/*
 * Looks up two variants of a colour resource through ResMapManager (flag true, then false) and
 * blends them linearly by a progress clamped to 0..1. The pair is cached in colorCache under
 * cacheKey(resId, mode), so ResMapManager is read only on a cache miss. resolveColor is the mode 0
 * shortcut.
 */
package com.torviria.uidesign.dynamicinvert;

import android.content.Context;
import android.graphics.Color;
import android.util.LongSparseArray;

import com.torviria.resmap.ResMapManager;

/**
 * 变换颜色 — 按资源取两种颜色并按进度混合。
 */
public abstract class InvertColors {
 // (resId<<32)|mode -> 两种取色结果
 public static final LongSparseArray<int[]> colorCache = new LongSparseArray<>();
 public static long cacheKey(int resId, int mode) {
  // resId fills the high 32 bits and mode, masked as unsigned, the low 32, so a negative mode
  // cannot sign-extend over resId; resId 1, mode 2 gives 0x100000002.
  return ((long) resId << 32) | (mode & 0xFFFFFFFFL);
 }
 public static int resolveColor(Context context, int resId, float progress) {
  return resolveColorForMode(context, resId, progress, 0);
 }
 public static int resolveColorForMode(Context context, int resId, float progress, int mode) {
  long key = cacheKey(resId, mode);
  int[] pair = colorCache.get(key);
  if (pair == null) {
   pair = new int[]{
    ResMapManager.getColor(context, resId, true, mode),
    ResMapManager.getColor(context, resId, false, mode)
   };
   colorCache.put(key, pair);
  }
  return blendColors(pair[0], pair[1], progress);
 }
 public static int blendColors(int fromColor, int toColor, float progress) {
  float clamped = Math.max(0f, Math.min(1f, progress));
  int fromA = Color.alpha(fromColor);
  int fromR = Color.red(fromColor);
  int fromG = Color.green(fromColor);
  int fromB = Color.blue(fromColor);
  int toA = Color.alpha(toColor);
  int toR = Color.red(toColor);
  int toG = Color.green(toColor);
  int toB = Color.blue(toColor);
  // Each channel is truncated toward zero, e.g. from 0 to 255 at progress 0.5 gives 127.
  return Color.argb(
   (int) (fromA + (toA - fromA) * clamped),
   (int) (fromR + (toR - fromR) * clamped),
   (int) (fromG + (toG - fromG) * clamped),
   (int) (fromB + (toB - fromB) * clamped));
 }
}

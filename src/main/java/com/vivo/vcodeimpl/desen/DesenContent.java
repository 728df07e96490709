/*
 * Holds one piece of text to be desensitized, the spans marked for replacement, and the rendered
 * result. Callers add marks with addMark. Each accepted mark is kept in start order, overlaps are
 * rejected, an accepted range narrows from its edges, and the list of unmarked segments is
 * rebuilt. render then joins the unmarked text and the replacements in order.
 */
package com.vivo.vcodeimpl.desen;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import log.TaggedLog;

public class DesenContent {

  /**
   * A half-open span [start, end) of the text and the string that replaces it; ordering uses start
   * only, so two marks with the same start compare equal.
   */
  public static class Mark implements Comparable<Mark> {
    public int start;
    public int end;
    public String replacement;

    public static boolean isInside(Mark mark, int i) {
      return mark.contains(i);
    }

    /**
     * Half-open, so a mark (3, 6) contains 3, 4 and 5 but not 6.
     */
    private boolean contains(int i) {
      return i >= start && i < end;
    }

    @Override
    public int compareTo(Mark o) {
      // A null argument is treated as equal instead of throwing.
      if (o == null) {
        return 0;
      }
      return start - o.start;
    }

    public Mark(int start, int end, String replacement) {
      this.start = start;
      this.end = end;
      this.replacement = replacement;
    }

    @Override
    public String toString() {
      return "[" + start + ", " + end + ", desen = " + replacement + "]";
    }
  }

  /**
   * A stretch of the original text that no mark covers, with start as its offset in that text.
   */
  public static class Segment {
    public int start;
    public String text;

    private Segment(int start, String text) {
      this.start = start;
      this.text = text;
    }

    @Override
    public String toString() {
      return "[" + start + ", " + text + "]";
    }
  }

  public List<Mark> marks;

  public String text;

  public List<Segment> segments;

  public List<String> parts;

  /**
   * Bounds within which new marks must lie; they shrink only when a mark is added flush against
   * either edge.
   */
  private int rangeStart;
  private int rangeEnd;

  public DesenContent(String text) {
    // Whitespace-only text is rejected the same as null, and both raise NullPointerException; a
    // new instance starts with one segment covering the whole text and the full range.
    if (text == null || TextUtils.isEmpty(text.trim())) {
      throw new NullPointerException("Content should not be null or empty!!");
    }
    this.text = text;
    marks = new ArrayList<>();
    segments = new ArrayList<>();
    segments.add(new Segment(0, text));
    rangeStart = 0;
    rangeEnd = text.length();
  }

  /**
   * 添加脱敏点到待脱敏内容中
   *
   * @param start 脱敏点起始位置
   * @param end 脱敏点结束位置(不含)
   * @param replacement 替换后的内容
   */
  public void addMark(int start, int end, String replacement) {
    int curStart = rangeStart;
    int curEnd = rangeEnd;
    // Marks outside the current range are ignored, and once the range has collapsed to empty no
    // further mark is accepted.
    if (curStart == curEnd || start < curStart || end > curEnd) {
      // 范围非法
      return;
    }

    if (marks.size() != 0) {
      for (Mark mark : marks) {
        // A new mark is dropped if its start lies inside an existing mark or its range overlaps
        // one. Ranges are half-open, so a mark ending where another starts is still accepted.
        if (Mark.isInside(mark, start) || (start < mark.end && end > mark.start)) {
          return;
        }
      }
    }

    Mark mark = new Mark(start, end, replacement);
    TaggedLog.debug(DesenManager.TAG, "add mark " + mark);
    marks.add(mark);
    // Sorting keeps marks in start order, which the segment rebuild and render both rely on to
    // walk the text left to right.
    Collections.sort(marks);
    // Only a mark touching an edge moves the range: in "abc123def", adding (0, 3) sets rangeStart
    // to 3, while (3, 6) leaves the range at 0..9.
    if (rangeStart == start) {
      rangeStart = end;
    }

    if (rangeEnd == end) {
      rangeEnd = start;
    }

    // Segments are rebuilt from scratch as the gap before each mark plus the tail after the last
    // one; with marks (0, 3) and (6, 9) on that text the only segment is (3, "123"). When the
    // range has collapsed the list is left empty.
    segments.clear();
    if (rangeStart != rangeEnd) {
      int lastEnd = 0;
      for (int i = 0; i < marks.size(); i++) {
        Mark mark1 = marks.get(i);
        if (mark1.start > lastEnd) {
          segments.add(new Segment(lastEnd, text.substring(lastEnd, mark1.start)));
        }

        if (i == marks.size() - 1) {
          if (mark1.end < text.length()) {
            segments.add(new Segment(mark1.end, text.substring(mark1.end)));
          }
        }

        lastEnd = mark1.end;
      }
    }
  }

  /**
   * 渲染出脱敏后的文本
   *
   * @return 脱敏后的文本
   */
  public String render() {
    // Without marks the original text comes back unchanged.
    if (marks.size() == 0) {
      return text;
    }

    if (parts == null) {
      parts = new ArrayList<>();
    }

    // parts is reused across calls and cleared first, so a repeated render does not append to the
    // previous result.
    parts.clear();
    int lastEnd = 0;
    int i = 0;
    // Same left-to-right walk as the segment rebuild, but each mark contributes its replacement:
    // "abc123def" with mark (3, 6, "***") yields parts "abc", "***", "def" and the result
    // "abc***def".
    for (Mark mark : marks) {
      if (lastEnd < mark.start) {
        String part = text.substring(lastEnd, mark.start);
        parts.add(part);
      }

      parts.add(mark.replacement);

      if (i == marks.size() - 1) {
        if (mark.end != text.length()) {
          String part = text.substring(mark.end);
          parts.add(part);
        }
      }

      lastEnd = mark.end;
      i++;
    }

    StringBuilder sb = new StringBuilder();
    if (parts == null || parts.size() == 0) {
      return text;
    }

    for (String part : parts) {
      sb.append(part);
    }
    return sb.toString();
  }

  /**
   * Returns the live field, which addMark clears and refills, so a held reference changes on the
   * next addMark.
   */
  public List<Segment> getSegments() {
    return segments;
  }
}

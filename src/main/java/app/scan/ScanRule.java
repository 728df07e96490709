/*
 * Base type for scan rules: each subclass supplies a priority and a match over plain text, and
 * scanInto runs match on every non-empty segment of a DesenContent and adds the returned marks to
 * it.
 */
package app.scan;

import android.text.TextUtils;

import com.vivo.vcodeimpl.desen.DesenContent;

import java.util.ArrayList;
import java.util.List;

import masking.Processor;

/**
 * 规则基类, 识别内容并添加mask
 * 某些规则为内置规则, 例如: 邮箱地址、银行卡等
 */
public abstract class ScanRule {
    public Processor owner;

    public ScanRule(Processor owner) {
        this.owner = owner;
    }

    /**
     * 规则优先级
     */
    public abstract int getPriority();

    public abstract List<DesenContent.Mark> match(String content);

    public void scanInto(DesenContent desenContent) {
        if (desenContent == null) return;

        List<DesenContent.Segment> segments = desenContent.getSegments();
        if (segments == null || segments.size() == 0) return;

        // The loop runs over a copy, so it does not depend on changes that addMark might make to
        // the segment list.
        List<DesenContent.Segment> segmentsCopy = new ArrayList<>(segments);
        for (DesenContent.Segment segment : segmentsCopy) {
            if (segment == null || TextUtils.isEmpty(segment.text)) continue;
            List<DesenContent.Mark> marks = match(segment.text);
            if (marks == null || marks.size() == 0) continue;

            for (DesenContent.Mark mark : marks) {
                if (mark == null) continue;
                // Match offsets are relative to the segment text, and adding segment.start turns
                // them into content offsets: a mark at 3..8 in a segment starting at 10 becomes
                // 13..18.
                desenContent.addMark(
                        mark.start + segment.start,
                        mark.end + segment.start,
                        mark.replacement
                );
            }
        }
    }
}

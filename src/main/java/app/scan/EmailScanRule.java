/*
 * Finds e-mail-like substrings in a segment's text and turns each one into a mark whose
 * replacement comes from the owner processor, with priority 200.
 */
package app.scan;

import com.vivo.vcodeimpl.desen.DesenContent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import masking.Processor;

/**
 * 支持正则规则:
 * <p>
 * 邮箱地址
 * </p>
 */
public class EmailScanRule extends ScanRule {

    public EmailScanRule(Processor owner) {
        super(owner);
    }

    @Override
    public int getPriority() {
        return 200;
    }

    @Override
    public List<DesenContent.Mark> match(String content) {

        String pattern = "([a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+)";
        Pattern compile = Pattern.compile(pattern);
        // Mark offsets are relative to the segment itself.
        Matcher matcher = compile.matcher(content);

        List<DesenContent.Mark> marks = new ArrayList<>();
        while (matcher.find()) {
            DesenContent.Mark mark = new DesenContent.Mark(
                    matcher.start(),
                    matcher.end(),
                    owner.resolve(matcher.group())
            );
            marks.add(mark);
        }

        return marks;
    }
}

/*
 * Finds mobile numbers in text for the masking processor; each match becomes a mark over the
 * matched characters, carrying what the owning processor resolves for the matched text.
 */
package scan;

import com.vivo.vcodeimpl.desen.DesenContent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.scan.ScanRule;
import masking.Processor;

/**
 * 手机号, 11位, 以1开头
 */
public class PhoneNumScanRule extends ScanRule {

    public PhoneNumScanRule(Processor owner) {
        super(owner);
    }

    @Override
    public int getPriority() {
        return 400;
    }

    @Override
    public List<DesenContent.Mark> match(String content) {
        // With no boundaries, a match can sit inside a longer digit run, e.g. in x13812345678 the
        // mark covers indices 1 to 12.
        String pattern = "(1[3-9]\\d{9})";
        Pattern compile = Pattern.compile(pattern);
        Matcher matcher = compile.matcher(content);

        List<DesenContent.Mark> marks = new ArrayList<>();
        while (matcher.find()) {
            DesenContent.Mark mark = new DesenContent.Mark(
                    matcher.start(),
                    matcher.end(),
                    owner.resolve(matcher.group()));
            marks.add(mark);
        }

        return marks;
    }
}

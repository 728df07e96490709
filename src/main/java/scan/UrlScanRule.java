/*
 * Finds web addresses in text for the masking processor; each match becomes a mark over the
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
 * 网址, http或https开头
 */
public class UrlScanRule extends ScanRule {

    public UrlScanRule(Processor owner) {
        super(owner);
    }

    @Override
    public int getPriority() {
        return 300;
    }

    @Override
    public List<DesenContent.Mark> match(String content) {
        // Runs to the first character outside the listed set, so a space or non-ASCII letter ends
        // the address, while a trailing comma or closing bracket stays inside the match.
        String pattern = "(https?://[a-zA-Z0-9._~:/?#\\[\\]@!$&'()*+,;=%-]+)";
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

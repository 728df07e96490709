/*
 * Finds ID-card numbers in text for the masking processor; each match becomes a mark over the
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
 * 身份证号, 18位(末位可为X)或15位
 */
public class IdCardScanRule extends ScanRule {

    public IdCardScanRule(Processor owner) {
        super(owner);
    }

    @Override
    public int getPriority() {
        return 600;
    }

    @Override
    public List<DesenContent.Mark> match(String content) {
        // The 18-character alternative is tried first, so an 18-digit run is not cut at 15; with
        // no boundaries a 20-digit run yields one 18-digit mark at its start.
        String pattern = "((\\d{17}[\\dXx])|(\\d{15}))";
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

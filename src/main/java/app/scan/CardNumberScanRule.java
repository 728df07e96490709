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
 * 卡号, 16位或19位
 */
public class CardNumberScanRule extends ScanRule {

    public CardNumberScanRule(Processor owner) {
        super(owner);
    }

    @Override
    public int getPriority() {
        return 500;
    }

    @Override
    public List<DesenContent.Mark> match(String content) {

        // Any run of 16 or 19 digits matches, including inside longer digit runs; the first 16 or
        // 19 digits of a 20-digit run are taken, preferring 19 when available.
        String pattern = "((\\d{19}|\\d{16}))";
        Pattern compile = Pattern.compile(pattern);
        // Offsets come from the untrimmed text, so marks line up with the segment as given.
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

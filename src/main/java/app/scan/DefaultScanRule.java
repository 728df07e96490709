/*
 * A scan rule with priority 1000 whose match always returns null, so scanInto adds no marks and
 * leaves the text unchanged.
 */
package app.scan;

import com.vivo.vcodeimpl.desen.DesenContent;

import java.util.List;

import masking.Processor;

/**
 * 默认脱敏规则, 不产生任何mask, 不会对文本内容做任何修改
 */
public class DefaultScanRule extends ScanRule {

    public DefaultScanRule(Processor owner) {
        super(owner);
    }

    @Override
    public int getPriority() {
        return 1000;
    }

    @Override
    public List<DesenContent.Mark> match(String content) {
        return null;
    }
}

/*
 * A scan rule that reports priority 800 and whose match always returns null, so scanInto adds no
 * marks and the segment text stays unchanged.
 */
package app.scan;

import com.vivo.vcodeimpl.desen.DesenContent;

import java.util.List;

import masking.Processor;

/**
 * return null
 * 高优先级规则, 不产生任何mask, 不会对文本内容做任何修改
 */
public class HighPriorityScanRule extends ScanRule {

    public HighPriorityScanRule(Processor owner) {
        super(owner);
    }

    @Override
    public int getPriority() {
        return 800;
    }

    @Override
    public List<DesenContent.Mark> match(String content) {
        return null;
    }
}

/*
 * A single-method contract that takes a module's quality record and its id; AlertCheckerImpl is
 * the implementation here.
 */
package com.vivo.vcodeimpl.event.alert;

import com.vivo.vcodeimpl.event.quality.bean.QualityInfo;

/**
 * Acts on a module whose traffic went past its limit (the reason is in the quality record).
 */
public interface AlertChecker {
    void check(QualityInfo qualityInfo, String moduleId);
}

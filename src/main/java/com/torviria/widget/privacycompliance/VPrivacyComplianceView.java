/*
 * Adds no behaviour of its own: each constructor passes its arguments unchanged to the matching
 * VBasePrivacyComplianceView constructor, so both layout inflation and construction in code end up
 * in the base class.
 */
package com.torviria.widget.privacycompliance;

import android.content.Context;
import android.util.AttributeSet;

/** The privacy consent page that a screen lays out: VBasePrivacyComplianceView under its public name. */
public class VPrivacyComplianceView extends VBasePrivacyComplianceView {
    public VPrivacyComplianceView(Context context) {
        super(context);
    }

    public VPrivacyComplianceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VPrivacyComplianceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

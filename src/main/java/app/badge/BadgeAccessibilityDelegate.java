/*
 * Adds a badge's text or content description to the accessibility info of the view that hosts the
 * badge. The delegate holds one badge and reads its alpha, text, description and overlay view each
 * time node info is built. Whether the badge has an overlay view and a description decides which
 * of three ways the text is merged.
 */
package app.badge;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.torviria.core.utils.CommonUtils;
import com.torviria.widget.vbadgedrawable.BadgeDrawable;

public class BadgeAccessibilityDelegate extends View.AccessibilityDelegate {
    public final BadgeDrawable badgeDrawable;

    public BadgeAccessibilityDelegate(BadgeDrawable badgeDrawable) {
        this.badgeDrawable = badgeDrawable;
    }

    @Override // android.view.View.AccessibilityDelegate
    public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(v, info);
        BadgeDrawable badgeDrawable2 = this.badgeDrawable;
        // A null badge, or one with alpha zero or below, leaves the info exactly as the default
        // delegate filled it.
        if (badgeDrawable2 != null && badgeDrawable2.getAlpha() > 0) {
            CharSequence badgeText = this.badgeDrawable.getBadgeText();
            String badgeTextStr = "";
            if (!TextUtils.isEmpty(badgeText)) {
                badgeTextStr = badgeText.toString();
            }
            CharSequence badgeContentDescription = this.badgeDrawable.getBadgeContentDescription();
            CharSequence existingContentDescription = info.getContentDescription();
            String existingContentDescriptionStr = "";
            if (!TextUtils.isEmpty(existingContentDescription)) {
                existingContentDescriptionStr = existingContentDescription.toString();
            }
            // Without an overlay view the comma is added even when the badge text is empty.
            if (this.badgeDrawable.getOverlayView() == null) {
                StringBuilder sb = new StringBuilder();
                sb.append(",");
                sb.append(badgeTextStr);
                info.setContentDescription(CommonUtils.joinText(existingContentDescriptionStr, sb.toString(), ""));
            } else if (!TextUtils.isEmpty(badgeContentDescription)) {
                info.setHintText(badgeContentDescription);
                info.setContentDescription(info.getContentDescription());
            } else {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(existingContentDescriptionStr);
                // Example: existing "Inbox" and text "3" give "Inbox,3"; blank text leaves "Inbox"
                // unchanged.
                if (!CommonUtils.isBlank(badgeTextStr)) {
                    badgeTextStr = "," + badgeTextStr;
                } else {
                    badgeTextStr = "";
                }
                sb2.append(badgeTextStr);
                info.setContentDescription(sb2.toString());
            }
        }
    }
}

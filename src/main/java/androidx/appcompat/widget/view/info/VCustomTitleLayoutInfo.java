/*
 * Value object pairing a content-inset flag, true by default, with an optional title group info,
 * null by default; equals and hashCode both use exactly these two values, so hashing stays
 * consistent with equality.
 */
package androidx.appcompat.widget.view.info;

import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupInfo;

import java.util.Objects;

public class VCustomTitleLayoutInfo {
    private boolean isCustomTitleLayoutNeedContentInset = true;
    private VToolbarMenuGroupInfo mTitleGroupInfo = null;

    public VCustomTitleLayoutInfo() {
    }

    public boolean isCustomTitleLayoutNeedContentInset() {
        return this.isCustomTitleLayoutNeedContentInset;
    }

    public VToolbarMenuGroupInfo getTitleGroupInfo() {
        return this.mTitleGroupInfo;
    }

    public void setCustomTitleLayoutNeedContentInset(boolean isCustomTitleLayoutNeedContentInset) {
        this.isCustomTitleLayoutNeedContentInset = isCustomTitleLayoutNeedContentInset;
    }

    public void setTitleGroupInfo(VToolbarMenuGroupInfo vToolbarMenuGroupInfo) {
        this.mTitleGroupInfo = vToolbarMenuGroupInfo;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj instanceof VCustomTitleLayoutInfo) {
            VCustomTitleLayoutInfo vCustomTitleLayoutInfo = (VCustomTitleLayoutInfo) obj;
            // Objects.equals treats two null group infos as equal and never calls equals on a null
            // one.
            return isCustomTitleLayoutNeedContentInset() == vCustomTitleLayoutInfo.isCustomTitleLayoutNeedContentInset() && Objects.equals(getTitleGroupInfo(), vCustomTitleLayoutInfo.getTitleGroupInfo());
        }
        return false;
    }

    /**
     * Gives the same result as equals, which already yields false for null through instanceof; the
     * explicit check just returns early.
     */
    public boolean isEqual(VCustomTitleLayoutInfo vCustomTitleLayoutInfo) {
        if (vCustomTitleLayoutInfo == null) {
            return false;
        }
        return equals(vCustomTitleLayoutInfo);
    }

    @Override // java.lang.Object
    public int hashCode() {
        return Objects.hash(Boolean.valueOf(isCustomTitleLayoutNeedContentInset()), getTitleGroupInfo());
    }
}

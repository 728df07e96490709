package androidx.appcompat.widget;

/** A VToolBarTitleCallBack to subclass when only a few callbacks matter. */
public class VToolBarTitleCallBackDefaultImpl implements VToolBarTitleCallBack {
}

/*
 * Runnable that makes talkback speak the owner dialog's extra text, using that view's content
 * description as the words.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

/**
 * Posted after the dialog's extra text changed: talkback reads the new text out.
 */
public final class AnimationBase implements Runnable {
    public final BaseDialog owner;

    public AnimationBase(BaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Does nothing when the extra view is gone or has no description, so it can be posted
        // before the text is set.
        if (owner.extraView != null && owner.extraView.getContentDescription() != null) {
            owner.announceText(owner.extraView, owner.extraView.getContentDescription().toString());
        }
    }
}

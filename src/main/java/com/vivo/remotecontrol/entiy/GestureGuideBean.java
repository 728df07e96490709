/*
 * An immutable value for one guide page: the four resource ids are fixed in the constructor and
 * read back by the getters, the left pair for the first picture and caption, the right pair for
 * the second.
 */
package com.vivo.remotecontrol.entiy;

/**
 * One page of the gesture guide: the left and right pictures and the text under each.
 */
public class GestureGuideBean {
    private final int imgResLeftId;
    private final int imgResRightId;
    private final int textLeftId;
    private final int textRightId;

    /**
     * The pictures come first in the argument order, then the texts.
     */
    public GestureGuideBean(int imgResLeftId, int imgResRightId, int textLeftId, int textRightId) {
        this.imgResLeftId = imgResLeftId;
        this.imgResRightId = imgResRightId;
        this.textLeftId = textLeftId;
        this.textRightId = textRightId;
    }

    public int getImgResLeftId() {
        return imgResLeftId;
    }

    public int getImgResRightId() {
        return imgResRightId;
    }

    public int getTextLeftId() {
        return textLeftId;
    }

    public int getTextRightId() {
        return textRightId;
    }
}

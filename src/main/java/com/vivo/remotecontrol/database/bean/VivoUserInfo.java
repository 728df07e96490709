/*
 * Plain holder filled by Gson by field name or through its setters; toString prints both fields
 * for logging.
 */
package com.vivo.remotecontrol.database.bean;

/**
 * The signed-in user's profile shown on the account tab: nickname and small avatar URL.
 */
public class VivoUserInfo {
    private String nickname;
    private String smallAvatar;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSmallAvatar() {
        return smallAvatar;
    }

    public void setSmallAvatar(String smallAvatar) {
        this.smallAvatar = smallAvatar;
    }

    @Override
    public String toString() {
        return "VivoUserInfo{nickname='" + nickname + "', smallAvatar='" + smallAvatar + "'}";
    }
}

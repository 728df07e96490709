/*
 * Groups one P2pSecurityPbkdf2 and one P2pSecurityAesGcm by reference, through plain accessors
 * that neither copy nor check what they store.
 */
package com.vivo.remotecontrol.entiy.p2psecurity;

public class P2pSecurityInfo {
    private P2pSecurityPbkdf2 pbkdf2;
    private P2pSecurityAesGcm aesGcm;
    public P2pSecurityAesGcm getAesGcm() {
        return aesGcm;
    }

    public P2pSecurityPbkdf2 getPbkdf2() {
        return pbkdf2;
    }

    public void setAesGcm(P2pSecurityAesGcm aesGcm) {
        this.aesGcm = aesGcm;
    }

    public void setPbkdf2(P2pSecurityPbkdf2 pbkdf2) {
        this.pbkdf2 = pbkdf2;
    }

    @Override
    public String toString() {
        // Builds its text from each part's own toString, so a part that was never set prints as
        // null.
        return "P2pSecurityInfo{" +
                "pbkdf2=" + pbkdf2 +
                ", aesGcm=" + aesGcm +
                '}';
    }
}

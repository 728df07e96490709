/*
 * Holds four string values, iv, aad, masterKey and verificationMessage, each read and written
 * through a plain getter and setter that do no checks, so any of them may be null or empty.
 */
package com.vivo.remotecontrol.entiy.p2psecurity;

public class P2pSecurityAesGcm {
    private String iv;
    private String aad;
    private String masterKey;
    private String verificationMessage;

    public String getAad() {
        return aad;
    }

    public String getIv() {
        return iv;
    }

    public String getMasterKey() {
        return masterKey;
    }

    public String getVerificationMessage() {
        return verificationMessage;
    }

    public void setAad(String aad) {
        this.aad = aad;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setMasterKey(String masterKey) {
        this.masterKey = masterKey;
    }

    public void setVerificationMessage(String verificationMessage) {
        this.verificationMessage = verificationMessage;
    }

    @Override
    public String toString() {
        // Prints every field, masterKey included, inside single quotes; a field that was never set
        // prints as the text null, for example iv='null'.
        return "P2pSecurityAesGcm{" +
                "iv='" + iv + '\'' +
                ", aad='" + aad + '\'' +
                ", masterKey='" + masterKey + '\'' +
                ", verificationMessage='" + verificationMessage + '\'' +
                '}';
    }
}

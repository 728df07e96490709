/*
 * Holds a user name, SIP domain and password as the UserCredentials that the SIP stack's client
 * authentication helpers read.
 */
package app.sip;

import android.gov.nist.javax.sip.clientauthutils.UserCredentials;

public class SipUserCredentials implements UserCredentials{
    /**
     * The fields are public and mutable, so each getter returns whatever value is assigned at call
     * time.
     */
    public String userName;
    public String sipDomain;
    public String password;

    public SipUserCredentials(String userName, String sipDomain, String password) {
        this.userName = userName;
        this.sipDomain = sipDomain;
        this.password = password;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getSipDomain() {
        return sipDomain;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        // The password prints as *** unless it is null, so logging this object keeps the secret
        // out. User name and domain appear as given.
        return "SipUserCredentials{" +
                "userName='" + userName + '\'' +
                ", sipDomain='" + sipDomain + '\'' +
                ", password='" + (password == null ? "null" : "***") + '\'' +
                '}';
    }
}

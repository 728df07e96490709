/*
 * Stand-in for the account passport SDK (the sign-in library that other phone brands use instead
 * of the account app). It is not part of this tree and is not served by Maven Central. The SDK
 * only reaches it when the passport provider class is present, which it is not here; these are the
 * members the SDK calls, answering as a passport with nobody signed in.
 */
package com.evmerel.account.base.passport;

public class PassportAccountManager {
    private static final PassportAccountManager INSTANCE = new PassportAccountManager();

    private String countryCode;
    private String brand;

    public static PassportAccountManager getInstance() {
        return INSTANCE;
    }

    public void setCountryConfig(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setBrandConfig(String brand) {
        this.brand = brand;
    }
}

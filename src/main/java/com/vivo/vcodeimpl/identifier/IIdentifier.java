/*
 * Nine getters, one per identifier. IdentifierManager calls each of them only when the app's flags
 * allow that identifier.
 */
package com.vivo.vcodeimpl.identifier;

/**
 * Device identifiers the host app hands to the tracker; each getter returns null when the app
 * doesn't supply that identifier.
 */
public interface IIdentifier {
    String getAaid();

    String getDid();

    String getEmmcid();

    String getVaid();

    String getOaid();

    String getSN();

    String getGuid();

    String getAsid();

    String getGaid();
}

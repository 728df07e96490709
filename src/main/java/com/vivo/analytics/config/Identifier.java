/*
 * Defines bit masks for device and user identifiers. Each is a distinct power of two, so masks
 * combine with OR into the int passed to Config.Builder.setIdentifiers or setOverseaIdentifiers.
 * MASK_IEMI is an alias equal to MASK_IMEI, and MAK_ALL_ID ORs the ten distinct bits, giving 1023.
 */
package com.vivo.analytics.config;

public interface Identifier {

    /**
     * 不支持id
     */
    public final static int MASK_NONE = 0;

    /**
     * IMEI号 
     */
    public final static int MASK_IMEI = 1;
    
    /**
     * 已废弃
     */
    @Deprecated //use MASK_IMEI instead
    public final static int MASK_IEMI = MASK_IMEI;
    
    /**
     * EMMC ID
     */
    public final static int MASK_EMMC_ID = 2;
    
    /**
     * 用户ID
     */
    public final static int MASK_USER_ID = 4;
    
    /**
     * AAID
     */
    public final static int MASK_AAID = 8;

    /**
     * OAID
     */
    public final static int MASK_OAID = 16;
    
    /**
     * VAID
     */
    public final static int MASK_VAID = 32;
    
    /**
     * UDID
     */
    public final static int MASK_UDID = 64;
    
    /**
     * Google AdvertisingId 
     */
    public final static int MASK_GAID = 128;

    /**
     * GUID
     */
    public final static int MASK_GUID = 256;

    /**
     * SN
     */
    public final static int MASK_SN = 512;

    /**
     * 全部ID
     */
    public final static int MAK_ALL_ID = (MASK_IEMI | MASK_EMMC_ID | MASK_USER_ID | MASK_AAID
            | MASK_OAID | MASK_VAID | MASK_UDID | MASK_GAID | MASK_GUID | MASK_SN);
    

}

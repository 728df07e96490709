package app.telephony;

/**
 * Connectivity states reported with call state changes.
 */
public enum ConnectivityStatus {
    RCConnectivityStatusNone,           // 无连接 / 连接丢失
    RCConnectivityStatusWiFi,           // 已启用 WiFi 连接
    RCConnectivityStatusCellular,       // 已启用(2G|3G|4G|5G) 蜂窝网连接
    RCConnectivityStatusEthernet      //  已启用以太网
}

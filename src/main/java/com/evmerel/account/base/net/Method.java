/*
 * Two verbs; GetAccountInfoOverseaManager sends its token exchange with POST.
 */
package com.evmerel.account.base.net;

/**
 * The HTTP method of a request made through RequestConnectManager.
 */
public enum Method {
    GET,
    POST
}

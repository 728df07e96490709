package com.vivo.upgradelibrary.common.bean;

/**
 * A tracking record, as the reporter receives it.
 */
public class ReportBean {
}

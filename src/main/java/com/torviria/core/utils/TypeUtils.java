package com.torviria.core.utils;

public class TypeUtils {
}

package com.vivo.upgradelibrary.common.interfaces;

/**
 * The app's user settings that the library may consult.
 */
public interface IUserConfig {
}

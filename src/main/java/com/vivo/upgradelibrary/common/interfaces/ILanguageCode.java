package com.vivo.upgradelibrary.common.interfaces;

/**
 * The language the app wants the release notes in, handed to the library.
 */
public interface ILanguageCode {
}

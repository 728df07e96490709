/*
 * A one-field event; RemoteFileActivity.onGlobalSearchEvent reads searchKey and runs the search on
 * the computer.
 */
package com.vivo.remotecontrol.event;

/**
 * Posted when a global search of the phone asks the connected computer for files matching searchKey.
 */
public class GlobalSearchEvent {
  public String searchKey;

  public GlobalSearchEvent(String searchKey) {
    this.searchKey = searchKey;
  }
}

package com.torviria.widget.search;

/** The search view that a VSearchView hosts when the AIOS search is off (see SystemSearchView). */
public interface NonAiosSystemSearchView extends SystemSearchView {
}

package com.torviria.widget.search;

/** The search bar that a VSearchView2 uses when the AIOS search is off (see SearchBarView). */
public interface NonAiosSearchBarView extends SearchBarView {
}

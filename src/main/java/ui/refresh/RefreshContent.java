/*
 * Gives refresh components the content's scrollable layout and its current spinner value.
 */
package ui.refresh;

import android.view.ViewGroup;

/**
 * 可刷新内容的
 */
public interface RefreshContent {

	/** 获取目标视图（可滚动视图）*/
	ViewGroup getLayout();

	int getSpinner();
}

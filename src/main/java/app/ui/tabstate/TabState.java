/*
 * Fields are public as well as exposed through getters and setters, so any caller can change them
 * directly.
 */
package app.ui.tabstate;

import java.util.List;

/**
 * Holds the selected tab index, the widget type and the tab info list.
 */
public class TabState {

	public int selectIndex;
	public int widgetType;
	public List tabInfoList;

	/**
	 * Starts with index -1, widget type 2 and a null list until setTabInfoList is called.
	 */
	public TabState() {
		selectIndex = -1;
		widgetType = 2;
	}

	public int getSelectIndex() {
		return this.selectIndex;
	}

	public int getWidgetType() {
		return this.widgetType;
	}

	public List getTabInfoList() {
		return this.tabInfoList;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	public void setWidgetType(int widgetType) {
		this.widgetType = widgetType;
	}

	public void setTabInfoList(List tabInfoList) {
		this.tabInfoList = tabInfoList;
	}

	@Override
	public String toString() {
		// A null list is reported as size 0 rather than throwing.
		return "Current select index is " + this.selectIndex + ", widget Type is " + this.widgetType + ", tabInfoList size is " + ((this.tabInfoList != null) ? this.tabInfoList.size() : 0);
	}
}

// Stand-in for the PullToRefresh library: the labels of the loading indicator (only kept here).
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
	void setPullLabel(CharSequence pullLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}

// Stand-in for the PullToRefresh library's scroll view: a ScrollView holds the child given in
// XML; scrolling to its end counts as a pull-up (see PullToRefreshBase.pullUpToRefresh()).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		this(context, null);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				if (t > oldt && getChildCount() > 0
						&& t + getHeight() >= getChildAt(0).getHeight()) {
					pullUpToRefresh();
				}
			}
		};
	}
}

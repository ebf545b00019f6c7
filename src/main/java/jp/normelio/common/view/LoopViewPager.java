/*
 * A ViewPager that shifts page indexes by a large starting position. setCurrentItem adds the
 * offset and jumps without animation, and getCurrentItem maps back through the adapter's
 * posToPage.
 */
package jp.normelio.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import jp.normelio.common.adapter.LoopPagerAdapter;

public class LoopViewPager extends ViewPager {
	private LoopPagerAdapter mAdapter;
	private int mFirstPos;

	public LoopViewPager(Context context) {
		super(context);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		// 次ページ用マージン
		int margin = (int) (width / -3d);
		setPageMargin(margin);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);

		if (mAdapter != adapter) {
			mAdapter = (LoopPagerAdapter) adapter;

			// A whole multiple of the page count, for example 5000 for 5 pages. It is set only
			// when a different adapter arrives, and any adapter other than LoopPagerAdapter fails
			// the cast.
			mFirstPos = mAdapter.getPageCount() * 1000;

			setCurrentItem(0);
		}
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(mFirstPos + item, false);
	}

	@Override
	public int getCurrentItem() {
		int pos = super.getCurrentItem();
		return mAdapter.posToPage(pos);
	}
}

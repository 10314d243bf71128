/*
 * Contract for an indicator that follows a ViewPager. It is attached to a pager, optionally at a
 * start position, and receives the pager's page-change callbacks.
 */
package br.com.calvinia.view.custom;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

	public void setViewPager(ViewPager view);

	public void setViewPager(ViewPager view, int initialPosition);

	public void notifyDataSetChanged();

	public void setCurrentItem(int item);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}

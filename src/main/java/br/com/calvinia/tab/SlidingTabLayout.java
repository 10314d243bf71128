/*
 * Builds one tab per adapter page inside a single LinearLayout strip, and follows the pager's
 * scroll events to move the underline. setViewPager creates the tabs and registers the listener.
 * scrollToTab stores the position and the fraction the strip draws from, and TabStrip paints the
 * dividers and the line with the colorizer.
 */
package br.com.calvinia.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs for a ViewPager's pages, shared out evenly over the width. The tab of the current
 * page is underlined, and the line slides with the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Colors of the line under the tab at a position and of the divider after it.
     */
    public interface TabColorizer {

        /**
         * Called on every draw of the strip with a page index, so an implementation must answer
         * for every page.
         */
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final TabStrip strip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip over the full width, so the weighted tabs share it.
        setFillViewport(true);
        strip = new TabStrip(context);
        addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        strip.colorizer = colorizer;
        // Without a colorizer the strip draws neither dividers nor underline. Invalidating makes
        // the new colors appear at once.
        strip.invalidate();
    }

    /**
     * Tabs are inflated from this layout, with the page title in its TextView textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        // These are read only in setViewPager, so call this first. A layout id of 0 keeps the
        // default plain TextView tabs.
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setViewPager(final ViewPager viewPager) {
        // Clearing first keeps a second call from appending a second set of tabs.
        strip.removeAllViews();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            private int state;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrollToTab(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // state starts at SCROLL_STATE_IDLE. A page chosen while idle gets no
                // onPageScrolled after it, so the line is snapped here; during a drag or settle,
                // the scroll callbacks already move it.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    scrollToTab(position, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                this.state = state;
            }
        });

        // The adapter must be set on the pager before this call, since its count and titles are
        // read only once, here.
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView title;
            View tab;
            if (tabViewLayoutId != 0) {
                tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, strip, false);
                title = (TextView) tab.findViewById(tabViewTextViewId);
            } else {
                title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                int padding = (int) (16 * getResources().getDisplayMetrics().density);
                title.setPadding(padding, padding, padding, padding);
                tab = title;
            }
            title.setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the strip.
            strip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        scrollToTab(viewPager.getCurrentItem(), 0);
    }

    private void scrollToTab(int position, float offset) {
        strip.position = position;
        strip.offset = offset;
        strip.invalidate();
        View tab = strip.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab's left edge, moved on by offset times its width, sits at the
            // left. For example, left 200, width 100 and offset 0.5 give 250.
            scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()), 0);
        }
    }

    private static class TabStrip extends LinearLayout {

        private final Paint paint = new Paint();
        private final float indicatorHeight;
        private TabColorizer colorizer;
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw unless this flag is cleared, and the dividers and
            // underline are drawn there.
            setWillNotDraw(false);
            indicatorHeight = 3 * getResources().getDisplayMetrics().density;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(position);
            if (tab == null || colorizer == null) {
                return;
            }
            int height = getHeight();
            // There is one divider after each tab but the last, 1 px wide, over the middle half of
            // the height: a 48 px strip gets lines from 12 to 36.
            for (int i = 0; i < getChildCount() - 1; i++) {
                View child = getChildAt(i);
                paint.setColor(colorizer.getDividerColor(i));
                canvas.drawRect(child.getRight(), height / 4, child.getRight() + 1, height * 3 / 4, paint);
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(position + 1);
            if (offset > 0 && next != null) {
                // During a scroll the line slides toward the next tab by offset. From a tab at 0
                // to 100 toward one at 100 to 200, offset 0.25 draws 25 to 125. The color stays
                // that of position.
                left += offset * (next.getLeft() - left);
                right += offset * (next.getRight() - right);
            }
            paint.setColor(colorizer.getIndicatorColor(position));
            canvas.drawRect(left, height - indicatorHeight, right, height, paint);
        }
    }
}

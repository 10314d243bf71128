/*
 * Draws one dot per page of the pager's adapter as a horizontally centred row, then a filled dot
 * at currentPage + pageOffset, so it slides between dots as the pager scrolls. setViewPager must
 * come first: it registers this view as the pager's page-change listener and reads the current
 * item, and setCurrentItem calls the pager directly. The three page callbacks update the shared
 * position fields, redraw, and then forward to the optional listener. Both onMeasure and onDraw
 * size the row from pageCount(), which is 0 while there is no pager or adapter.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import br.com.calvinia.R;

/**
 * A row of dots, one per page, centred in the view; the filled dot slides along with the pager.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The radius is 4dp in pixels: at density 2 it is 8px, and dot centres are then 4 * 8 = 32px
     * apart.
     */
    private final float radius;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * currentPage and pageOffset together give the filled dot's position in pages; for example,
     * page 1 at offset 0.5 puts it halfway to dot 2.
     */
    private int currentPage;
    private float pageOffset;
    /**
     * This starts at 0, ViewPager's idle state, so onPageSelected moves the dot until a scroll
     * state arrives.
     */
    private int scrollState;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
        pagePaint.setColor(getResources().getColor(R.color.grey_light));
        fillPaint.setColor(getResources().getColor(R.color.color_accent));
    }

    @Override
    public void setViewPager(ViewPager view) {
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        // The measured width depends on the page count, so a new layout is requested and not just
        // a redraw.
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // This runs after setViewPager because setCurrentItem uses the pager field that
        // setViewPager fills.
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    /**
     * The listener set here gets every page callback after the indicator has updated itself; null
     * means nothing is forwarded.
     */
    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left and positionOffset runs from 0 toward 1 on the way to
        // the next page, so the dot follows the finger.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // while dragging, onPageScrolled already places the dot
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            pageOffset = 0;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The state is kept so that onPageSelected can tell whether a drag is already moving the
        // dot.
        scrollState = state;
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    /**
     * The row is count dots of 2r plus count - 1 gaps of 2r, so (4 * count - 2) * r; the +1 covers
     * truncation to int. For 3 pages at r = 8 the content is 80px wide and 17px tall; zero pages
     * gives 0 through the max, not -2r.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // dots are one diameter apart
        int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, pageCount() * 4 - 2) * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        // resolveSize lets an EXACTLY or AT_MOST limit from the parent win over the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        // Without a pager or adapter nothing is drawn, not even the filled dot.
        if (count == 0) {
            return;
        }
        float step = 4 * radius;
        // left is the first dot's centre: the spare width beyond the row (count * step - 2r),
        // halved, plus one radius. With a 200px width, no padding, 3 pages and r = 8: (200 - 80) /
        // 2 + 8 = 68, so the dots sit at 68, 100 and 132.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (count * step - 2 * radius)) / 2 + radius;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, top, radius, pagePaint);
        }
        // The filled dot is drawn last, over the grey ones; at page 0 with offset 0.5 it sits at
        // 68 + 0.5 * 32 = 84.
        canvas.drawCircle(left + (currentPage + pageOffset) * step, top, radius, fillPaint);
    }
}

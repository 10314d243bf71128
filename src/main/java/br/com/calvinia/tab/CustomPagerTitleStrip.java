package br.com.calvinia.tab;

import android.content.Context;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Title strip that can also move the ViewPager it sits in.
 */
public class CustomPagerTitleStrip extends PagerTitleStrip {

    public CustomPagerTitleStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Works only once the strip is attached to a ViewPager; before that getParent() is null.
     */
    public void setCurrentItem(int item) {
        // A title strip is always a direct child of its ViewPager.
        ((ViewPager) getParent()).setCurrentItem(item);
    }
}

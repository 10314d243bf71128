/*
 * Moves a ViewPager to the next page after a short random delay and wraps to the first page after
 * the last. The runnable does not reschedule itself; the next timer starts in onPageSelected. So
 * the cycle continues only while this object receives page-selection callbacks, and each
 * selection, by the user or by the timer, restarts the countdown.
 */
package br.com.calvinia.utils;

import android.os.Handler;
import android.support.v4.view.ViewPager;

import java.util.Random;

public class HomeAnimator implements ViewPager.OnPageChangeListener {

    public static int TIMER_DELAY_CONSTANT = 5;

    private Random randomTimer = new Random();

    private int currentItem = 0;
    private int limit;
    private ViewPager viewPager;
    private Handler handler = new Handler();

    public HomeAnimator(ViewPager viewPager, int limit) {
        this.viewPager = viewPager;
        this.limit = limit;
        init();
    }

    public void init() {
        // nextInt(2) is 0 or 1, so the delay is 5000 or 6000 ms.
        final int timerDelay = (randomTimer.nextInt(2) + TIMER_DELAY_CONSTANT) * 1000;

        Runnable runnable = new Runnable() {
            public void run() {
                // With one page or none there is nothing to rotate, and no page change is made.
                if (limit > 1) {
                    currentItem++;
                    if (currentItem < limit) {
                        viewPager.setCurrentItem(currentItem, true);
                    } else {
                        currentItem = 0;
                        viewPager.setCurrentItem(currentItem, true);
                    }
                }
            }
        };

        handler.postDelayed(runnable, timerDelay);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Syncs with the page actually shown, so the next advance continues from where the user
        // left off.
        currentItem = position;
        // Clearing every pending callback on this handler leaves a single live timer.
        handler.removeCallbacksAndMessages(null);
        init();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

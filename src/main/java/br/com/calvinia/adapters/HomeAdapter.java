/*
 * Supplies a list view with one banner row per banner in the list it was last given. It reuses
 * recycled rows and binds each one to its banner.
 */
package br.com.calvinia.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.calvinia.rest.model.Banner;
import br.com.calvinia.view.custom.BannerItemView;
import br.com.calvinia.view.custom.BannerItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Banner rows of one home filter; the fragment notifies after setting new banners.
 */
@EBean
public class HomeAdapter extends BaseAdapter {

    @RootContext
    Context context;

    /**
     * Starts empty so the list can be attached before any banners arrive; getCount is 0 until
     * then.
     */
    private List<Banner> banners = new ArrayList<Banner>();

    public void setBanners(List<Banner> banners) {
        // Keeps the caller's own list, not a copy, so later changes to that list appear only after
        // the next notify.
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Banner getItem(int position) {
        return banners.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is built only when the list offers none to recycle; a reused row is rebound, so
        // bind must overwrite everything it shows.
        BannerItemView view = convertView == null ? BannerItemView_.build(context) : (BannerItemView) convertView;
        view.bind(getItem(position));
        return view;
    }
}

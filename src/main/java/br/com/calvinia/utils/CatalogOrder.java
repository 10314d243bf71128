/*
 * Pairs each sort choice shown to the user with the Criteria and AscDsc sent to the API and with
 * its label resource. Catalog.setCatalogOrder applies both parts. forCriteriaAndAscDsc maps a
 * stored pair back to a choice, and forString and getAllStrings convert between labels and
 * constants, listing labels in declaration order.
 */
package br.com.calvinia.utils;

import android.content.Context;

import br.com.calvinia.R;
import br.com.calvinia.utils.CatalogFilter.AscDsc;
import br.com.calvinia.utils.CatalogFilter.Criteria;

import java.util.ArrayList;
import java.util.List;

public enum CatalogOrder {
    POPULARITY(Criteria.POPULARITY, AscDsc.DESC, R.string.catalog_order_by_popularity),
    NAME_A_TO_Z(Criteria.NAME, AscDsc.ASC, R.string.catalog_order_by_name_asc),
    NAME_Z_TO_A(Criteria.NAME, AscDsc.DESC, R.string.catalog_order_by_name_dsc),
    BRAND_A_TO_Z(Criteria.BRAND, R.string.catalog_order_by_brand_asc),
    BRAND_Z_TO_A(Criteria.BRAND, AscDsc.DESC, R.string.catalog_order_by_brand_dsc),
    LOWER_PRICE(Criteria.PRICE, AscDsc.ASC, R.string.catalog_order_by_price_asc),
    HIGHER_PRICE(Criteria.PRICE, AscDsc.DESC, R.string.catalog_order_by_price_dsc);

    private final Criteria criteria;
    private final AscDsc ascdsc;
    private final int stringResourceId;

    CatalogOrder(final Criteria criteria, final AscDsc ascdsc, final int stringResourceId) {
        this.criteria = criteria;
        this.ascdsc = ascdsc;
        this.stringResourceId = stringResourceId;
    }

    /**
     * Two-argument form that defaults the direction to ascending; BRAND_A_TO_Z uses it.
     */
    CatalogOrder(final Criteria criteria, final int stringResourceId) {
        this.criteria = criteria;
        this.ascdsc = AscDsc.ASC;
        this.stringResourceId = stringResourceId;
    }

    public Criteria criteria() {
        return this.criteria;
    }

    public AscDsc ascdsc() {
        return this.ascdsc;
    }

    public String getString(Context context){
        return context.getString(this.stringResourceId);
    }

    /**
     * Matches the localized label exactly and returns null when nothing matches.
     */
    public static CatalogOrder forString(final Context context, String string) {
        for (final CatalogOrder order : CatalogOrder.values()) {
            if (string.equals(context.getString(order.stringResourceId))) {
                return order;
            }
        }
        return null;
    }

    /**
     * A missing direction counts as DESC, and a pair with no entry falls back to POPULARITY. For
     * example, (PRICE, null) gives HIGHER_PRICE, and (POPULARITY, ASC) gives POPULARITY.
     */
    public static CatalogOrder forCriteriaAndAscDsc(Criteria criteria, AscDsc ascdsc) {
        if (ascdsc == null)
            ascdsc = AscDsc.DESC;
        for (CatalogOrder order : CatalogOrder.values()) {
            if (order.criteria == criteria && order.ascdsc == ascdsc) {
                return order;
            }
        }
        return POPULARITY;
    }

    public static List<String> getAllStrings(final Context context) {
        List<String> orderStrings = new ArrayList<>();
        for (final CatalogOrder order : CatalogOrder.values()) {
            orderStrings.add(context.getString(order.stringResourceId));
        }
        return orderStrings;
    }
}

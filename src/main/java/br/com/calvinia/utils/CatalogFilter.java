/*
 * Describes catalog query parameters as key/value pairs. AscDsc and Criteria are fixed sort values
 * whose queryValue is their lower-cased name. Filters are attribute keys whose values are chosen
 * at run time and kept in FilterMap, which maps each key to its list of values and renders the
 * whole selection as one string. Filters also record whether a key takes several values, whether
 * it is searchable, and its tab title resource.
 */
package br.com.calvinia.utils;

import android.content.Context;

import br.com.calvinia.R;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public interface CatalogFilter {

    String queryKey();

    String queryValue();

    enum AscDsc implements CatalogFilter {
        ASC, DESC;

        public String queryKey() {
            return "ascdsc";
        }

        public String queryValue() {
            // Lower-cased in English, so the value sent is the same under every device locale.
            return this.name().toLowerCase(Locale.ENGLISH);
        }

        /**
         * Unknown or null text falls back to DESC, unlike Criteria.forString, which returns null.
         */
        public static AscDsc forString(String s) {
            for (AscDsc ascDsc : AscDsc.values()) {
                if (ascDsc.queryValue().equals(s)) {
                    return ascDsc;
                }
            }
            return AscDsc.DESC;
        }
    }


    final class FilterMap extends HashMap<Filters, List<String>> {
        private static final long serialVersionUID = 1L;

        /**
         * Joins each key's values with '|' and the keys with ','. BRAND with nike and puma plus
         * PRICE with 100 gives "brand=nike|puma" and "price=100" joined by a comma, in HashSet
         * order, so the order of keys is not fixed. An empty map yields null.
         */
        public String buildFiltersString() {
            if (isEmpty()) {
                return null;
            } else {
                Set<Filters> keys = keySet();
                Set<String> filterSet = new HashSet<>();
                for (Filters filter : keys) {
                    filterSet.add(filter
                            .queryKey()
                            +
                            "=" + Joiner.on('|').join(get(filter)));
                }
                return Joiner.on(',').join(filterSet);
            }
        }

        /**
         * Resolves the lower-case key name first; an unknown name resolves to null, and the value
         * is then dropped.
         */
        public void addValue(String filter, String value) {
            addValue(Filters.forString(filter), value);
        }

        /**
         * Unknown filters and blank values are ignored. Single-valued filters keep only the latest
         * value. Values are trimmed before the duplicate check and when stored.
         */
        public void addValue(Filters filter, String value) {
            if (filter == null || value == null || value.trim().isEmpty()) {
                return;
            }
            if (!this.containsKey(filter)) {
                this.put(filter, new ArrayList<String>());
            }
            // For a single-valued key such as PRICE the list is emptied before the add, so adding
            // 10 and then 20 leaves only 20.
            if (!filter.allowMultipleValues()) {
                this.get(filter).clear();
            }
            if (!this.get(filter).contains(value.trim())) {
                this.get(filter).add(value.trim());
            }
        }

        /**
         * Compares the value as given, without the trim that addValue applies, and drops the key
         * once its last value is gone so that buildFiltersString never renders an empty list. Null
         * or empty text throws, while an absent key or value is ignored.
         */
        public void removeValue(Filters filter, String value) {
            if (value == null || value.isEmpty()) {
                throw new IllegalArgumentException("Filter value may not be null or empty");
            }
            if (this.containsKey(filter)) {
                if (this.get(filter).remove(value)) {
                    if (this.get(filter).isEmpty()) {
                        this.remove(filter);
                    }
                }
            }
        }

        public boolean contains(Filters filter, String value) {
            return this.containsKey(filter) && this.get(filter)
                    .contains(value);
        }

    }

    enum Criteria implements CatalogFilter {
        NAME,
        BRAND,
        PRICE,
        POPULARITY,
        DISCOUNT;

        public String queryKey() {
            return "criteria";
        }

        public String queryValue() {
            return this.name().toLowerCase(Locale.ENGLISH);
        }

        public static Criteria forString(String s) {
            for (Criteria criteria : Criteria.values()) {
                if (criteria.queryValue().equals(s)) {
                    return criteria;
                }
            }
            return null;
        }
    }

    enum Filters implements CatalogFilter {
        /**
         * BRAND is searchable and multi-valued. COLOR and SIZE are multi-valued through the
         * one-argument constructor, while PRICE and GENDER keep one value. The last three use the
         * no-argument constructor, with title id 0.
         */
        BRAND(true, true, R.string.filter_brand_title),
        COLOR(R.string.filter_color_title),
        SIZE(R.string.filter_size_title),
        PRICE(false, R.string.filter_price_title),
        GENDER(false, R.string.filter_gender_title),
        MERCHANDISING,
        SPORT,
        CATEGORY;

        private final boolean allowSearch;

        private final boolean allowMultipleValues;
        private final int titleStringId;

        Filters() {
            this(false, false, 0);
        }

        Filters(int titleStringId) {
            this(false, true, titleStringId);
        }

        Filters(boolean allowMultipleValues, int titleStringId) {
            this(false, allowMultipleValues, titleStringId);
        }

        Filters(boolean allowSearch, boolean allowMultipleValues, int titleStringId) {
            this.allowSearch = allowSearch;
            this.allowMultipleValues = allowMultipleValues;
            this.titleStringId = titleStringId;
        }

        public boolean allowMultipleValues() {
            return allowMultipleValues;
        }

        public boolean isAllowSearch() {
            return allowSearch;
        }

        public String queryKey() {
            return this.name().toLowerCase(Locale.ENGLISH);
        }

        /**
         * Values for these keys come from FilterMap, so asking a key for a fixed value throws.
         */
        public String queryValue() {
            throw new IllegalStateException("Filters are dynamic valued");
        }

        /**
         * Needs a real title id; the constants built with 0 have no resource to resolve.
         */
        public String tabTitle(final Context context) {
            return context.getString(this.titleStringId);
        }

        /**
         * Matches against the lower-case name, so "brand" gives BRAND while "Brand" gives null.
         */
        public static Filters forString(String s) {
            for (Filters f : Filters.values()) {
                if (f.name().toLowerCase(Locale.ENGLISH).equals(s)) {
                    return f;
                }
            }
            return null;
        }

        public int getTitleStringId() {
            return titleStringId;
        }
    }

}

/*
 * Checks Catalog paging against a fake HttpAPI, and checks the CatalogFilter enums and FilterMap.
 * The fake is a dynamic proxy that records the page argument of each call and answers from a
 * queue, either by returning a result or null or by throwing. The filter tests pin the query text
 * under a Turkish default locale, and how repeated, padded and unknown filter values are handled.
 */
package br.com.calvinia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import br.com.calvinia.rest.HttpAPI;
import br.com.calvinia.rest.model.ProductsResultVO;
import br.com.calvinia.tracking.Trigger;

import com.google.gson.Gson;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CatalogTest {

    /**
     * Every call does nothing and returns the same Trigger, so loading can run and chain calls
     * without any tracking.
     */
    private static final Trigger NO_TRACKING = new Trigger() {
        @Override
        public Trigger openScreen(String screenName) {
            return this;
        }

        @Override
        public Trigger viewCatalog(Catalog catalog) {
            return this;
        }
    };

    @Test
    public void aFailedOrEmptyPageIsAskedAgainOnTheNextLoad() {
        final List<Integer> pagesAsked = new ArrayList<>();
        // Answers are given in call order: a one-product page with total 90, a thrown error, a
        // null result, then another one-product page.
        final LinkedList<Object> answers = new LinkedList<Object>(Arrays.asList(
                new Gson().fromJson("{\"products\":[{}],\"total\":90}", ProductsResultVO.class),
                new RuntimeException("connection reset"), null,
                new Gson().fromJson("{\"products\":[{}],\"total\":90}", ProductsResultVO.class)));
        HttpAPI api = (HttpAPI) Proxy.newProxyInstance(HttpAPI.class.getClassLoader(), new Class<?>[]{HttpAPI.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Argument index 2 is read as the page number, which ties the fake to that
                        // parameter position in the HttpAPI method the catalog calls.
                        pagesAsked.add((Integer) args[2]);
                        // removeFirst throws NoSuchElementException if Catalog calls more often
                        // than there are answers, failing the test.
                        Object answer = answers.removeFirst();
                        if (answer instanceof RuntimeException) {
                            throw (RuntimeException) answer;
                        }
                        return answer;
                    }
                });
        Catalog catalog = new Catalog(null, "vestido");
        catalog.loadMoreProducts(api, NO_TRACKING);
        // The second load meets the thrown answer; the test swallows it and only checks that the
        // next load asks for the same page again.
        try {
            catalog.loadMoreProducts(api, NO_TRACKING);
        } catch (RuntimeException retriedByTheScreen) {
        }
        // A null answer is expected to make loadMoreProducts return null and, again, not to
        // advance the page.
        assertNull(catalog.loadMoreProducts(api, NO_TRACKING));
        catalog.loadMoreProducts(api, NO_TRACKING);

        // Page 2 is asked three times because neither the failure nor the null answer moved the
        // catalog on; only the two successful pages add a product each.
        assertEquals(Arrays.asList(1, 2, 2, 2), pagesAsked);
        assertEquals(2, catalog.getProducts().size());
    }

    @Test
    public void filterKeysAndValuesDoNotFollowTheDeviceLocale() {
        Locale device = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals("price", CatalogFilter.Criteria.PRICE.queryValue());
            assertEquals(CatalogFilter.Criteria.POPULARITY, CatalogFilter.Criteria.forString("popularity"));
            assertEquals(CatalogFilter.AscDsc.ASC, CatalogFilter.AscDsc.forString("asc"));
            CatalogFilter.FilterMap filters = new CatalogFilter.FilterMap();
            filters.addValue("size", "M");
            assertEquals("size=M", filters.buildFiltersString());
        } finally {
            // Restores the device locale even when an assertion fails, since the JVM default is
            // shared with later tests.
            Locale.setDefault(device);
        }
    }

    @Test
    public void filterValuesAreKeptOnceTrimmedAndUnknownFiltersAreLeftOut() {
        CatalogFilter.FilterMap filters = new CatalogFilter.FilterMap();
        filters.addValue(CatalogFilter.Filters.COLOR, "Azul");
        filters.addValue(CatalogFilter.Filters.COLOR, " Azul ");
        filters.addValue("material", "Linho");
        // The padded duplicate is expected to count as the same value once trimmed, and the
        // unknown key material to be dropped, leaving one pair.
        assertEquals("color=Azul", filters.buildFiltersString());
        // A null key must give false rather than throw.
        assertFalse(filters.containsKey(null));
    }
}

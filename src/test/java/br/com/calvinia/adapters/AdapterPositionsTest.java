/*
 * Checks with Robolectric how positions reach the home filters through a chain of pager adapters,
 * and how the cart adapter groups items under header sections. Both models are built from JSON
 * with Gson. HomePagerAdapter holds the filters. MinFragmentPagerAdapter wraps it and is expected
 * to repeat the filters up to a minimum page count. InfinitePagerAdapter wraps that and reports
 * Integer.MAX_VALUE pages, so a large pager position must fold back onto a real filter.
 */
package br.com.calvinia.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import br.com.calvinia.rest.model.CartItem;
import br.com.calvinia.rest.model.Home;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdapterPositionsTest {

    private final Gson gson = new Gson();

    /**
     * Wraps the JSON array as the filters field of a Home model; the adapter's first argument is
     * passed as null here.
     */
    private HomePagerAdapter filters(String json) {
        return new HomePagerAdapter(null, gson.fromJson("{\"filters\":" + json + "}", Home.class));
    }

    @Test
    public void wrappedPagerPositionsMapToTheFilters() {
        HomePagerAdapter home = filters("[{\"id\":\"a\",\"label\":\"A\"},{\"id\":\"b\",\"label\":\"B\"},{\"id\":\"c\",\"label\":\"C\"}]");
        MinFragmentPagerAdapter min = new MinFragmentPagerAdapter(null);
        min.setAdapter(home);
        InfinitePagerAdapter infinite = new InfinitePagerAdapter(min);

        // 3 filters are repeated to 6 pages; pager position 13 is page 1, filter B.
        assertEquals(6, min.getCount());
        assertEquals(Integer.MAX_VALUE, infinite.getCount());
        assertEquals("B", infinite.getPageTitle(13));
        assertEquals("b", home.currentFilter(13).getId());

        // The expected counts fit the smallest multiple of the filter count that reaches 4: one
        // filter gives 4 pages, three give 6 and five give 5.
        min.setAdapter(filters("[{\"id\":\"a\"}]"));
        assertEquals(4, min.getCount());
        min.setAdapter(filters("[{},{},{},{},{}]"));
        assertEquals(5, min.getCount());
    }

    @Test
    public void cartSectionsFollowTheSupplier() {
        // Two items share a supplier and the third has another, so with sections on the first two
        // share a header id and the third differs; once sections are off, all items are expected
        // under one id.
        CartItem[] items = gson.fromJson("[{\"supplier\":{\"name\":\"Calvinia\",\"priority\":0}},{\"supplier\":{\"name\":\"Calvinia\",\"priority\":0}},"
                + "{\"supplier\":{\"name\":\"Loja\",\"priority\":2}}]", CartItem[].class);
        CartAdapter adapter = new CartAdapter();
        adapter.setCartItens(Arrays.asList(items));

        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertNotEquals(adapter.getHeaderId(1), adapter.getHeaderId(2));

        adapter.setHeaderSection(false);
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(2));
    }
}

/*
 * Builds a promotion screen out of server-supplied building blocks. Once injection is done, the
 * controller is asked to load the blocks for the promotion key passed in the intent. updateUI then
 * receives the list, keeps it, and appends one view per block. When the configuration changes, the
 * layout and the block strategy are recreated and the kept list is rendered again, so the blocks
 * are not fetched a second time. On tablets the scroll view is resized to fit the product detail
 * pane.
 */
package br.com.calvinia.activity;

import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import br.com.calvinia.R;
import br.com.calvinia.constants.Activities;
import br.com.calvinia.controller.PromotionController;
import br.com.calvinia.rest.model.BuildingBlock;
import br.com.calvinia.strategy.BuildingBlockStrategy;
import br.com.calvinia.strategy.BuildingBlockStrategy_;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_promotion)
@OptionsMenu({R.menu.search, R.menu.cart})
public class PromotionActivity extends AbstractProductDetailActivity {

    // bean
    @Bean PromotionController promotionController;
    @Bean BuildingBlockStrategy buildingBlockStrategy;
    
    // extra
    @Extra String keyPromotion;
    
    // view
    @ViewById ScrollView scrollContent;
    @ViewById(R.id.promotion_content) LinearLayout content;
    @OptionsMenuItem MenuItem actionSearchMenu;
    @OptionsMenuItem MenuItem actionCartMenu;
    
    // Last list handed to updateUI; stays null until the first load completes, and
    // onConfigurationChanged uses it to tell whether there is anything to redraw.
    private List<BuildingBlock> buildingBlocks;
    
    // methods
    
    @AfterViews void afterViews() {
        if(isTablet()) {
            adjustProductDetailView(this.scrollContent);
        }
    }
    
    // Runs before the views are bound, so the request starts as early as possible; the blocks are
    // drawn only when updateUI is called with the result.
    @AfterInject void afterInject() {
        promotionController.loadBuildingBlocks(keyPromotion);
    }
    
    @Override
    public String activityNameForTracking() {
        return Activities.PROMOTION.identifier();
    }

    // Views are appended to whatever content already holds, so calling this twice on the same
    // layout would show every block twice; onConfigurationChanged clears content first for that
    // reason.
    public void updateUI(List<BuildingBlock> blocos) {
        this.buildingBlocks = blocos;
        
        for (BuildingBlock block : this.buildingBlocks) {
            // Only these four block types are rendered; a block of any other type is skipped
            // silently and adds no view.
            if (block.getType().equals("category") || block.getType().equals("slider") || block.getType().equals("grid") || block.getType().equals("banner")) {
                content.addView(this.buildingBlockStrategy.build(block));
            }
        }
        // Closes the loading dialog even when no block matched, so an empty promotion does not
        // leave the screen blocked.
        hideDialog();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The old container is emptied before the layout is replaced, so views built for the
        // previous orientation are not kept alive by it.
        content.removeAllViews();
        // A fresh strategy instance is taken from the generated class for this activity, so new
        // block views are built against the new configuration.
        buildingBlockStrategy = BuildingBlockStrategy_.getInstance_(this);
        // In the generated subclass, setContentView binds the view fields again, so content refers
        // to the new layout's container from here on.
        setContentView(R.layout.activity_promotion);
        super.onConfigurationChanged(newConfig);
        // Rebuilds from the cached list once it has come; blocks still loading are added to the
        // new layout by updateUI when they arrive.
        if (this.buildingBlocks != null) {
            updateUI(this.buildingBlocks);
        }
    }

    // Left empty on purpose; the search and cart items are set up in onCreateOptionsMenu instead.
    @Override
    protected void adjustMenu(boolean menuOpenedProduct) {
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        this.menu.adjustSearchMenu(menu, actionSearchMenu);
        this.menu.adjustCartMenu(menu, actionCartMenu);
        return result;
    }
}

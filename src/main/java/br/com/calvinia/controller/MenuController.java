package br.com.calvinia.controller;

import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.activity.menu.DrawerMenu;
import br.com.calvinia.controller.api.BaseController;
import br.com.calvinia.rest.model.Category;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * Loads the category tree shown in the drawer into the shared menu holder, once per app start.
 */
@EBean
public class MenuController extends BaseController {

    @Background
    public void loadMenu() {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                // updateMenu only posts to the UI thread, so the categories may not be set yet
                // when the flag below is written.
                updateMenu(http().getCategories(DrawerMenu.DEFAULT_MAX_DEEP));
                // Set only when getCategories returned. A failed call leaves the flag false.
                prefs().loadedMenu().put(true);
            }
        });
    }

    /**
     * The drawer's list counts the categories whenever it lays out, so they change on the UI
     * thread, in the same step as its adapter.
     */
    @UiThread
    void updateMenu(List<Category> categories) {
        activity.getHolder().setCategories(categories);
        // Redraws the drawer after its categories changed.
        activity.refreshMenu();
    }
}

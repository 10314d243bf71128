package br.com.calvinia.controller;

import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.activity.menu.DrawerMenu;
import br.com.calvinia.controller.api.BaseController;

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
                activity.getHolder().setCategories(http().getCategories(DrawerMenu.DEFAULT_MAX_DEEP));
                prefs().loadedMenu().put(true);
                updateMenu();
            }
        });
    }

    @UiThread
    void updateMenu() {
        activity.refreshMenu();
    }
}

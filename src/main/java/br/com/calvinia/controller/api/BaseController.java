/*
 * Base for controller beans that reach the HTTP, HTTPS and card-payment clients, tracking and
 * preferences through the activity they were created in. Each accessor asks the injected activity
 * on every call, so none of them works before injection has set activity.
 */
package br.com.calvinia.controller.api;

import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.rest.HttpAPI;
import br.com.calvinia.rest.HttpsAPI;
import br.com.calvinia.rest.Rest;
import br.com.calvinia.rest.pci.PciApi;
import br.com.calvinia.tracking.Trigger;
import br.com.calvinia.utils.Preferences_;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public abstract class BaseController {

    /**
     * Filled with the root context when it is a BaseActivity; every accessor below dereferences
     * it.
     */
    @RootContext
    protected BaseActivity activity;

    @Bean
    protected Rest rest;

    protected HttpAPI http() {
        return activity.httpClient();
    }

    protected HttpsAPI https() {
        return activity.httpsClient();
    }

    protected PciApi pciApi(){
        return activity.pciClient();
    }

    protected Trigger track() {
        return activity.track();
    }

    protected Preferences_ prefs() {
        return activity.getPrefs();
    }
}

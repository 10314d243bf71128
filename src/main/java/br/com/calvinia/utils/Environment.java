/*
 * Exposes build configuration read from resources as one shared bean: API and image URLs, API
 * credentials, a log level and a dev flag. The fields are filled in by the generated subclass. The
 * dev flag chooses which tag manager container resource getGTMId returns.
 */
package br.com.calvinia.utils;

import br.com.calvinia.R;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.BooleanRes;
import org.androidannotations.annotations.res.StringRes;

import retrofit.RestAdapter;

@EBean(scope = EBean.Scope.Singleton)
public class Environment {
    @StringRes
    String apiLoglevel;
    @StringRes
    String apiPassword;
    @StringRes
    String pciUrl;
    @StringRes
    String apiUsername;
    @StringRes
    String bobApiUrl;
    @StringRes
    String imagesUrl;
    @BooleanRes
    Boolean isDev;

    public String apiUrl(){
        return bobApiUrl;
    }

    public String pciUrl(){
        return pciUrl;
    }

    public String imagesUrl(){
        return imagesUrl;
    }

    public int getGTMId() {
        return this.isDev() ? R.raw.gtm_mtpldp : R.raw.gtm_wp4x2q_v8;
    }

    /**
     * valueOf throws for a null or unknown name and the catch absorbs it, so any value other than
     * an exact LogLevel name gives BASIC.
     */
    public RestAdapter.LogLevel getApiLoglevel() {
        try {
            RestAdapter.LogLevel level = RestAdapter.LogLevel.valueOf(this.apiLoglevel);
            if (level != null) {
                return level;
            }
        } catch (Exception e) {
        }
        return RestAdapter.LogLevel.BASIC;
    }

    public String getApiUsername() {
        return apiUsername;
    }

    public void setApiUsername(String apiUsername) {
        this.apiUsername = apiUsername;
    }

    public String getApiPassword() {
        return apiPassword;
    }

    public void setApiPassword(String apiPassword) {
        this.apiPassword = apiPassword;
    }

    /**
     * getGTMId unboxes this, so the flag must be loaded first.
     */
    public Boolean isDev() {
        return this.isDev;
    }

}

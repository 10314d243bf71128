/*
 * Holds the app's single set of Retrofit clients and builds them once, after injection. Three
 * adapters share one RestHttpClient: https for account and cart calls, plain http for catalog
 * reads, and a PCI endpoint taken from Environment. The http and https adapters share one Gson.
 * Every adapter routes failures through handleError, which forwards them to the BaseActivity last
 * passed to adjustBaseActivityContext, so an activity must be registered before any call can fail.
 */
package br.com.calvinia.rest;

import android.content.Context;

import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.rest.pci.PciApi;
import br.com.calvinia.utils.Environment;
import br.com.calvinia.utils.Preferences_;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.converter.GsonConverter;

@EBean(scope = EBean.Scope.Singleton)
public class Rest implements ErrorHandler {

    @RootContext
    Context context;

    @Bean
    Environment environment;

    @Pref
    protected Preferences_ prefs;

    private HttpAPI httpAPI;

    private PciApi mPciApi;

    private HttpsAPI httpsAPI;

    private RestAdapter httpsAdapter;

    private RestAdapter httpAdapter;

    /**
     * This Gson is shared by the http and https converters and exposed through getGson. The PCI
     * adapter builds its own.
     */
    private final Gson gson = new Gson();

    private BaseActivity baseActivity;

    /**
     * Runs once, after context, environment and prefs are set. The interceptors read prefs on
     * every request, so the token sent is the one stored at request time, not at build time.
     */
    @AfterInject
    void afterInjection() {

        final RestHttpClient httpClient = new RestHttpClient(context,environment);
        GsonConverter gsonConverter = new GsonConverter(gson);
        RestAdapter.LogLevel logLevel = environment.getApiLoglevel();
        RequestInterceptor interceptor = new RequestInterceptor() {

            @Override
            public void intercept(RequestFacade requestFacade) {

                requestFacade.addHeader("Accept", "application/vnd.calvinia.v2.3+json");

                // Read on each request, so a login or logout takes effect without rebuilding the
                // adapters. A null or empty token sends no header.
                final String token = prefs.sessionToken().get();
                if (token != null && !token.isEmpty()) {
                    requestFacade.addHeader("calvinia-api-user-token", token);
                }

                requestFacade.addHeader("Api-Client-Identification", CustomHeaders.generateHeaders(context));

            }
        };
        // Used only by the plain http adapter. It never adds the session token, so requests
        // through HttpAPI carry no user token.
        RequestInterceptor plainInterceptor = new RequestInterceptor() {

            @Override
            public void intercept(RequestFacade requestFacade) {

                requestFacade.addHeader("Accept", "application/vnd.calvinia.v2.3+json");

                requestFacade.addHeader("Api-Client-Identification", CustomHeaders.generateHeaders(context));

            }
        };

        httpsAdapter = new RestAdapter.Builder()
                .setEndpoint("https://" + environment.apiUrl())
                .setClient(httpClient)
                .setConverter(gsonConverter)
                .setLogLevel(logLevel)
                .setRequestInterceptor(interceptor)
                .setErrorHandler(this)
                .build();

        httpsAPI = httpsAdapter.create(HttpsAPI.class);

        httpAdapter = new RestAdapter.Builder()
                .setEndpoint("http://" + environment.apiUrl())
                .setClient(httpClient)
                .setConverter(gsonConverter)
                .setLogLevel(logLevel)
                .setRequestInterceptor(plainInterceptor)
                .setErrorHandler(this)
                .build();

        httpAPI = httpAdapter.create(HttpAPI.class);



        mPciApi = new RestAdapter.Builder()
                .setEndpoint(environment.pciUrl())
                .setClient(httpClient)
                .setConverter(new GsonConverter(new GsonBuilder().disableHtmlEscaping().create()))
                .setLogLevel(logLevel)
                .setRequestInterceptor(interceptor)
                .setErrorHandler(this)
                .build().create(PciApi.class);

    }

    /**
     * handleError forwards to whichever activity was set here last.
     */
    public void adjustBaseActivityContext(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public HttpsAPI httpsClient() {
        return httpsAPI;

    }

    public HttpAPI httpClient() {
        return httpAPI;
    }

    public PciApi pciClient() {
        return mPciApi;
    }

    /**
     * Retrofit throws whatever the activity returns to the caller of the interface method.
     */
    @Override
    public Throwable handleError(RetrofitError cause) {
        return baseActivity.handleError(cause);
    }

    public Gson getGson() {
        return gson;
    }

    public HttpsAPI getHttpsAPI() {
        return httpsAPI;
    }

    /**
     * Swapping a client here leaves the adapters unchanged, so getHttpsAdapter still returns the
     * adapter built in afterInjection.
     */
    public void setHttpsAPI(HttpsAPI httpsAPI) {
        this.httpsAPI = httpsAPI;
    }

    public HttpAPI getHttpAPI() {
        return httpAPI;
    }

    public void setHttpAPI(HttpAPI httpAPI) {
        this.httpAPI = httpAPI;
    }

    public RestAdapter getHttpAdapter() {
        return httpAdapter;
    }

    public RestAdapter getHttpsAdapter() {
        return httpsAdapter;
    }

}

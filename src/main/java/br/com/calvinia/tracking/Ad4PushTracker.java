/*
 * Translates tracker callbacks into Ad4Push device info updates. Each method fills a Bundle with
 * one to three string keys and hands it to updateDeviceInfo through send, which returns this. The
 * activity start and stop calls pass the activity's lifecycle to the A4S instance.
 */
package br.com.calvinia.tracking;

import android.os.Bundle;

import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.constants.Keys;
import br.com.calvinia.rest.model.CheckoutOrder;
import br.com.calvinia.rest.model.CheckoutResult;
import br.com.calvinia.rest.model.Customer;
import br.com.calvinia.rest.model.ShippingMethod;
import br.com.calvinia.utils.Preferences_;

import com.ad4screen.sdk.A4S;
import com.adjust.sdk.AdjustAttribution;
import com.parse.ParseInstallation;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.EBean;

/**
 * Writes device info fields on Ad4Push, which segments push campaigns by them (an abandoned cart,
 * the last purchase, the customer). Each key holds only the latest value sent. Dates travel as
 * "yyyy-MM-dd HH:mm:ss zzz".
 */
@EBean
public class Ad4PushTracker extends EmptyTracker {

    public void onStartActivity(BaseActivity activity) {
        A4S.get(activity).startActivity(activity);
    }

    public void onStopActivity(BaseActivity activity) {
        A4S.get(activity).stopActivity(activity);
    }

    @Override
    public GenericTracker login(Customer customer, Keys.LoginLocation location) {
        // Login, register and updateUser all write the same three keys through sendUser, so the
        // latest of them wins.
        return sendUser(customer);
    }

    @Override
    public GenericTracker register(Customer customer) {
        return sendUser(customer);
    }

    @Override
    public GenericTracker updateUser(Customer customer) {
        return sendUser(customer);
    }

    private GenericTracker sendUser(Customer customer) {
        Bundle info = new Bundle();
        info.putString("customerId", customer.getId());
        info.putString("name", customer.getFirstName());
        info.putString("gender", customer.getGender());
        return send(info);
    }

    @Override
    public GenericTracker transaction(CheckoutOrder order, ShippingMethod shippingMethod, CheckoutResult result) {
        Bundle info = new Bundle();
        // The date is the moment this runs, not a date from the order. purchase is the grand total
        // text as the shipping method holds it, and order and result are not read.
        info.putString("lastOrderDate", format(new Date()));
        info.putString("purchase", shippingMethod.getGrandTotal());
        return send(info);
    }

    /**
     * Trigger.clearLastAbandonedCart sends an all-zero date to mean "no abandoned cart".
     */
    @Override
    public GenericTracker lastAbandonedCart(String date) {
        Bundle info = new Bundle();
        // The date text is stored as given, with no formatting, so the caller must already send it
        // in the shared pattern.
        info.putString("lastAbandonedCartDate", date);
        return send(info);
    }

    public GenericTracker lastOpenPush(Date date) {
        Bundle info = new Bundle();
        info.putString("lastOpenPush", format(date));
        return send(info);
    }

    @Override
    public GenericTracker lastFilterHome() {
        Bundle info = new Bundle();
        // Sends the value saved in the app preferences, so this reports whichever home filter was
        // stored last.
        info.putString("lastFilterHome", new Preferences_(getContext()).lastFilterHome().get());
        return send(info);
    }

    /**
     * Links this device to its Parse installation once that is saved.
     */
    @Override
    public GenericTracker parseUser() {
        Bundle info = new Bundle();
        info.putString("parseInstallationId", ParseInstallation.getCurrentInstallation().getInstallationId());
        return send(info);
    }

    @Override
    public GenericTracker install(AdjustAttribution attribution) {
        Bundle info = new Bundle();
        info.putString("installNetwork", attribution.network);
        info.putString("installCampaign", attribution.campaign);
        return send(info);
    }

    private String format(Date date) {
        // A new formatter per call shares no state between threads. It uses the device's default
        // locale and time zone, and zzz writes the zone's short name.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz").format(date);
    }

    private GenericTracker send(Bundle info) {
        A4S.get(getContext()).updateDeviceInfo(info);
        return this;
    }
}

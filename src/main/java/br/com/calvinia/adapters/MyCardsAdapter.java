/*
 * Turns a list of saved credit cards into list rows and redraws the list view as soon as a new
 * card list is set.
 */
package br.com.calvinia.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.calvinia.rest.model.CreditCardVO;
import br.com.calvinia.view.custom.MyCreditCardItemView;
import br.com.calvinia.view.custom.MyCreditCardItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Saved credit cards of the account; the list is attached before the cards arrive.
 */
@EBean
public class MyCardsAdapter extends BaseAdapter {

    @RootContext
    Context context;

    /**
     * Empty until setCreditCards is called, so an attached list shows no rows instead of failing.
     */
    private List<CreditCardVO> creditCards = new ArrayList<CreditCardVO>();

    public void setCreditCards(List<CreditCardVO> creditCards) {
        this.creditCards = creditCards;
        // Notifies here so callers only need to hand in the cards; without it the list would keep
        // showing the previous count.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return creditCards.size();
    }

    @Override
    public CreditCardVO getItem(int position) {
        return creditCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyCreditCardItemView view = convertView == null ? MyCreditCardItemView_.build(context) : (MyCreditCardItemView) convertView;
        // The row's bind fills it and returns the view that is handed back to the list.
        return view.bind(getItem(position));
    }
}

/*
 * Footer of the order summary showing the freight: the zero strings get a fixed label in orange,
 * any other value is formatted as money in the layout's own colour. The first bind saves that
 * colour so later binds can restore it after a free freight has turned the text orange.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.utils.Finance;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EViewGroup(R.layout.section_footer_order_resume)
public class SectionFooterOrderResumeView extends LinearLayout {

    @Bean
    Finance finance;

    @ViewById
    TextView freightValue;

    /**
     * A resolved colour value, not a resource id, set when the view is constructed.
     */
    @ColorRes
    int orange;

    /**
     * The layout's own colour for a paid value, kept before the free branch first sets orange.
     */
    private ColorStateList paidColor;

    public SectionFooterOrderResumeView(Context context) {
        super(context);
    }

    public SectionFooterOrderResumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionFooterOrderResumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(String freight) {
        // Saved only on the first bind, before this class changes the colour.
        if (paidColor == null) {
            paidColor = freightValue.getTextColors();
        }
        // Only the exact strings "0" and "0.00" count as free; "0.0" or any other string goes
        // through finance.format.
        if ("0".equals(freight) || "0.00".equals(freight)) {
            freightValue.setText("GRÁTIS");
            freightValue.setTextColor(orange);
        } else {
            freightValue.setText(finance.format(freight));
            freightValue.setTextColor(paidColor);
        }
    }
}

package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.utils.Finance;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

/**
 * Footer that shows the order freight value.
 */
@EViewGroup(R.layout.section_footer_order_resume)
public class SectionFooterOrderResumeView extends LinearLayout {

    @Bean
    Finance finance;

    @ViewById
    TextView freightValue;

    @ColorRes
    int orange;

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
        // Only the exact strings "0" and "0.00" count as free; "0.0" or null fall through to the
        // formatter.
        if ("0".equals(freight) || "0.00".equals(freight)) {
            freightValue.setText("GRÁTIS");
            // The colour is set only in the free branch, so a reused view keeps orange after later
            // showing a paid value.
            freightValue.setTextColor(orange);
        } else {
            freightValue.setText(finance.format(freight));
        }
    }
}

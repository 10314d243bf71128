/*
 * A concrete form field built from R.layout.form_viewgroup_item. init_ registers the instance on
 * its own OnViewChangedNotifier and loads the mandatoryField text, and onFinishInflate inflates
 * the layout once and fires that notifier. onViewChanged then binds campo, labelLayout, dataLayout
 * and erro, routes touches on campo to touchForm, and calls adjustViews. The build methods call
 * onFinishInflate directly, so instances made in code are ready when they are returned.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IdentificationViewGroup_
        extends IdentificationViewGroup
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IdentificationViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public IdentificationViewGroup_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static IdentificationViewGroup build(Context context, AttributeSet attrs) {
        IdentificationViewGroup_ instance = new IdentificationViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflation runs only on the first call; later calls still reach the parent's
        // onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.form_viewgroup_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier_ =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getContext().getResources();
        // Loaded in the constructor, so the text is set before onFinishInflate binds the views.
        mandatoryField = resources_.getString(R.string.registration_mandatory_field);
        // Restores the notifier that was current before, so other views built afterwards are not
        // registered here.
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static IdentificationViewGroup build(Context context, AttributeSet attrs, int defStyleAttr) {
        IdentificationViewGroup_ instance = new IdentificationViewGroup_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        campo = (EditText) hasViews.findViewById(R.id.campo);
        labelLayout = (LinearLayout) hasViews.findViewById(R.id.label_layout);
        dataLayout = (LinearLayout) hasViews.findViewById(R.id.data_layout);
        erro = (TextView) hasViews.findViewById(R.id.erro);
        // The touch listener is attached only when the layout has campo; the boolean from
        // touchForm decides whether the touch is consumed.
        if (campo != null) {
            campo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return IdentificationViewGroup_.this.touchForm(event);
                }
            });
        }
        // Runs after all four lookups, so adjustViews sees the bound fields.
        adjustViews();
    }

}

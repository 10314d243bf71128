/*
 * A concrete masked form field built from R.layout.form_viewgroup_maskeditem. The constructor runs
 * init_, which registers the instance on its own OnViewChangedNotifier. onFinishInflate inflates
 * the layout once and fires that notifier. onViewChanged then binds the mandatory marker, the
 * MaskedEditText, the error view and the title view, and it routes touches on the field to
 * touchForm. build calls onFinishInflate directly for instances made in code.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.utils.MaskedEditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MaskedViewGroup_
        extends MaskedViewGroup
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MaskedViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static MaskedViewGroup build(Context context, AttributeSet attrs) {
        MaskedViewGroup_ instance = new MaskedViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflation runs only on the first call; every call still reaches the parent's
        // onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.form_viewgroup_maskeditem, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier_ =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textMandatory = (TextView) hasViews.findViewById(R.id.mandatory);
        // The campo view in this layout must be a MaskedEditText, or this cast throws
        // ClassCastException.
        textField = (MaskedEditText) hasViews.findViewById(R.id.campo);
        textError = (TextView) hasViews.findViewById(R.id.erro);
        textTitle = (TextView) hasViews.findViewById(R.id.texto);
        if (textField != null) {
            textField.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return MaskedViewGroup_.this.touchForm(event);
                }
            });
        }
        // The default error text is applied only after textError has been looked up.
        setDefaultTextError();
    }

}

/*
 * AndroidAnnotations subclass that performs the wiring GenericFormViewGroup declares through
 * annotations. The constructor runs init_, which loads string resources and registers this
 * instance for view-change callbacks. onFinishInflate then inflates form_viewgroup_item into the
 * view once and fires onViewChanged. That binds the child fields, attaches the touch handlers and
 * finally calls adjustViews. setText is rerouted through a main-thread Handler.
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

public final class GenericFormViewGroup_
        extends GenericFormViewGroup
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Keeps inflation to a single pass even if onFinishInflate is called more than once; build
     * calls it directly for views created in code.
     */
    private boolean alreadyInflated_ = false;

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    private android.os.Handler handler_ = new android.os.Handler(android.os.Looper.getMainLooper());

    public GenericFormViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();

    }

    public static GenericFormViewGroup build(Context context, AttributeSet attrs) {
        GenericFormViewGroup_ instance = new GenericFormViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.form_viewgroup_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is swapped in only while registering, and the previous one is
        // restored afterwards. The listener is thus attached to this view's notifier alone.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getContext().getResources();
        // Strings are loaded here, before inflation, so mandatoryField is ready when adjustViews
        // sets the error text.
        mandatoryField = resources_.getString(R.string.registration_mandatory_field);
        onlyLetters = resources_.getString(R.string.only_letters);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // The fields are bound before adjustViews runs at the end, since adjustViews reads campo
        // and erro.
        dataLayout = ((LinearLayout) hasViews.findViewById(R.id.data_layout));
        campo = ((EditText) hasViews.findViewById(R.id.campo));
        erro = ((TextView) hasViews.findViewById(R.id.erro));
        labelLayout = ((LinearLayout) hasViews.findViewById(R.id.label_layout));
        {
            View view = hasViews.findViewById(R.id.campo);
            if (view != null) {
                view.setOnTouchListener(new View.OnTouchListener() {


                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Passes on touchForm's false result, so the field still handles the touch
                        // itself.
                        return GenericFormViewGroup_.this.touchForm(motionEvent);
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.form_item_layout);
            if (view != null) {
                view.setOnTouchListener(new View.OnTouchListener() {


                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        GenericFormViewGroup_.this.onTouch(motionEvent);
                        // Returning true consumes touches on the row layout after campo has been
                        // focused.
                        return true;
                    }

                });
            }
        }
        adjustViews();
    }

    @Override
    public void setText(final String text) {
        // The text is always posted, even from the main thread, so it is applied later; getValue
        // called right after setText still returns the old text.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                GenericFormViewGroup_.super.setText(text);
            }

        }
        );
    }

}

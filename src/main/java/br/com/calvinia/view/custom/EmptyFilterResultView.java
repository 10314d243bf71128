/*
 * Layout shown when a filtered catalog has no results. Once its views are bound it sets Roboto
 * fonts on the two message lines and on the edit-filter link. A tap on the link posts a
 * GoCatalogFilter event on the default EventBus, leaving the reaction to whatever subscribes to
 * it.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.bus.Event;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_group_empty_filter_result)
public class EmptyFilterResultView extends LinearLayout {

	@ViewById
	TextView firstLineMessage;
	@ViewById
	TextView secondLineMessage;
	@ViewById
	TextView linkEditFilter;
	
	public EmptyFilterResultView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public EmptyFilterResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyFilterResultView(Context context) {
        super(context);
    }
	
	@AfterViews
	void afterViews() {
		adjustFonts();
	}
	
	void adjustFonts() {
		// Both font files are read from the app's assets/fonts folder on every call; the light
		// face goes to the messages and the regular face to the link.
		Typeface robotoLight = Typeface.createFromAsset(getContext().getAssets(),"fonts/Roboto-Light.ttf");
		Typeface robotoRegular = Typeface.createFromAsset(getContext().getAssets(),"fonts/Roboto-Regular.ttf");
		
		firstLineMessage.setTypeface(robotoLight);
		secondLineMessage.setTypeface(robotoLight);
		linkEditFilter.setTypeface(robotoRegular);
	}
	
	@Click(R.id.link_edit_filter)
	void goFilter(){
		// The view only posts the event and holds no reference to the screen that handles
		// filtering.
		EventBus.getDefault().post(new Event.GoCatalogFilter());

	}
}

/*
 * Base for account screens: child views whose home finishes them, with no screen name, so resume
 * tracking is skipped.
 */
package br.com.calvinia.activity.api;

import org.androidannotations.annotations.EActivity;

@EActivity
public abstract class BaseMyAccountActivity extends BaseSearchMenuActivity {
	
	@Override
	public String activityNameForTracking() {
	
		return null;
	}
	
	@Override
	public boolean isChildView() {
		
		return true;
	}
	
}

/*
 * Screen whose OK button starts HomeActivity; it gives no tracking name and reports itself as a
 * child view.
 */
package br.com.calvinia.activity;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_no_connection)
public class NoConnectionActivity extends BaseActivity {

		@Click(R.id.button_ok)
		void onReconnectclick() {
			HomeActivity_.intent(this).start();
		}

		@Override
		public String activityNameForTracking() {
			return null;
		}
		
		@Override
		public boolean isChildView() {
			return true;
		}
}

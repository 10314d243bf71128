package br.com.calvinia.activity.help.freight;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import br.com.calvinia.R;

/**
 * The freight rules as text. Started with a plain Intent, so it is not an AndroidAnnotations
 * activity and has no drawer.
 */
public class FreightRulesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_rules);
        // The layout must hold a Toolbar with id toolbar. Without it the action bar is null and
        // the next lines fail.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.navigation_freight_rules);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up just finishes, which returns to whichever screen started this one.
        finish();
        return true;
    }
}

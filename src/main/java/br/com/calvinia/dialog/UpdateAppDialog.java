/*
 * Info dialog whose OK button opens the download link stored in the string resources, for example
 * to update the app.
 */
package br.com.calvinia.dialog;

import android.content.Intent;
import android.net.Uri;

import br.com.calvinia.R;
import br.com.calvinia.dialog.api.InfoDialog;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.dialog_info)
public class UpdateAppDialog extends InfoDialog {

    @StringRes
    String shareDownloadLink;

    @Override
    protected int okStringId() {
        return R.string.version_button;
    }

    @Override
    protected void performOk() {
        Intent viewIntent =
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse(shareDownloadLink));
        // The ACTION_VIEW intent lets the system pick an app, such as a browser or store, that can
        // handle the URI.
        this.startActivity(viewIntent);
    }
}

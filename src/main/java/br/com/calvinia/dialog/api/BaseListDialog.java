/*
 * List picker dialog. The caller supplies the strings and a selection handler before showing it.
 * After the views exist, the strings go into an injected adapter. Subclasses can override the
 * title, text color and gravity hooks, where 0 means keep the default. A tap passes the chosen
 * string and its position to the handler, then closes the dialog.
 */
package br.com.calvinia.dialog.api;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.adapters.DialogListItemAdapter;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_list)
public class BaseListDialog extends BaseDialogFragment {

    @ViewById
    protected ListView dialogList;

    @ViewById
    protected TextView dialogTitle;

    @Bean
    protected DialogListItemAdapter adapter;

    private List<String> listData;

    /**
     * Serializable handler called once per selection. It must be set before the user can tap, or
     * the click throws NullPointerException.
     */
    private ListDialogHandler handler;

    /**
     * Read in onCreate, so setCancelDialogAble only takes effect if it is called before the dialog
     * is shown.
     */
    private boolean cancelDialogAble = true;

    protected int titleStringId() {
        return 0;
    }

    protected int textColor() {
        return 0;
    }

    protected int gravity() {
        return 0;
    }

    public BaseListDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(isCancelDialogAble());
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @AfterViews
    protected void afterViews() {
        // listData must be set before the views are built, because this is the only point where it
        // reaches the adapter.
        adapter.setListData(listData);
        if (textColor() != 0) {
            adapter.setTextColor(textColor());
        }

        if (gravity() != 0) {
            adapter.setGravity(gravity());
        }
        dialogList.setAdapter(adapter);

        if (titleStringId() != 0) {
            // The title is set only for a non-zero id, so the layout's own title text shows
            // otherwise.
            dialogTitle.setText(getActivity().getString(titleStringId()));
        }
    }

    @ItemClick
    protected void dialogList(String item) {
        // indexOf returns the first match, so with duplicates such as ["P","M","P"], tapping the
        // third row reports index 0.
        handler.doOnSelect(item, listData.indexOf(item));
        dismiss();
    }

    public List<String> getListData() {
        return listData;
    }

    public void setListData(List<String> listData) {
        this.listData = listData;
    }

    public ListDialogHandler getHandler() {
        return handler;
    }

    public void setHandler(ListDialogHandler handler) {
        this.handler = handler;
    }

    private boolean isCancelDialogAble() {
        return cancelDialogAble;
    }

    public void setCancelDialogAble(boolean dialogCancel) {
        this.cancelDialogAble = dialogCancel;
    }

    public interface ListDialogHandler extends Serializable {
        void doOnSelect(String item, int index);
    }
}

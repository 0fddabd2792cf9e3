// Stand-in for the support library's AlertDialog: a thin subclass of the framework dialog.
package android.support.v7.app;

import android.content.Context;
import android.view.View;

/**
 * Extends the framework dialog in this stub, while the support library's AlertDialog extends
 * AppCompatDialog.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private final int themeResId;
        private boolean cancelable = true;
        private View view;

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context, themeResId);
            dialog.setCancelable(cancelable);
            if (view != null) {
                dialog.setView(view);
            }
            return dialog;
        }
    }
}

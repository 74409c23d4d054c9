// Stand-in for the SwipeDialog library: a plain Dialog.
package com.torvarel.myron.library;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class SwipeDialog extends Dialog {
    public SwipeDialog(Context context) {
        super(context);
    }

    public SwipeDialog(Context context, int theme) {
        super(context, theme);
    }

    protected SwipeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}

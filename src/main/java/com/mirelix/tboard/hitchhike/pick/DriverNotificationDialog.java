/*
 * Swipe-dismissable dialog that shows one ride request: the rider's nickname, mobile number and
 * the start and end addresses. onCreate inflates the layout, binds the views and then fills them
 * from the CallcarBean. Because onCreate reads that bean, the dialog has to be built with the
 * constructor that takes one.
 */
package com.mirelix.tboard.hitchhike.pick;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torvarel.myron.library.SwipeDialog;
import com.mirelix.bike.R;
import com.mirelix.tboard.hitchhike.bean.CallcarBean;

public class DriverNotificationDialog extends SwipeDialog {
    @Bind(R.id.nickname)
    TextView nicknameView;
    @Bind(R.id.mobile)
    TextView mobileView;
    @Bind(R.id.from_address)
    TextView fromAddressView;
    @Bind(R.id.to_address)
    TextView toAddressView;
    @Bind(R.id.btn_accept)
    Button acceptBtn;

    private CallcarBean mCallcarBean;

    public DriverNotificationDialog(Context context) {
        super(context);
    }

    /**
     * This is the only constructor that stores the bean onCreate reads. The others leave
     * mCallcarBean null.
     */
    public DriverNotificationDialog(Context context, CallcarBean callcarBean) {
        super(context);
        mCallcarBean = callcarBean;
    }

    public DriverNotificationDialog(Context context, int theme) {
        super(context, theme);
    }

    protected DriverNotificationDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_callcar_driver_notification);
        // Must come after setContentView, because the bound views live in that layout. The setText
        // calls below depend on it.
        ButterKnife.bind(this);
        nicknameView.setText(mCallcarBean.nickname);
        mobileView.setText(mCallcarBean.mobile);
        fromAddressView.setText(mCallcarBean.fromaddress);
        toAddressView.setText(mCallcarBean.toaddress);
    }
}

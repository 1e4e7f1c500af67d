/*
 * Starts a home-delivery purchase from RxData. Delivery-platform orders with more than one drug go
 * to the quantity screen, and single-drug ones open the platform page directly. All other orders
 * go to the common checkout with the order id and cart URL. showTipToBuy shows a confirm dialog
 * whose next button runs doBuy.
 */
package com.galmenix.android.sdk.module.drug;

import android.content.Context;
import android.view.View;

import com.galmenix.android.sdk.module.drug.ele.Ele;
import com.galmenix.android.sdk.module.drug.otherCp.CommonCp;
import com.galmenix.android.sdk.module.drug.rx.RxData;
import com.galmenix.android.sdk.uikit.widget.dialog.HHAuthDialog;
import com.orhanobut.logger.Logger;

/**
 * 到家购买
 */
public class Buy {

    public static void doBuy(Context context,RxData data) {
        try {
            if (data.isEle) {
                if (data.mDrugCount > 1) {
                    UpdateCountAct.start(context, data);
                } else {
                    Ele.buy(context, data.mEleData);
                }
            } else {
                CommonCp.buy(context, data.mDrugOrderId, data.cartUrl, true);
            }
        } catch (Exception e) {
            // Any exception, including one caused by a null data, is only logged.
            Logger.e("doBuy error:"+e.getMessage());
        }
    }

    public static void showTipToBuy(Context context,RxData data,View.OnClickListener listener) {
        new HHAuthDialog.HHAuthDialogBuilder(context)
                .setCancelListener(listener)
                .setNextListener(v -> doBuy(context,data))
                .build()
                .show();
    }
}

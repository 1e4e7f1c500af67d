/*
 * Serializable so it fits in an intent extra. isEle tells which group of fields applies: the count
 * and retail data, or the cart URL.
 */
package com.galmenix.android.sdk.module.drug.rx;

import java.io.Serializable;

/**
 * A drug order to buy: an "ele" retail order (its drug count and retail URL) or another pharmacy's
 * cart. UpdateCountAct gets it as its "data" extra.
 */
public class RxData implements Serializable {
    public boolean isEle;
    public int mDrugCount;
    public String mEleData;
    public String mDrugOrderId;
    public String cartUrl;
    public String mBtnStr;
    public long mMessageId;
}

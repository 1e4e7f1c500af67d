/*
 * Screen that asks the server to update a delivery order's drug count and then opens the purchase
 * page. start passes RxData as the "data" extra, and initData labels the button and wires it up. A
 * click posts count, order id and message id to /drug/order/updateDrugCount. The returned card
 * content is turned into a delivery URL that Ele.buy opens.
 */
package com.galmenix.android.sdk.module.drug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.HHNetErrorHelper;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.net.volley.VolleyError;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.module.card.DrugJson;
import com.galmenix.android.sdk.module.card.entity.CardMessageInfo;
import com.galmenix.android.sdk.module.drug.ele.Ele;
import com.galmenix.android.sdk.module.drug.ele.EleData;
import com.galmenix.android.sdk.module.drug.rx.RxData;
import com.galmenix.android.sdk.uikit.HHActivity;
import com.galmenix.android.sdk.uikit.widget.HHTips;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UpdateCountAct extends HHActivity {
    private RxData mRxData;
    private HHTips mTips = new HHTips();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_hh_drug_update_count_layout;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        initActionBar(findViewById(R.id.toolbar));
        initData();
    }

    private void initData() {
        // If the extra is missing or is not RxData, the button gets no label and no listener, so
        // no request can be sent.
        Object data = getIntent().getSerializableExtra("data");
        if (data instanceof RxData) {
            mRxData = (RxData) data;
            Button btn = findViewById(R.id.add_btn);
            // The format arguments are the drug count and mBtnStr, filled into the
            // hh_drug_add_count_btn_title string.
            btn.setText(getString(R.string.hh_drug_add_count_btn_title, mRxData.mDrugCount, mRxData.mBtnStr));
            btn.setOnClickListener(v -> doUpdateRequest());
        }
    }

    private void doUpdateRequest() {
        // The progress shown here is hidden by both doUpdateNext and errorTips, so each result
        // path must call hideProgress.
        mTips.showProgress(this);
        HHNetFetch.request(this,
                new UpdateCountConfig(getConfigParam()),
                this::doUpdateNext,
                this::errorTips
        );
    }

    private void doUpdateNext(CardMessageInfo info) {
        mTips.hideProgress(this);
        // A null info or a missing mRxData ends the flow silently after the progress is hidden.
        if (info != null) {
            if (mRxData != null) {
                // The card's content field is JSON for DrugJson. Its medication list becomes the
                // drug parameter of the delivery URL, which is also stored back into mRxData.
                DrugJson drugJson = new Gson().fromJson(info.content, DrugJson.class);
                mRxData.mEleData = EleData.getEleUrl(drugJson);
                Ele.buy(this, mRxData.mEleData);
            }
        }
    }

    private void errorTips(VolleyError error) {
        mTips.hideProgress(this);
        mTips.errorTips(this, HHNetErrorHelper.getMessage(this, error));
    }

    private HashMap<String, Object> getConfigParam() {
        if (mRxData == null) {
            // Fallback map with a single empty key. The button cannot reach it, because the button
            // is only wired once mRxData is set.
            return Maps.of("", "");
        }
        return Maps.of(
                "drugCount", mRxData.mDrugCount,
                "drugOrderId", mRxData.mDrugOrderId,
                "informationId", mRxData.mMessageId
        );
    }

    public static void start(Context context, RxData data) {
        Intent intent = new Intent(context, UpdateCountAct.class);
        if (data != null) {
            intent.putExtra("data", data);
        }
        context.startActivity(intent);
    }

    private static class UpdateCountConfig extends SDKNetConfig {

        public UpdateCountConfig(HashMap<String, Object> param) {
            super(param, null);
        }

        @Override
        public String serverApiPath() {
            return "/drug/order/updateDrugCount";
        }

        @Override
        public Type parserJsonType() {
            return new TypeToken<HHModel<CardMessageInfo>>(){}.getType();
        }
    }
}

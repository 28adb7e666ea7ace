/*
 * Shows a contract details screen inside the BaseActivity frame. baseSetContentView inflates the
 * details layout into mContentLayout, and initView sets the title and reveals the content.
 * getDataResult returns false and updateUi does nothing.
 */
package com.fenlavex.bsims.activity;

import android.content.Context;
import android.view.View;

import com.fenlavex.bsims.R;

public class TradeContantDeatilsActivity extends BaseActivity {
    
    private Context context;

    @Override
    public void baseSetContentView() {
        View  view = View.inflate(TradeContantDeatilsActivity.this, R.layout.crmtradecontant_details, null);
        mContentLayout.addView(view);
        context = TradeContantDeatilsActivity.this;
    }

    @Override
    public boolean getDataResult() {
        return false;
    }

    @Override
    public void updateUi() {
    }

    @Override
    public void initView() {
        mTitleTv.setText("合同详情");
        // The loading spinner and its layout are hidden and the content shown directly, with no
        // data step in between.
        mLoading.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void bindViewsListener() {
    }

}

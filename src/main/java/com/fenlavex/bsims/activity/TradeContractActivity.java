/*
 * Shows the "my contracts" screen inside the BaseActivity frame. baseSetContentView inflates the
 * list layout and keeps this activity as context. initView sets the title, builds a
 * TradeContractAdapter with a null data argument and swaps the loading view for the content.
 * getDataResult returns false.
 */
package com.fenlavex.bsims.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.adapter.TradeContractAdapter;

public class TradeContractActivity extends BaseActivity {
    
    private Context context;
    private ListView tranctor_inde_list;
    private TradeContractAdapter tradeadpter;

    @Override
    public void baseSetContentView() {
        View view = View.inflate(TradeContractActivity.this,
                R.layout.crmtradecontract_index, null);
        mContentLayout.addView(view);
        context = TradeContractActivity.this;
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
        mTitleTv.setText("我的合同");
         // Uses context, which is assigned in baseSetContentView; if initView ran first, the
         // adapter would receive null.
         tradeadpter= new TradeContractAdapter(context, null);
        mLoading.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void bindViewsListener() {
    }

}

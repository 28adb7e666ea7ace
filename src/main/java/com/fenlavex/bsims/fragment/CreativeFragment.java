/*
 * Shows a screen of ideas or suggestions, picking its layout and tab indicator from mType and
 * filling a ViewPager with an "all" page and a "my" page. onViewCreated looks up the views and
 * builds the pager adapter, then onActivityCreated attaches the adapter and starts a ThreadUtil
 * with this fragment as its UpdateCallback. execute runs getData, which fetches and parses two
 * idea lists over HTTP into mAllResultVO and mMyResultVO. executeSuccess or executeFailure then
 * passes both results to the pages through addFragment. A "home_msg" broadcast, once
 * registBroadcast has run, starts the same load again.
 */
package com.fenlavex.bsims.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.application.BSApplication;
import com.fenlavex.bsims.interfaces.UpdateCallback;
import com.fenlavex.bsims.model.IdeaResultVO;
import com.fenlavex.bsims.model.ResultVO;
import com.fenlavex.bsims.model.UserInfoResultVO;
import com.fenlavex.bsims.utils.CommonUtils;
import com.fenlavex.bsims.utils.HttpClientUtil;
import com.fenlavex.bsims.utils.ThreadUtil;
import com.fenlavex.bsims.utils.UrlUtil;
import com.fenlavex.bsims.utils.ext.CustomToast;
import com.fenlavex.bsims.view.BSCreativeIdea;
import com.fenlavex.bsims.view.BSCreativeIdeaSuggest;
import com.fenlavex.bsims.view.BSCreativeSuggest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint flags fragments with non-default constructors; the three-argument constructor also stores
 * its values in the arguments, so the fragment can still be recreated through the empty
 * constructor.
 */
@SuppressLint("ValidFragment")
public class CreativeFragment extends BaseFragment implements UpdateCallback, View.OnClickListener {

    private static final String TAG = "CollectFragment";
    /**
     * mType is compared with these codes; any other value, such as "0", selects the combined
     * idea-and-suggest layout and indicator.
     */
    public static final String IDEA = "1";
    public static final String SUGGEST = "2";

    private ViewPager mViewPager;
    private BSCreativeIdea mTopIndicator;
    private BSCreativeSuggest mSuggest;
    private BSCreativeIdeaSuggest mIdeaSuggest;

    private String mType = "1";
    private String mIsboos = "0";
    private String mIsall = "0";
    private TabPagerAdapter mPagerAdapter;

    private Activity mActivity;
    private TextView mTextView;
    private TextView mTitleTv;
    private ImageView mBackImage;

    private ResultVO mResultVO;
    private UserInfoResultVO mResultInfoVO;
    private IdeaResultVO mAllResultVO;
    private IdeaResultVO mMyResultVO;
    private TextView mLoading;
    private LinearLayout mLoadingLayout;
    private int[] mDrawableIds;
    private CharSequence[] mLabels;

    /** The system recreates the fragment with this one; onCreate reads the kept arguments. */
    public CreativeFragment() {
    }

    /**
     * Sets the fields at once and also copies them into the arguments Bundle, because only the
     * arguments come back when the system recreates the fragment.
     */
    public CreativeFragment(String type, String isboss, String isall) {
        this.mType = type;
        this.mIsboos = isboss;
        this.mIsall = isall;
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("isboss", isboss);
        args.putString("isall", isall);
        setArguments(args);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Reads the three values back from the arguments, so a recreated fragment regains them and
     * they win over any field values set earlier.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getArguments().getString("type");
        mIsboos = getArguments().getString("isboss");
        mIsall = getArguments().getString("isall");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Example: "1" inflates the idea layout, "2" the suggest layout, and "0" falls through to
        // the idea-suggest layout.
        if (IDEA.equals(mType)) {
            view = inflater.inflate(R.layout.fragment_creative_idea, container, false);
        } else if (SUGGEST.equals(mType)) {
            view = inflater.inflate(R.layout.fragment_creative_suggest, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_creative_idea_suggest, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first, because bindViewsListeners uses mBackImage, which initViews
        // finds.
        initViews(view);
        bindViewsListeners();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDisplay();
    }

    private void initViews(View view) {
        mTitleTv = (TextView) view.findViewById(R.id.txt_comm_head_activityName);
        mBackImage = (ImageView) view.findViewById(R.id.img_head_back);
        // Only the idea screen hides the back arrow; every other type shows it, and a click on it
        // finishes the activity.
        if (IDEA.equals(mType)) {
            mTitleTv.setText(R.string.tab_phone);
            mBackImage.setVisibility(View.GONE);
        } else {
            mTitleTv.setText(R.string.attendance_summary);
            mBackImage.setVisibility(View.VISIBLE);
        }
        mTextView = (TextView) view.findViewById(R.id.loading);
        mTextView.setVisibility(View.VISIBLE);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The adapter must be built after mViewPager is found, because its constructor registers
        // itself on mViewPager as the page-change listener.
        mPagerAdapter = new TabPagerAdapter(getFragmentManager());

        // Every layout uses the same top_indicator id, but its view class differs, so the cast and
        // the listener must match the layout chosen in onCreateView.
        if (IDEA.equals(mType)) {
            mTopIndicator = (BSCreativeIdea) view.findViewById(R.id.top_indicator);
            mTopIndicator.setOnTopIndicatorListener(new BSCreativeIdea.OnTopIndicatorListener() {
                @Override
                public void onIndicatorSelected(int position) {
                    mViewPager.setCurrentItem(position);
                }
            });
        } else if (SUGGEST.equals(mType)) {
            mSuggest = (BSCreativeSuggest) view.findViewById(R.id.top_indicator);
            mSuggest.setOnTopIndicatorListener(new BSCreativeSuggest.OnTopIndicatorListener() {
                @Override
                public void onIndicatorSelected(int position) {
                    mViewPager.setCurrentItem(position);
                }
            });
        } else {
            mIdeaSuggest = (BSCreativeIdeaSuggest) view.findViewById(R.id.top_indicator);
            mIdeaSuggest.setOnTopIndicatorListener(new BSCreativeIdeaSuggest.OnTopIndicatorListener() {
                @Override
                public void onIndicatorSelected(int position) {
                    mViewPager.setCurrentItem(position);
                }
            });
        }

        // This looks up the same loading id as mTextView, so both fields refer to one view.
        mLoading = (TextView) view.findViewById(R.id.loading);
        mLoadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);

    }

    private void initDisplay() {
        // The adapter starts with no pages and stays empty until the load finishes and addFragment
        // runs.
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.invalidate();
        new ThreadUtil(mActivity, this).start();
    }

    public void bindViewsListeners() {
        mBackImage.setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public String getFragmentName() {
        return TAG;
    }

    /**
     * Holds the pager's fragments in mList and keeps the tab indicator in step with page swipes.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

        private List<Fragment> mList;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            mViewPager.setOnPageChangeListener(this);
            mList = new ArrayList<Fragment>();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mList.get(position);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Highlights the tab for a swiped-to page, using whichever of the three indicators mType
         * selected in initViews.
         */
        @Override
        public void onPageSelected(int position) {
            if (IDEA.equals(mType)) {
                mTopIndicator.setTabsDisplay(mActivity, position);
            } else if (SUGGEST.equals(mType)) {
                mSuggest.setTabsDisplay(mActivity, position);
            } else {
                mIdeaSuggest.setTabsDisplay(mActivity, position);

            }
        }

        /**
         * Each call appends one "all" page and one "my" page, built from the lists getData left in
         * mAllResultVO and mMyResultVO.
         */
        public void addFragment() {
            CreativeIdeaAllFragment allPage;
            CreativeIdeaMyFragment myPage;

            // Example: with mType "0", the pages get types "1" and "2" and pass mIsall on
            // unchanged. With mType "2", both pages get "2", the all page gets isall "1" and the
            // my page gets "0".
            if ("0".equals(mType)) {
                allPage = new CreativeIdeaAllFragment(mAllResultVO, "1", mIsboos, mIsall);
                myPage = new CreativeIdeaMyFragment(mMyResultVO, "2", mIsboos, mIsall);
            } else {
                allPage = new CreativeIdeaAllFragment(mAllResultVO, mType, mIsboos, "1");
                myPage = new CreativeIdeaMyFragment(mMyResultVO, mType, mIsboos, "0");
            }
            mList.add(allPage);
            mList.add(myPage);
            // Without this call the ViewPager would not see that getCount has grown.
            notifyDataSetChanged();
        }

    }

    /**
     * Makes two blocking HTTP GETs and parses each reply with Gson; the request arguments mirror
     * the page arguments used in addFragment.
     */
    public boolean getData() {

        Gson gson = new Gson();

        try {
            String ideaUrl = "";
            String myIdeaUrl = "";
            // Example: mType "0" requests type "1" here and type "2" for the my list, both with
            // "1" last. Any other type sends itself both times, with "1" last here and "0" last
            // for the my list.
            if ("0".equals(mType)) {
                ideaUrl = UrlUtil.getIdeaUrl("api.php/Ideasexamine/index/ftoken/", "", "",
                        BSApplication.getInstance().getUserId_2(), "1", mIsboos, "1");
            } else {
                ideaUrl = UrlUtil.getIdeaUrl("api.php/Ideasexamine/index/ftoken/", "", "",
                        BSApplication.getInstance().getUserId_2(), mType, mIsboos, "1");
            }
            // If the request fails or trim is called on a null reply, the exception is caught
            // below and the method returns false.
            String jsonUrlStr = HttpClientUtil.get(ideaUrl, "UTF-8").trim();
            mAllResultVO = gson.fromJson(jsonUrlStr, IdeaResultVO.class);

            if ("0".equals(mType)) {
                myIdeaUrl = UrlUtil.getIdeaUrl("api.php/Ideasexamine/index/ftoken/", "", "",
                        BSApplication.getInstance().getUserId_2(), "2", mIsboos, "1");
            } else {
                myIdeaUrl = UrlUtil.getIdeaUrl("api.php/Ideasexamine/index/ftoken/", "", "",
                        BSApplication.getInstance().getUserId_2(), mType, mIsboos, "0");
            }
            String myJsonStr = HttpClientUtil.get(myIdeaUrl, "UTF-8").trim();
            mMyResultVO = gson.fromJson(myJsonStr, IdeaResultVO.class);

            // Only the all-list reply decides success; the my list's code is not checked.
            return "200".equals(mAllResultVO.getCode());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean execute() {
        return getData();
    }

    @Override
    public void executeSuccess() {
        // Pages are added before the loading views are hidden, so the pager is filled when it
        // becomes visible.
        mPagerAdapter.addFragment();
        mTextView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void executeFailure() {
        // Pages are added on failure too, with whatever results were parsed, which may be null.
        mPagerAdapter.addFragment();
        mTextView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        // If a reply was parsed, its retinfo is shown in the loading view and in a toast;
        // otherwise a fixed message is shown and the loading view gets the no-network icon.
        if (null != mAllResultVO) {

            mLoading.setText(mAllResultVO.getRetinfo());
            CustomToast.showShortToast(mActivity, mAllResultVO.getRetinfo());
        } else {
            CustomToast.showShortToast(mActivity, "网络异常");
            CommonUtils.setNonetIcon(mActivity, mLoading);
        }
    }

    @Override
    public void onClick(View view) {
        // The back image is the only view this listener is set on, so any click here finishes the
        // hosting activity.
        mActivity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is checked so that a receiver that was never registered is not unregistered,
        // which Android rejects with an exception.
        if (mRegistered) {
            unRegistReceiver();
        }
    }

    /**
     * On a "home_msg" broadcast, starts a new ThreadUtil load with this fragment as the callback,
     * the same path as the first load in initDisplay.
     */
    private BroadcastReceiver msgBroadcast = new BroadcastReceiver() {
        private long mChangeTime = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("home_msg".equals(intent.getAction())) {
                new ThreadUtil(mActivity, CreativeFragment.this).start();

            }
        }
    };

    private boolean mRegistered;

    /**
     * Uses mActivity, so it can only work after onAttach has set that field.
     */
    public void registBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("home_msg");
        // onDestroy pairs it with unRegistReceiver. Android throws IllegalArgumentException when
        // unregistering a receiver that was never registered, hence mRegistered.
        mActivity.registerReceiver(msgBroadcast, intentFilter);
        mRegistered = true;

    }

    private void unRegistReceiver() {
        mActivity.unregisterReceiver(msgBroadcast);
    }

}

/*
 * Shows a panel of work shortcut buttons and two title-bar areas, and opens a screen for each tap.
 * onAttach stores the host activity, which later serves as the context for every Intent.
 * onViewCreated looks up the views in the inflated layout and makes this fragment their single
 * click listener, so initViews must run before bindListener. onClick builds one Intent per tap,
 * adds the extras the target screen reads, sets the target class and starts it.
 */
package com.fenlavex.bsims.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.activity.ApprovalListActivity;
import com.fenlavex.bsims.activity.ApprovalViewActivity;
import com.fenlavex.bsims.activity.CreativeActivity;
import com.fenlavex.bsims.activity.EXTSignInMapActivity;
import com.fenlavex.bsims.activity.EXTTaskHomeHPActivity;
import com.fenlavex.bsims.activity.EXTTaskHomeLAVAActivity;
import com.fenlavex.bsims.activity.ScheduleActivity;
import com.fenlavex.bsims.activity.SignInActivity;
import com.fenlavex.bsims.application.BSApplication;
import com.fenlavex.bsims.utils.ext.CustomToast;

/**
 * 通用工作
 */
public class WorkGeneralFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "WorkGeneralFragment";
    /**
     * Host activity saved in onAttach; onClick uses it as the context for each Intent and for the
     * toast.
     */
    private Activity mActivity;
    private Context mContext;
    private ImageButton mGeneralThree;
    private ImageButton mGeneralFour;
    private ImageButton mGeneralFive;
    private ImageButton mGeneralSix;
    private ImageButton mGeneralSeven;
    private ImageButton mGeneralEight;

    private View mTitleLeftLayout;
    private View mTitleRightLayout;

    /**
     * Factory with no arguments; the fragment carries no Bundle, so all per-tap data is produced
     * inside onClick.
     */
    public static WorkGeneralFragment newInstance() {
        return new WorkGeneralFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_work_genera, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindListener relies on the fields that initViews fills, so calling it first would find
        // null fields.
        initViews(view);
        bindListener();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews(View view) {
        mGeneralThree = (ImageButton) view.findViewById(R.id.genera_03_bt);
        mGeneralFour = (ImageButton) view.findViewById(R.id.genera_04_bt);
        mGeneralFive = (ImageButton) view.findViewById(R.id.genera_05_bt);
        mGeneralSix = (ImageButton) view.findViewById(R.id.genera_06_bt);
        mGeneralSeven = (ImageButton) view.findViewById(R.id.genera_07_bt);
        mGeneralEight = (ImageButton) view.findViewById(R.id.genera_08_bt);

        // The title areas are plain Views rather than buttons; any clickable View can carry the
        // same listener.
        mTitleLeftLayout = view.findViewById(R.id.title_left_layout);
        mTitleRightLayout = view.findViewById(R.id.title_right_layout);
    }

    /**
     * Registers this fragment for each listed view, so onClick can tell the taps apart only by
     * view id.
     */
    public void bindListener() {
        mGeneralThree.setOnClickListener(this);
        mGeneralFour.setOnClickListener(this);
        mGeneralFive.setOnClickListener(this);
        mGeneralSix.setOnClickListener(this);
        mGeneralSeven.setOnClickListener(this);

        mTitleLeftLayout.setOnClickListener(this);
        mTitleRightLayout.setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Returns the tag constant as the name that BaseFragment asks each subclass for.
     */
    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent is built on each tap; every case fills in extras and a target class, and
        // the shared startActivity at the end launches it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.genera_03_bt:
                intent.setClass(mActivity, EXTSignInMapActivity.class);
                intent.setClass(mActivity, SignInActivity.class);
                break;

            case R.id.genera_04_bt:
                // All extras are passed as strings, so the approval screen receives "1" and "true"
                // as text rather than as numbers or booleans; uid is read from the application
                // singleton at tap time, not cached.
                intent.putExtra("type", "1");
                intent.putExtra("showTitle", "true");
                intent.putExtra("largeclass", "1");
                intent.putExtra("uid", BSApplication.getInstance().getUserId_2());
                intent.setClass(mActivity, ApprovalViewActivity.class);

                break;
            case R.id.genera_05_bt:
                // Buttons 05 and 06 send identical extras to CreativeActivity, so both open the
                // creation screen in the same mode: not boss, type "2", single invite, add.
                intent.putExtra("isboss", "0");
                intent.putExtra("type", "2");
                intent.putExtra("isall", "0");//是单个邀请还是多个邀请
                intent.putExtra("isadd", "1");//是添加还是查看详情
                intent.setClass(mActivity, CreativeActivity.class);//发起
                break;
            case R.id.genera_06_bt:
                intent.putExtra("isboss", "0");
                intent.putExtra("type", "2");
                intent.putExtra("isall", "0");//是单个邀请还是多个邀请
                intent.putExtra("isadd", "1");//是添加还是查看详情
                intent.setClass(mActivity, CreativeActivity.class);//发起
                break;
            case R.id.genera_07_bt:
                // The schedule screen gets no extras, only its target class.
                intent.setClass(mActivity, ScheduleActivity.class);
                break;
            case R.id.genera_08_bt:
                CustomToast.showLongToast(mActivity, "建设中···");

                break;
            case R.id.title_left_layout:
                // The left title area opens the approval list with type "1", the same type value
                // that button 04 passes to the approval view.
                intent.putExtra("type", "1");
                intent.setClass(mActivity, ApprovalListActivity.class);
                break;
            case R.id.title_right_layout:
                intent.setClass(mActivity, EXTTaskHomeHPActivity.class);
                intent.setClass(mActivity, EXTTaskHomeLAVAActivity.class);
                break;

            default:
                break;
        }
        startActivity(intent);
    }

}

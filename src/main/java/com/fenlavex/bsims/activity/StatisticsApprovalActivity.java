package com.fenlavex.bsims.activity;

import android.app.Activity;

/**
 * A screen outside this code, which the code opens: a plain activity.
 */
public class StatisticsApprovalActivity extends Activity {
}

package com.fenlavex.bsims.activity;

import android.app.Activity;

/**
 * A screen outside this code, opened by the statistics screens; declared so that they can open it.
 */
public class EXTDownloadGroupHomeActivity extends Activity {
}

package com.fenlavex.bsims.activity;

import android.app.Activity;

/**
 * A screen outside this code that the app opens; declared in the manifest, with no members.
 */
public class JournalDetailActivity extends Activity {
}

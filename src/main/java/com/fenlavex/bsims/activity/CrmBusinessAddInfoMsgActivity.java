package com.fenlavex.bsims.activity;

import android.app.Activity;

/**
 * Adding a business for a customer: a screen outside this code, opened from the public-pool
 * customer (CrmHighseasClientsActivity) with cid, addstate and cname.
 */
public class CrmBusinessAddInfoMsgActivity extends Activity {
}

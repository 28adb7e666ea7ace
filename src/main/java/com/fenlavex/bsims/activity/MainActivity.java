/*
 * Picks the dashboard fragment once, from the signed-in user's isboss flag, and adds it to the
 * add_fragment container.
 */
package com.fenlavex.bsims.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.application.BSApplication;
import com.fenlavex.bsims.fragment.WorkBossFragment;
import com.fenlavex.bsims.fragment.WorkGeneralFragment;

/**
 * The launcher: the boss dashboard for a boss, the general dashboard for everyone else.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// A recreated activity gets the added fragment back from the fragment manager, so adding
		// it only on a fresh start keeps a second copy out.
		if (savedInstanceState == null) {
			boolean boss = "1".equals(BSApplication.getInstance().getUserFromServerVO().getIsboss());
			getSupportFragmentManager().beginTransaction().add(R.id.add_fragment,
					boss ? WorkBossFragment.newInstance() : WorkGeneralFragment.newInstance()).commit();
		}
	}
}

package com.fenlavex.bsims.fragment;

import android.support.v4.app.Fragment;

/**
 * A fragment that names itself.
 */
public abstract class BaseFragment extends Fragment {

	public abstract String getFragmentName();
}

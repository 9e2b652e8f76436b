/*
 * Fragment that hides the shared title bar and inflates the fragment_system_message layout. Its
 * view, data and listener hooks are all empty, so it shows that layout as it stands.
 */
package com.selreza.www.baoxuexiapp.controller.mine;

import android.view.LayoutInflater;
import android.view.View;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.base.AbstractBaseFragment;
import com.selreza.www.baoxuexiapp.util.LogUtil;

public class ActivityMessageFragment extends AbstractBaseFragment {

    private static final String TAG = "ActivityMessageFragment";

    @Override
    protected View initLayoutView(LayoutInflater inflater) {
        LogUtil.e(TAG,"ActivityMessageFragment");
        hideTitleView();
        // Passing null as the parent returns the inflated layout without attaching it anywhere.
        return View.inflate(mActivity, R.layout.fragment_system_message, null);
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {

    }
}

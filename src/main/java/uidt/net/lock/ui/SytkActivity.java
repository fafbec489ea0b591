/*
 * Screen that only inflates activity_sytk. It binds no views, loads no data and handles no clicks.
 */
package uidt.net.lock.ui;

import android.os.Bundle;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseActivity;

/**
 * 使用条款
 */
public class SytkActivity extends RxBaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_sytk;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void setTitle() {

    }

}

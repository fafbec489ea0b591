/*
 * Screen that holds a verification-code input and a countdown text, both bound by id, and links
 * its presenter to itself and its model through setVM. From initViews until its own destruction it
 * publishes itself through a static field. Its one click handler closes it, and of the view
 * callbacks only showErrorTip does anything, by logging the message.
 */
package uidt.net.lock.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.ui.mvp.contract.VertifyCodeContract;
import uidt.net.lock.ui.mvp.model.VertifyCodeModel;
import uidt.net.lock.ui.mvp.presenter.VertifyCodePresenter;
import uidt.net.lock.view.VerifyCodeView;

public class YanZhengMaActivity extends RxBaseActivity<VertifyCodePresenter, VertifyCodeModel> implements VertifyCodeContract.View {

    @BindView(R.id.tv_yanzhengma_info)
    TextView tvYanZhengMaInfo;
    @BindView(R.id.verify_yazhengma)
    VerifyCodeView verifyCodeView;
    @BindView(R.id.tv_daojishi)
    TextView tvDaoJiShi;
    /**
     * Static handle to the most recently initialised instance. It is cleared when that instance is destroyed.
     */
    public static YanZhengMaActivity instance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_yan_zheng_ma;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Set here and not in a constructor, so the field only ever points at an instance whose
        // views are set up.
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // The check stops an older instance that is destroyed after a newer one was created from
        // clearing the newer reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void initPresenter() {
        // mPresenter and mModel come from the base activity; this hands both the view and the
        // model to the presenter.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void setTitle() {

    }


    @OnClick({R.id.ll_back_yanzhengma})
    public void onYanZmClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back_yanzhengma:
                finish();
                break;
        }
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        Log.e("RTQ","showErrorTip:"+msg);
    }

    @Override
    public void showToastTip(String msg) {

    }

}

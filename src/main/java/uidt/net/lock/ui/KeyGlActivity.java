/*
 * Shows a titled screen holding the BleBean list taken from the "mBlesList" extra and, when the
 * open-lock item is tapped, passes that same list on to MainNewActivity.
 */
package uidt.net.lock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.BleBean;
import uidt.net.lock.bean.ResultBean;

public class KeyGlActivity extends RxBaseActivity {

    @BindView(R.id.title_content_tv)
    TextView mTitleContentTv;
    /**
     * Null if the extra is absent, and forwarded unchanged in either case.
     */
    private List<BleBean> bleList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_key_gl;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mTitleContentTv.setVisibility(View.VISIBLE);
        mTitleContentTv.setText(setLocalString(R.string.s_fdRegistActivity_titleContent));
        bleList = (List<BleBean>) getIntent().getSerializableExtra("mBlesList");
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void setTitle() {

    }

    @OnClick({R.id.tv_qw_open_lock, R.id.title_leftBack_tv})
    public void onKeyGlClick(View view) {
        switch (view.getId()) {
            case R.id.title_leftBack_tv:
                finish();
                break;
            case R.id.tv_qw_open_lock:
                // Starts the next screen, finishes this one, then posts a ResultBean tagged
                // "KeyGlActivity" so EventBus subscribers learn of the hand-off.
                Intent keyGlIntent = new Intent(this, MainNewActivity.class);
                keyGlIntent.putExtra("mBlesList", (Serializable) bleList);
                startActivity(keyGlIntent);
                finish();
                EventBus.getDefault().post(new ResultBean("KeyGlActivity"));
                break;
        }
    }
}

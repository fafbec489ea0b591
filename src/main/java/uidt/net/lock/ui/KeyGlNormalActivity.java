/*
 * Shows a key-management screen whose ring view gets three fixed percentages during setup. The
 * back control closes the screen. The other bound control opens MainNewActivity and closes this
 * one. The presenter and title hooks do nothing here.
 */
package uidt.net.lock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.view.MyCirlceHuanView;

//钥匙管理
public class KeyGlNormalActivity extends RxBaseActivity {


    @BindView(R.id.iv_circle_huan_big_tu)
    MyCirlceHuanView ivCircleHuanBigTu;
    @BindView(R.id.tv_key_total)
    TextView tvKeyTotal;
    @BindView(R.id.tv_key_yi_fenfa)
    TextView tvKeyYiFenFa;
    @BindView(R.id.tv_key_shiyong_ing)
    TextView tvKeyShiYongIng;
    @BindView(R.id.tv_key_wei_shiyong)
    TextView tvKeyWeiShiYong;
    @BindView(R.id.tv_zanwu_fenfa_key)
    TextView tvZanWuFenFaKey;
    @BindView(R.id.recycler_qmrz_normal)
    RecyclerView recyclerQmrzNormal;

    @Override
    public int getLayoutId() {
        return R.layout.activity_key_gl_normal;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // Hard-coded values, passed as they are to the ring view; nothing in this class changes
        // them later.
        float[] strPercent={16f,25f,66f};

        ivCircleHuanBigTu.setStrPercent(strPercent);



    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void setTitle() {

    }



    @OnClick({R.id.ll_back_keycl_normal, R.id.tv_qw_open_lock_normal})
    public void onKeyGlNormalClick(View view) {
        // Both ids come from the same @OnClick list, so each view routes here and is told apart by
        // its id.
        switch (view.getId()) {
            case R.id.ll_back_keycl_normal:
                finish();
                break;
            case R.id.tv_qw_open_lock_normal:
                // MainNewActivity is started before finish(), so pressing back there does not
                // return to this screen.
                startActivity(new Intent(this, MainNewActivity.class));
                finish();
                break;
        }
    }


}

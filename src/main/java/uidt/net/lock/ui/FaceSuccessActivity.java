/*
 * Shows the success screen after face authentication and, on confirm or title back, moves on to a
 * screen that depends on which flow launched it. The "panduan" extra names that flow.
 * "SettingActivity" leads to ChangePhoneActivity with the lock table and login info read in
 * initViews, and any other value leads to MyActivity with the forwarded BLE list.
 */
package uidt.net.lock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.Serializable;
import java.util.List;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.BleBean;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.LoginFhInfos;

public class FaceSuccessActivity extends RxBaseActivity {


    @BindView(R.id.faceSuccessActivity_back_ll)
    LinearLayout mFaceSuccessActivityBackLl;
    @BindView(R.id.faceSuccessActivity_tip_tv)
    TextView mFaceSuccessActivityTipTv;
    @BindView(R.id.faceSuccessActivity_makeSure_btn)
    Button mFaceAuthActivityMakeSureBtn;
    @BindView(R.id.title_content_tv)
    TextView mTitleContentTv;

    private List<BleBean> bleList;
    /**
     * Must be present in the intent, because initViews and onViewClicked both call equals on it
     * directly.
     */
    private String fromActivity;
    private DBLockTable dbLockTable;
    private LoginFhInfos loginFhInfos;

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_success;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mTitleContentTv.setText(setLocalString(R.string.s_faceSuccessActivity_titleContent));
        bleList = (List<BleBean>) getIntent().getSerializableExtra("mBlesList");
        fromActivity = getIntent().getStringExtra("panduan");
        // Only the settings flow carries these two objects. In other flows they stay null and are
        // not used.
        if(fromActivity.equals("SettingActivity")){
            dbLockTable = (DBLockTable) getIntent().getSerializableExtra("dbLockTable" );
            loginFhInfos = (LoginFhInfos) getIntent().getSerializableExtra("loginfhInfos");
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void setTitle() {

    }


    @OnClick({R.id.faceSuccessActivity_makeSure_btn, R.id.title_leftBack_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.faceSuccessActivity_makeSure_btn:
            // The confirm button and the title back arrow share one path, so backing out still
            // moves the flow forward instead of returning.
            case R.id.title_leftBack_tv:
                if(fromActivity.equals("SettingActivity")){
                    ChangePhoneActivity.Companion.start(this,dbLockTable,loginFhInfos);
                }else{
                    Intent intent = new Intent(mContext, MyActivity.class);
                    intent.putExtra("mBlesList", (Serializable) bleList);
                    startActivity(intent);
                }
                // Finishing after either start removes this screen from the back stack.
                finish();
                break;
        }
    }
}

/*
 * Shows a QR code for one lock, passed in as a serialized DBLockTable extra, together with the
 * lock's address and name. The code content joins the lock id, the authorised account and the
 * current time with "+", goes through CryptTools.EncryptData into a 16-byte-aligned buffer and is
 * drawn into the ImageView. When the device is online the plain content is also sent to the
 * presenter, whose reply arrives in loadQrcodeResult and is only logged.
 */
package uidt.net.lock.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import lock.open.com.common.log.LogFacade;
import lock.open.com.common.util.ByteCodec;
import lock.open.com.openlock.CryptInit;
import lock.open.com.openlock.CryptTools;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.util.DateUtils2;
import uidt.net.lock.util.NetworkUtils;
import uidt.net.lock.util.SharedPrefsUtils;
import uidt.net.lock.ui.mvp.contract.ShengChengContract;
import uidt.net.lock.ui.mvp.model.ShengChengModel;
import uidt.net.lock.ui.mvp.presenter.ShengChengPresenter;

/**
 * 生成门锁二维码
 */
public class ShengChengActivity extends RxBaseActivity<ShengChengPresenter, ShengChengModel> implements ShengChengContract.View {
    @BindView(R.id.iv_mensuo_ewm)
    ImageView ivMenSuoEwm;
    @BindView(R.id.tv_qracode_address)
    TextView tvQracodeAddress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sheng_cheng;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The caller must supply this extra, or the getters below fail on a null reference.
        DBLockTable dbLockTable = (DBLockTable) getIntent().getSerializableExtra("dbLockTable");
        SharedPrefsUtils.getString(this, "login_phone", "");
        tvQracodeAddress.setText(String.valueOf(dbLockTable.getDetailAddr() + dbLockTable.getLockname()));
        String qrContent = dbLockTable.getLockID() + "+" + dbLockTable.getAuthAccount() + "+" + DateUtils2.getCurrentTime();
        // 加密缓冲区按16字节对齐
        byte[] encryptBytes = new byte[(qrContent.getBytes().length + 15) / 16 * 16];
        // Initialises the crypt library before EncryptData uses it. The buffer above rounds the
        // byte length up to a multiple of 16 through integer division: 37 bytes give (37+15)/16*16
        // = 48, and 32 stay 32.
        CryptInit.init();
        String lockData;
        // A return of 0 counts as success, and the whole padded buffer is then encoded as text for
        // the QR code.
        if (CryptTools.EncryptData(qrContent.getBytes(), encryptBytes) == 0) {
            lockData = ByteCodec.encode(encryptBytes);
        } else {
            lockData = qrContent;
        }
        new com.qingmei2.library.encode.QRCodeEncoder(this).createQrCode2ImageView(lockData, ivMenSuoEwm);
        // Without a network the QR code is still drawn, but the content is not sent to the server,
        // and the toast warns that the code will not work.
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络未连接，请检查您的网络状况，否则二维码无法使用！", Toast.LENGTH_SHORT).show();
        } else {
            mPresenter.updateQrcode(dbLockTable.getLockID(), qrContent);
        }

    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void setTitle() {

    }

    @OnClick({R.id.ll_back_scewm_back})
    public void onErWeiMaClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back_scewm_back:
                finish();
                break;
			default:            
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
        Log.e("LockApp", "showErrorTip:" + msg);
    }

    @Override
    public void showToastTip(String msg) {
    }

    @Override
    public void loadQrcodeResult(AllCommonBean allCommonBean) {
        // State 0 counts as success. Either way the outcome only goes to the log and the screen
        // does not change.
        if (allCommonBean.getState() == 0) {
            LogFacade.error("LockApp", "loadQrcodeResult:成功！");
        } else {
            LogFacade.error("LockApp", "loadQrcodeResult:" + allCommonBean.getMessage());
        }
    }

}

/*
 * Lets the user choose how long a lock key stays valid and then shows that key as a QR code in a
 * popup. initViews reads the DBLockTable passed in the intent and sets up a date picker and a
 * radio group; both write the shared validDateText and endTime fields. A text watcher on the date
 * label restyles the confirm button, and sendFaceKeyClick later reads that button's text color to
 * decide whether a period was chosen. On confirm, the lock ID, account, current time and endTime
 * are joined with "+", encrypted (or left as plain text if encryption returns nonzero), drawn as a
 * QR code and reported to the presenter. A two-minute QrRefreshTimer covers the code when it ends,
 * until the user regenerates it.
 */
package uidt.net.lock.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import lock.open.com.common.log.LogFacade;
import lock.open.com.common.util.ByteCodec;
import lock.open.com.openlock.CryptInit;
import lock.open.com.openlock.CryptTools;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.util.DateUtils;
import uidt.net.lock.util.DateUtils2;
import uidt.net.lock.util.DensityUtils;
import uidt.net.lock.util.NetworkUtils;
import uidt.net.lock.ui.mvp.contract.SendFaceKeyContract;
import uidt.net.lock.ui.mvp.model.SendFaceKeyModel;
import uidt.net.lock.ui.mvp.presenter.SendFaceKeyPresenter;

public class SendFaceKeyActivity extends RxBaseActivity<SendFaceKeyPresenter, SendFaceKeyModel> implements SendFaceKeyContract.View {

    @BindView(R.id.tv_sendfacekey_choose_date)
    TextView tvSendFaceKeyChooseDate;
    @BindView(R.id.tv_sendfacekey_lock_name)
    TextView tvSendFaceKeyLockName;
    @BindView(R.id.tv_sendfacekey_lock_address)
    TextView tvSendFaceKeyLockAddress;
    @BindView(R.id.rg_sendfacekey_choose_date)
    RadioGroup rgSendFaceKeyChooseDate;
    @BindView(R.id.rb_choosedate_1)
    RadioButton rbChooseDate1;
    @BindView(R.id.rb_choosedate_2)
    RadioButton rbChooseDate2;
    @BindView(R.id.rb_choosedate_3)
    RadioButton rbChooseDate3;
    @BindView(R.id.rb_choosedate_4)
    RadioButton rbChooseDate4;
    @BindView(R.id.btn_sendfacekey_queding)
    Button btnSendFaceKeyQueDing;

    /**
     * Popup views, reassigned on every showQrPopup call and null until the first one, which is why
     * QrRefreshTimer.onFinish checks them before use.
     */
    private ImageView qrCoverImage;
    private ImageView refreshImage;
    private TimePickerView datePicker;
    private QrRefreshTimer refreshTimer;
    /**
     * Text drawn into the QR image: the encoded ciphertext, or the plain "+"-joined string when
     * EncryptData returns nonzero.
     */
    private String qrContent = "";
    /**
     * Date range text shown in the popup as "start 至 end", without the trailing " >" used on the
     * label.
     */
    private String validDateText;
    /**
     * Last field of the QR string. Preset durations store computeEndTime's full "yyyy-MM-dd
     * HH:mm:ss" value, which keeps the current clock time. The picker path instead appends "
     * 23:59:59" to the chosen day.
     */
    private String endTime;
    private DBLockTable lockTable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_face_key;
    }

    @Override
    public void initPresenter() {
        // Gives the presenter this view and the model; the updateQrcode calls below depend on it.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The caller must pass the lock under the extra key "dbLockTable"; the next lines and
        // every QR build dereference it.
        lockTable = (DBLockTable) getIntent().getSerializableExtra("dbLockTable");
        tvSendFaceKeyLockName.setText(String.valueOf(lockTable.getLockname()));
        tvSendFaceKeyLockAddress.setText(String.valueOf(lockTable.getDetailAddr()));
        // The watcher is attached before either selection path can set the label, so the very
        // first choice already restyles the button.
        bindDateTextWatcher();

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // DateUtils2 returns strings; the month is reduced by one because Calendar months are
        // zero-based. This makes today the earliest day the picker allows.
        startDate.set(Integer.valueOf(DateUtils2.getCurrentYear()), Integer.valueOf(DateUtils2.getCurrentMonth()) - 1, Integer.valueOf(DateUtils2.getCurrentDay()));
        endDate.set(2030, 11, 11);
        //时间选择器
        datePicker = new TimePickerView.Builder(SendFaceKeyActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The start is always today; only the end comes from the picker, formatted by
                // DateUtils.
                String startString = DateUtils2.getCurrentDate();
                String endString = DateUtils.formatDate(date);
                tvSendFaceKeyChooseDate.setText(startString + " 至 " + endString + " >");
                validDateText = startString + " 至 " + endString;
                endTime = endString + " 23:59:59";
                // 清除RadioButton选中状态
                rbChooseDate1.setChecked(false);
                rbChooseDate2.setChecked(false);
                rbChooseDate3.setChecked(false);
                rbChooseDate4.setChecked(false);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})//类型
                .setRangDate(startDate, endDate)
                .build();

        // 临时授权日期选择
        rgSendFaceKeyChooseDate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each preset works the same way with a different month count. The label and
                // validDateText use the first 11 characters of the "yyyy-MM-dd HH:mm:ss" result,
                // which is the date plus the following space, while endTime keeps the full
                // timestamp.
                switch (i) {
                    case R.id.rb_choosedate_1:
                        LogFacade.error("YJX", "1个月");
                        String time1 = computeEndTime(1);
                        String start = DateUtils2.getCurrentDate();
                        tvSendFaceKeyChooseDate.setText(start + " 至 " + time1.substring(0, 11) + " >");
                        validDateText = start + " 至 " + time1.substring(0, 11);
                        endTime = time1;
                        break;
                    case R.id.rb_choosedate_2:
                        LogFacade.error("YJX", "3个月");
                        String start3 = DateUtils2.getCurrentDate();
                        String time3 = computeEndTime(3);
                        tvSendFaceKeyChooseDate.setText(start3 + " 至 " + time3.substring(0, 11) + " >");
                        validDateText = start3 + " 至 " + time3.substring(0, 11);
                        endTime = time3;
                        break;
                    case R.id.rb_choosedate_3:
                        LogFacade.error("YJX", "6个月");
                        String start6 = DateUtils2.getCurrentDate();
                        String time6 = computeEndTime(6);
                        tvSendFaceKeyChooseDate.setText(start6 + " 至 " + time6.substring(0, 11) + " >");
                        validDateText = start6 + " 至 " + time6.substring(0, 11);
                        endTime = time6;
                        break;
                    case R.id.rb_choosedate_4:
                        LogFacade.error("YJX", "12个月");
                        String start12 = DateUtils2.getCurrentDate();
                        String time12 = computeEndTime(12);
                        tvSendFaceKeyChooseDate.setText(start12 + " 至 " + time12.substring(0, 11) + " >");
                        validDateText = start12 + " 至 " + time12.substring(0, 11);
                        endTime = time12;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void setTitle() {

    }

    /**
     * 根据传递参数计算得到结束时间
     *
     * @param type 月数：1、3、6 或 12
     * @return 结束时间，格式 yyyy-MM-dd HH:mm:ss；其他参数返回空字符串
     */
    private String computeEndTime(int type) {
        Calendar calendar = Calendar.getInstance();
        Date nowDate = new Date();
        calendar.setTime(nowDate);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeEnd = "";
        switch (type) {
            case 1:
                calendar.add(Calendar.MONTH, 1);
                timeEnd = format.format(calendar.getTime());
                break;
            case 3:
                calendar.add(Calendar.MONTH, 3);
                timeEnd = format.format(calendar.getTime());
                break;
            case 6:
                calendar.add(Calendar.MONTH, 6);
                timeEnd = format.format(calendar.getTime());
                break;
            case 12:
                calendar.add(Calendar.YEAR, 1);
                timeEnd = format.format(calendar.getTime());
                break;
        }
        LogFacade.error("YJX", "timeEnd=" + timeEnd);
        return timeEnd;
    }

    @OnClick({R.id.ll_back_send_face_key, R.id.tv_sendfacekey_choose_date, R.id.btn_sendfacekey_queding})
    public void sendFaceKeyClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back_send_face_key:
                finish();
                break;
            case R.id.tv_sendfacekey_choose_date:
                //收起软键盘
                AppHelper.hideKeyboard(this, tvSendFaceKeyChooseDate);
                datePicker.show();//弹出时间选择器
                break;
            case R.id.btn_sendfacekey_queding:
                // The QR payload is lock ID, authorized account, issue time and end time, joined
                // with "+". The refresh handler in showQrPopup builds the same layout, so both
                // must change together.
                String qrStr = lockTable.getLockID() + "+" + lockTable.getAuthAccount() + "+" + DateUtils2.getCurrentDateTime() + "+" + endTime;

                // Rounds the byte length up to a multiple of 16 for the cipher output: 37 bytes
                // gives (37 + 15) / 16 * 16 = 48, and exactly 32 stays 32.
                byte encryptdata[] = new byte[(qrStr.getBytes().length + 15) / 16 * 16];
                // Init runs before every EncryptData call, and a return value of 0 is treated as
                // success.
                CryptInit.init();
                if (0 == CryptTools.EncryptData(qrStr.getBytes(), encryptdata)) {
                    qrContent = ByteCodec.encode(encryptdata);
                } else {
                    qrContent = qrStr;
                }
                // Without a network, only a toast appears: no popup is shown and the presenter is
                // not called.
                if (!NetworkUtils.isNetworkConnected(this)) {
                    Toast.makeText(this, "网络未连接，请检查您的网络状况，否则二维码无法使用！", Toast.LENGTH_SHORT).show();
                } else {
                    // The watcher sets main_title_font only when the date label is non-empty, so
                    // this color stands for "a period is chosen". Changing the watcher's colors
                    // changes this gate.
                    if (btnSendFaceKeyQueDing.getCurrentTextColor() == getResources().getColor(R.color.main_title_font)) {
                        showQrPopup();
                        // 更新二维码时间
                        mPresenter.updateQrcode(lockTable.getLockID(), qrStr);
                    } else {
                        Toast.makeText(mContext, "请选择入住时间！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * 绑定入住时间到TextView的Change事件
     */
    private void bindDateTextWatcher() {
        tvSendFaceKeyChooseDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty label gives the button the unselected background and color_bg_jujue
                // text; any text gives it the selected background and main_title_font.
                if (TextUtils.isEmpty(s.toString())) {
                    btnSendFaceKeyQueDing.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_bg));
                    btnSendFaceKeyQueDing.setTextColor(getResources().getColor(R.color.color_bg_jujue));
                } else {
                    btnSendFaceKeyQueDing.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_selected_bg));
                    btnSendFaceKeyQueDing.setTextColor(getResources().getColor(R.color.main_title_font));
                }
            }
        });
    }

    @Override
    public void showLoading(String s) {

    }

    @Override
    public void showErrorTip(String msg) {
        // Presenter errors are only logged; the screen does not change.
        LogFacade.error("YJX", "SendFaceKeyActivity=" + msg);
    }

    @Override
    public void showToastTip(String s) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity and returns true to consume the event; every other
        // key goes to the superclass.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        else
            ret = super.onKeyDown(keyCode, event);
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel() alone does not run onFinish, so onFinish is called first to reveal the cover,
        // then the timer is stopped and dropped.
        if (refreshTimer != null) {
            refreshTimer.onFinish();
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Inflates choose_custom_face_key, fills in the validity text and address, draws qrContent as
     * a QR image, starts a fresh timer, shows the popup centered and dims the activity behind it.
     */
    private void showQrPopup() {
        // 一个自定义的布局，作为显示的内容
        View qrContentView = LayoutInflater.from(this).inflate(R.layout.choose_custom_face_key, null, false);
        ImageView closeImage = qrContentView.findViewById(R.id.iv_close_facekey);
        TextView tvFaceKeyTime = qrContentView.findViewById(R.id.tv_face_key_time);
        TextView tvFaceKeyAddress = qrContentView.findViewById(R.id.tv_face_key_address);
        ImageView faceKeyQrImage = qrContentView.findViewById(R.id.iv_facekey_mensuo_ewm);
        qrCoverImage = qrContentView.findViewById(R.id.iv_facekey_mensuo_ewm_cover);
        refreshImage = qrContentView.findViewById(R.id.iv_refresh_red);

        tvFaceKeyTime.setText(validDateText);
        tvFaceKeyAddress.setText(String.valueOf(lockTable.getDetailAddr() + lockTable.getLockname()));
        new com.qingmei2.library.encode.QRCodeEncoder(this).createQrCode2ImageView(qrContent, faceKeyQrImage);

        // Both overlays start hidden; only QrRefreshTimer.onFinish makes them visible again.
        qrCoverImage.setVisibility(View.GONE);
        refreshImage.setVisibility(View.GONE);

        // 120000 ms gives the code two minutes. Ticks arrive every 1000 ms but do no work.
        refreshTimer = new QrRefreshTimer(120000, 1000);
        refreshTimer.start();

        // 310 × 460 dp is converted to pixels. The last argument makes the popup focusable.
        PopupWindow popupWindow = new PopupWindow(qrContentView, DensityUtils.dpToPx(this, 310.0F), DensityUtils.dpToPx(this, 460.0F), true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);

        // Undoes the dimming applied below, so the activity is back to full brightness however the
        // popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
        // The freshly inflated layout serves only as the parent argument; the popup is centered
        // with zero offsets.
        popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_login, null, false), Gravity.CENTER, 0, 0);

        // 添加背景遮罩
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Lowers window alpha to 0.3 and sets FLAG_DIM_BEHIND to darken the activity.
        lp.alpha = 0.3f;//0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same stop sequence as onDestroy before dismissing, so no timer stays
                // running after the popup closes.
                if (refreshTimer != null) {
                    refreshTimer.onFinish();
                    refreshTimer.cancel();
                    refreshTimer = null;
                }
                popupWindow.dismiss();
            }
        });

        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the payload with a fresh current time while endTime stays the same, so
                // each regenerated code carries a new issue time. The refresh icon only becomes
                // visible after the previous timer's onFinish, so starting a new timer here does
                // not overlap a running one.
                String qrStr = lockTable.getLockID() + "+" + lockTable.getAuthAccount() + "+" + DateUtils2.getCurrentDateTime() + "+" + endTime;
                byte encryptdata[] = new byte[(qrStr.getBytes().length + 15) / 16 * 16];
                CryptInit.init();
                if (0 == CryptTools.EncryptData(qrStr.getBytes(), encryptdata)) {
                    qrContent = ByteCodec.encode(encryptdata);
                } else {
                    qrContent = qrStr;
                }
                // If there is no network, qrContent has already been replaced, but the image is
                // not redrawn and stays covered.
                if (!NetworkUtils.isNetworkConnected(SendFaceKeyActivity.this)) {
                    Toast.makeText(SendFaceKeyActivity.this, "网络未连接，请检查您的网络状况，否则二维码无法使用！", Toast.LENGTH_SHORT).show();
                } else {
                    mPresenter.updateQrcode(lockTable.getLockID(), qrStr);
                    new com.qingmei2.library.encode.QRCodeEncoder(SendFaceKeyActivity.this).createQrCode2ImageView(qrContent, faceKeyQrImage);
                    refreshTimer = new SendFaceKeyActivity.QrRefreshTimer(120000, 1000);
                    refreshTimer.start();
                    qrCoverImage.setVisibility(View.GONE);
                    refreshImage.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void loadQrcodeResult(AllCommonBean bean) {
        // State 0 means the server accepted the update; otherwise its message is logged. The UI
        // does not change in either case.
        if (bean.getState() == 0) {
            Log.e("YJX", "loadQrcodeResult:成功！");
        } else {
            Log.e("YJX", "loadQrcodeResult:" + bean.getMessage());
        }
    }

    /**
     * An inner, non-static class, so onFinish can reach the activity's popup image fields.
     */
    public class QrRefreshTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public QrRefreshTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Shows the cover over the expired code and the icon used to regenerate it; each is
            // checked for null first.
            if (refreshImage != null) {
                refreshImage.setVisibility(View.VISIBLE);
            }
            if (qrCoverImage != null) {
                qrCoverImage.setVisibility(View.VISIBLE);
            }
        }
    }
}

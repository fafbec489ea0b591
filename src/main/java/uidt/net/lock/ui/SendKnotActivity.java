/*
 * Runs the screen where a lock's key is sent to a BLE knot device: it collects an expiry date,
 * ID-card text, two photos and a scanned knot device, then submits the request through the
 * presenter and writes the resulting key data first to the knot and then to the lock. Control
 * passes through request codes and EventBus events. A scan result sends a query packet to the
 * knot, and the confirm button calls sendKnotInfos. loadSendKnotResult then derives the lock MAC,
 * uploads the photos and connects the knot. onConnectBleThread routes each link by MAC, and the
 * bind and insert-data events open popups whose buttons start pairing or retries. The subscribers
 * act only while AppConfig.readTimeout is 122, which this screen sets before each bind or pair.
 * Two count-down timers close the matching loading dialogs after 10 s or as soon as the matching
 * result event arrives.
 */
package uidt.net.lock.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.clj.fastble.data.BleDevice;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.BuildBean;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.dou361.dialogui.listener.DialogUIListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lock.open.com.common.log.LogFacade;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;
import uidt.net.lock.R;
import uidt.net.lock.app.AppAplication;
import uidt.net.lock.ble.BleController;
import uidt.net.lock.ble.LockPacketBuilder;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.BindKnotBle;
import uidt.net.lock.bean.BleConnectSuccess;
import uidt.net.lock.bean.BleKnotApplyBean;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.InsertData;
import uidt.net.lock.bean.ReadBleKnotInfos;
import uidt.net.lock.util.AppConfig;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.util.DateUtils;
import uidt.net.lock.util.DateUtils2;
import uidt.net.lock.util.DensityUtils;
import uidt.net.lock.util.LoadingDialogs;
import uidt.net.lock.util.NetworkUtils;
import uidt.net.lock.util.PhotoUtils;
import uidt.net.lock.util.ProtocolUtils;
import uidt.net.lock.util.SpUtils;
import uidt.net.lock.ui.mvp.contract.SendKnotContract;
import uidt.net.lock.ui.mvp.model.SendKnotModel;
import uidt.net.lock.ui.mvp.presenter.SendKnotPresenter;

/**
 * Implements SendKnotContract.View so the presenter's answers arrive in loadSendKnotResult,
 * enableKeyIdResult and applyKeyUpPicResult, while BLE outcomes arrive through the EventBus
 * subscribers below.
 */
public class SendKnotActivity extends RxBaseActivity<SendKnotPresenter, SendKnotModel> implements SendKnotContract.View {

    @BindView(R.id.tv_sendknot_lock_name)
    TextView tvSendKnotLockName;
    @BindView(R.id.tv_sendknot_lock_address)
    TextView tvSendKnotLockAddress;
    @BindView(R.id.tv_sendknot_choose_date)
    TextView tvSendKnotChooseDate;
    @BindView(R.id.et_sendknot_shenfen_num)
    EditText etSendKnotShenFenNum;
    @BindView(R.id.et_sendknot_shenfen_card)
    EditText etSendKnotShenFenCard;
    @BindView(R.id.tv_sendknot_df_userid)
    TextView tvSendKnotDfUserId;
    @BindView(R.id.btn_sendknot_queding)
    Button btnSendKnotQueDing;
    @BindView(R.id.iv_photo_one)
    ImageView ivPhotoOne;
    @BindView(R.id.iv_photo_two)
    ImageView ivPhotoTwo;
    /**
     * Base64 JPEG of photo one, filled on a worker thread after a camera or gallery pick; it stays
     * empty until that thread finishes.
     */
    private String photoOneBase64;
    private String photoTwoBase64;
    /**
     * Set by onReadBleKnotIdThread; if still empty when confirm is pressed, it is taken from the
     * text in tvSendKnotDfUserId and then kept for later sends.
     */
    private String bleKnotId;
    private String lockId;
    /**
     * Lock MAC derived from the server's lock ID in loadSendKnotResult; connect events whose MAC
     * equals it are treated as the lock link.
     */
    private String macAddress;
    /**
     * Turns true once the user starts pairing from a popup; from then on the confirm button
     * reconnects to the lock instead of sending a new request.
     */
    private boolean pairConfirmed = false;
    /**
     * Both photo paths must be non-empty before the scan or the confirm step will run.
     */
    private String photoOnePath;
    private String photoTwoPath;
    private String bleName;
    /**
     * Address from the scan result; connect events with this MAC are treated as the knot link.
     */
    private String bleAddress;
    /**
     * Last successful server answer; every pairing connect and both BLE packets read its key ID,
     * lock ID and dates, so it must be set before pairing starts.
     */
    private BleKnotApplyBean applyBean;
    private TimePickerView datePicker;
    private String authAccount;
    /**
     * Each loading dialog is closed by its timer's onFinish, either after 10 s or when the
     * matching result event calls onFinish directly.
     */
    private Dialog bindDialog;
    private Dialog pairDialog;
    private SendKnotActivity.BindCountDownTimer bindTimer;
    private SendKnotActivity.BindCountDownTimer pairTimer;
    /**
     * Mirrors the last upload answer, so a failed upload is attempted again on the next
     * loadSendKnotResult.
     */
    private boolean picturesUploaded = false;
    /**
     * Copied out of applyBean so the upload thread has the key ID and user account.
     */
    private String keyId;
    private String userAccount;

    /**
     * Only photo one's sheet is stored; photo two's sheet is shown without keeping a reference.
     */
    private BuildBean photoChooser;

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_knot;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // Registers first so BLE events raised by later steps reach the subscribers; the check
        // avoids a second register, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Without the "lockInfos" extra, lockId and authAccount stay null and the name and address
        // fields stay blank.
        DBLockTable lockTable = (DBLockTable) getIntent().getSerializableExtra("lockInfos");
        if (lockTable != null) {
            SpUtils.get(this, "login_phone", "");
            authAccount = lockTable.getAuthAccount();
            // An empty lock name falls back to showing the lock ID.
            if (!TextUtils.isEmpty(lockTable.getLockname())) {
                tvSendKnotLockName.setText(lockTable.getLockname());
            } else {
                tvSendKnotLockName.setText(lockTable.getLockID());
            }
            lockId = lockTable.getLockID();
            tvSendKnotLockAddress.setText(lockTable.getDetailAddr());
        }

        //时间选择器
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, hence the minus one; the first pickable day is today.
        startDate.set(Integer.valueOf(DateUtils2.getCurrentYear()), Integer.valueOf(DateUtils2.getCurrentMonth()) - 1, Integer.valueOf(DateUtils2.getCurrentDay()));
        // Month 11 is December in Calendar, so the last pickable day is 11 December 2030.
        endDate.set(2030, 11, 11);
        // The chosen date's text is what the search and confirm checks read; the flags show only
        // year, month and day columns.
        datePicker = new TimePickerView.Builder(this, (date, v) -> {
            String time = DateUtils.formatDate(date);
            tvSendKnotChooseDate.setText(time);
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(startDate, endDate).build();
    }

    @Override
    public void initPresenter() {
        // Binds the presenter to this view and model; without it, presenter calls made on the
        // worker threads below would have no target.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Errors are only logged; the user sees nothing.
        Log.e("YJX", "showErrorTip:=" + msg);
    }

    @Override
    public void showToastTip(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadSendKnotResult(BleKnotApplyBean applyResult) {
        //发送蓝牙
        Log.e("YJX", "loadSendKnotResult:keyId = =" + applyResult.getData().getKeyid());
        if (applyResult != null) {
            applyBean = applyResult;
            StringBuilder build = new StringBuilder();
            // Drops the first seven characters of the lock ID; the rest is read as two-character
            // hex byte pairs.
            String lockInfos = applyBean.getData().getLockid().substring(7, applyBean.getData().getLockid().length());
            // 锁ID第7位之后的部分按字节倒序拼成MAC地址
            for (int i = (lockInfos.length() / 2 - 1); i >= 0; i--) {
                build.append(lockInfos.substring(i * 2, i * 2 + 2).toUpperCase());
                // Breaking before the append on the last pair keeps a trailing colon off the
                // address.
                if (i == 0) break;
                build.append(":");
            }
            macAddress = build.toString();
            keyId = applyBean.getData().getKeyid();
            userAccount = applyBean.getData().getUseraccount();
            // The upload runs off the main thread and is skipped if it already succeeded or if
            // either photo's encoding has not finished yet.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!picturesUploaded) {
                        if (!TextUtils.isEmpty(photoOneBase64) && !TextUtils.isEmpty(photoTwoBase64)) {
                            mPresenter.applyKeyUpPic(keyId, userAccount, photoOneBase64, photoTwoBase64);
                        }
                    }
                }
            }).start();
            // Connects the knot first, using the scanned address; the lock is connected only after
            // the user confirms the bind-success popup.
            BleController.getInstance().connectLock(bleAddress, applyResult.getData().getKeyid(), bleName);
        }
    }

    @Override
    public void enableKeyIdResult(AllCommonBean commonBean) {
        // Answer to enableKey from showKeyPairSuccessTip; state 0 means success, and both outcomes
        // are only logged.
        if (commonBean.getState() == 0) {
            Log.e("YJX", "enableKeyIdResult:回执成功");
        } else {
            Log.e("YJX", "enableKeyIdResult:" + commonBean.getMessage());
        }
    }

    @Override
    public void applyKeyUpPicResult(AllCommonBean commonBean) {
        if (commonBean.getState() == 0) {
            // Any state other than 0 leaves this false, so the upload is repeated when
            // loadSendKnotResult next runs.
            picturesUploaded = true;
        } else {
            picturesUploaded = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes come from onSendKnotClick: 2001 is the knot scan, 2002 and 2003 are camera
        // shots for photo one and two, and 2004 and 2005 are gallery picks for them; non-OK
        // results change nothing.
        if (resultCode == RESULT_OK && requestCode == 2001) {
            bleName = data.getStringExtra("bleKnotName");
            if (!TextUtils.isEmpty(bleName)) {
                tvSendKnotDfUserId.setText(bleName);
            }

            // Kept so onConnectBleThread can recognise the knot's connection event.
            bleAddress = data.getStringExtra("bleKnotAddress");
            Bundle bundle = data.getBundleExtra("bundle");
            // The scan screen must return the BleDevice under "bleDevice" inside a "bundle" extra,
            // or this line has no bundle to read.
            BleDevice bleDevice = bundle.getParcelable("bleDevice");
            // Builds a query packet from lockId with the 0x2A value and writes it on the fixed
            // service and characteristic; bleKnotId is filled later when a ReadBleKnotInfos event
            // arrives.
            byte[] bytes = LockPacketBuilder.buildBleKnotQueryPacket(lockId, 0x2A);
            BleController.getInstance().writeData(bytes, bleDevice, "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");
        } else if (resultCode == RESULT_OK && requestCode == 2002) {
            // The shot is read back from the static PhotoUtils.photoFile, so it must still refer
            // to this capture when the result comes in.
            photoOnePath = PhotoUtils.photoFile.getPath();
            Glide.with(this).load(PhotoUtils.photoFile).into(ivPhotoOne);
            // Decoding, scaling and JPEG encoding run off the main thread; photoOneBase64 is only
            // set once they complete.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = AppHelper.scaleBitmap(BitmapFactory.decodeFile(photoOnePath));
                    byte[] data = AppHelper.bitmapToJpegBytes(bitmap);
                    photoOneBase64 = Base64.encodeToString(data, Base64.DEFAULT);
                }
            }).start();
        } else if (resultCode == RESULT_OK && requestCode == 2003) {
            photoTwoPath = PhotoUtils.photoFile.getPath();
            Glide.with(this).load(PhotoUtils.photoFile).into(ivPhotoTwo);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = AppHelper.scaleBitmap(BitmapFactory.decodeFile(photoTwoPath));
                    byte[] data = AppHelper.bitmapToJpegBytes(bitmap);
                    photoTwoBase64 = Base64.encodeToString(data, Base64.DEFAULT);
                }
            }).start();
        } else if (resultCode == RESULT_OK && requestCode == 2004) {
            // Gallery picks return a URI; the file path is read from the MediaStore DATA column of
            // the cursor's first row.
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = this.managedQuery(selectedImage, filePathColumn, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            photoOnePath = cursor.getString(column_index);
            // The preview loads from the URI, while the encoding thread reads the resolved file
            // path.
            Glide.with(this).load(selectedImage).into(ivPhotoOne);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = AppHelper.scaleBitmap(BitmapFactory.decodeFile(photoOnePath));
                    byte[] data = AppHelper.bitmapToJpegBytes(bitmap);
                    photoOneBase64 = Base64.encodeToString(data, Base64.DEFAULT);
                }
            }).start();
        } else if (resultCode == RESULT_OK && requestCode == 2005) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = this.managedQuery(selectedImage, filePathColumn, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            photoTwoPath = cursor.getString(column_index);
            Glide.with(this).load(selectedImage).into(ivPhotoTwo);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = AppHelper.scaleBitmap(BitmapFactory.decodeFile(photoTwoPath));
                    byte[] data = AppHelper.bitmapToJpegBytes(bitmap);
                    photoTwoBase64 = Base64.encodeToString(data, Base64.DEFAULT);
                }
            }).start();
        }
    }

    @OnClick({R.id.ll_back_send_knot, R.id.btn_sendknot_queding, R.id.tv_senknot_search_knot,
            R.id.tv_sendknot_choose_date, R.id.iv_photo_one, R.id.iv_photo_two})
    public void onSendKnotClick(View view) {
        // A single handler serves the back row, the confirm button, the knot search, the date
        // field and both photo views.
        switch (view.getId()) {
            case R.id.ll_back_send_knot:
                finish();
                break;
            case R.id.tv_sendknot_choose_date:
                datePicker.show();
                break;
            case R.id.tv_senknot_search_knot:
                // Scanning needs the date, ID card and both photos first, so a knot can't be
                // picked on an incomplete form.
                if (TextUtils.isEmpty(tvSendKnotChooseDate.getText().toString().trim()) ||
                        TextUtils.isEmpty(etSendKnotShenFenCard.getText().toString().trim()) ||
                        TextUtils.isEmpty(photoOnePath) || TextUtils.isEmpty(photoTwoPath)) {
                    Toast.makeText(mContext, "请先将其他信息填写完整！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Coarse location is requested because Android BLE scanning needs it; if denied,
                // the scan still opens after the warning dialog's positive button.
                RxPermissions rxPermission = new RxPermissions(this);
                rxPermission
                        .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    Intent scanDeviceIntent = new Intent(SendKnotActivity.this, SearchLockListActivity.class);
                                    scanDeviceIntent.putExtra("searchData", "bleKnot");
                                    SendKnotActivity.this.startActivityForResult(scanDeviceIntent, 2001);
                                } else {
                                    AppHelper.showWarningDialogWithCallback(SendKnotActivity.this, "请打开GPS定位，否则可能无法搜索到蓝牙！",
                                            new DialogUIListener() {
                                                @Override
                                                public void onPositive() {
                                                    Intent scanDeviceIntent = new Intent(SendKnotActivity.this, SearchLockListActivity.class);
                                                    scanDeviceIntent.putExtra("searchData", "bleKnot");
                                                    SendKnotActivity.this.startActivityForResult(scanDeviceIntent, 2001);
                                                }

                                                @Override
                                                public void onNegative() {

                                                }
                                            });
                                }
                            }
                        });
                break;
            case R.id.iv_photo_one:
                // Sheet position 0 takes a photo with code 2002 and position 1 opens the gallery
                // with code 2004, both for photo one.
                List<TieBean> items = new ArrayList<>();
                items.add(new TieBean("拍摄"));
                items.add(new TieBean("从手机相册选择"));
                DialogUIUtils.init(AppAplication.getAppContext());
                photoChooser = DialogUIUtils.showSheet(SendKnotActivity.this, items,
                        "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
                            @Override
                            public void onItemClick(CharSequence text, int position) {
                                if (position == 0) {
                                    PhotoUtils.takePhoto(SendKnotActivity.this, 2002);
                                } else if (position == 1) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_PICK);
                                    intent.setType("image/*");
                                    SendKnotActivity.this.startActivityForResult(intent, 2004);
                                }
                            }
                        });
                photoChooser.show();
                break;
            case R.id.iv_photo_two:
                // Same sheet for photo two, with codes 2003 and 2005.
                List<TieBean> items1 = new ArrayList<>();
                items1.add(new TieBean("拍摄"));
                items1.add(new TieBean("从手机相册选择"));
                DialogUIUtils.init(AppAplication.getAppContext());
                DialogUIUtils.showSheet(SendKnotActivity.this, items1, "取消", Gravity.BOTTOM, true, true,
                        new DialogUIItemListener() {
                            @Override
                            public void onItemClick(CharSequence text, int position) {
                                if (position == 0) {
                                    PhotoUtils.takePhoto(SendKnotActivity.this, 2003);
                                } else if (position == 1) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_PICK);
                                    intent.setType("image/*");
                                    SendKnotActivity.this.startActivityForResult(intent, 2005);
                                }
                            }
                        }).show();
                break;
            case R.id.btn_sendknot_queding:
                // The checks run in order: network, date, knot ID, ID card, then both photos; the
                // first failure shows a toast and stops.
                if (!NetworkUtils.isNetworkConnected(this)) {
                    Toast.makeText(this, "网络未连接，请检查您的网络状况！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(tvSendKnotChooseDate.getText().toString().trim())) {
                    Toast.makeText(mContext, "请将内容全部填写完整！", Toast.LENGTH_SHORT).show();
                    return;
                }

                Log.e("YJX", "onSendKnotClick:=" + bleKnotId);
                // An ID read from the device wins; otherwise the displayed scan name is used, and
                // once set it is not refreshed from the text.
                if (TextUtils.isEmpty(bleKnotId)) {
                    if (TextUtils.isEmpty(tvSendKnotDfUserId.getText().toString().trim())) {
                        Toast.makeText(mContext, "蓝牙扣编号不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bleKnotId = tvSendKnotDfUserId.getText().toString().trim();
                }

                if (TextUtils.isEmpty(etSendKnotShenFenCard.getText().toString().trim())) {
                    Toast.makeText(mContext, "身份证件信息不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!TextUtils.isEmpty(photoOnePath) && !TextUtils.isEmpty(photoTwoPath)) {
                    // Set before any BLE work starts, because the subscribers ignore events unless
                    // this value is 122.
                    AppConfig.readTimeout = 122;
                    bindDialog = LoadingDialogs.createLoadingDialog(this, "钥匙绑定中，请稍等。。。");
                    bindDialog.show();
                    // 10 s with a 1 s tick that does nothing; its onFinish closes the dialog and
                    // restores the button.
                    bindTimer = new SendKnotActivity.BindCountDownTimer(10 * 1000, 1000);
                    bindTimer.start();
                    // The button shows its busy background until the timer finishes or a
                    // connection fails.
                    btnSendKnotQueDing.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_bg));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SpUtils.get(SendKnotActivity.this, "login_phone", "");
                            String startTime = DateUtils2.getCurrentDateTime();
                            // The key runs from now until the last second of the chosen day.
                            String time = tvSendKnotChooseDate.getText().toString().trim() + " 23:59:59";
                            // The first confirm sends the request; after pairing has been
                            // confirmed, it reconnects the lock using the saved applyBean.
                            if (!pairConfirmed) {
                                LogFacade.error("YJX", "USER ID ==" + authAccount);
                                mPresenter.sendKnotInfos(lockId, bleKnotId,
                                        authAccount,
                                        startTime, time,
                                        1, 4, 0x02, 0,
                                        etSendKnotShenFenCard.getText().toString().trim(), "",
                                        "", etSendKnotShenFenNum.getText().toString());
                            } else {
                                BleController.getInstance().connectLock(macAddress, applyBean.getData().getKeyid(), applyBean.getData().getLockid());
                            }
                        }
                    }).start();
                } else {
                    // Reached only when a photo path is missing.
                    Toast.makeText(mContext, "身份证件照不能为空！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Builds a DBLockTable from the server answer for the lock packet; address, counts, battery
     * and open mode get fixed values. Integer.valueOf throws NumberFormatException if keytype or
     * holdkeynum is not numeric.
     */
    private DBLockTable toLockTable(BleKnotApplyBean gatewayListInfos) {
        DBLockTable table = new DBLockTable();
        table.setRegionAddr("");
        table.setDetailAddr("");
        table.setOpenCount(100);
        table.setDianLiang("--");
        table.setOpenMode(4);
        table.setKeyState(gatewayListInfos.getData().getKeystate());
        table.setUserAccount(gatewayListInfos.getData().getUseraccount());
        table.setKeyID(gatewayListInfos.getData().getKeyid());
        table.setAuthAccount(gatewayListInfos.getData().getAuthaccount());
        table.setKeyType(Integer.valueOf(gatewayListInfos.getData().getKeytype()));
        table.setEnableFlag(gatewayListInfos.getData().getEnableflag());
        table.setOpenPwd("");
        table.setUserRole(gatewayListInfos.getData().getUserrole());
        table.setAuthTime(gatewayListInfos.getData().getApplytime());
        table.setHoldKeyNum(Integer.valueOf(gatewayListInfos.getData().getHoldkeynum()));
        table.setApplyTime(gatewayListInfos.getData().getApplytime());
        table.setLockID(gatewayListInfos.getData().getLockid());
        table.setMemo(gatewayListInfos.getData().getMemo());
        table.setExpiredDate(gatewayListInfos.getData().getExpireddate());
        table.setStartDate(gatewayListInfos.getData().getStartdate());
        table.setKeyholder(gatewayListInfos.getData().getUseraccount());
        table.setLkid(gatewayListInfos.getData().getLkid());
        return table;
    }

    /**
     * Routes each BLE connection by MAC: the lock MAC writes the key, the knot address writes the
     * binding, and "fail" reports an error. It only acts while readTimeout is 122.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectBleThread(BleConnectSuccess bleConnectSuccess) {
        if (AppConfig.readTimeout == 122) {
            if (bleConnectSuccess.getMac().equals(macAddress)) {
                if (applyBean != null) {
                    // The controller gets its own table and the packet is built from a second one;
                    // the write uses the service and characteristic the event reports, and success
                    // returns as an InsertData event.
                    BleController.getInstance().setLockTable(toLockTable(applyBean));
                    byte[] bytes = LockPacketBuilder.buildInsertDataPacket(toLockTable(applyBean), ProtocolUtils.intToBytes(0), 0x9E, 0x01);
                    BleController.getInstance().writeData(bytes, bleConnectSuccess.getBleDevice(), bleConnectSuccess.getServiceUuid(), bleConnectSuccess.getCharacUuid());
                }
            } else if (bleConnectSuccess.getMac().equals(bleAddress)) {
                // applyBean is set here because this link is opened from loadSendKnotResult; its
                // user account is replaced by the knot ID before the controller receives it.
                applyBean.getData().setUseraccount(bleKnotId);
                BleController.getInstance().setKnotApply(applyBean);
                byte[] bieBlePair = LockPacketBuilder.buildBleUnbindPacket(applyBean.getData().getKeyid(), bleKnotId,
                        authAccount, applyBean.getData().getStartdate(),
                        ProtocolUtils.intToBytes(0), 0x6B, 0x01);
                // Written on the same fixed service and characteristic as the scan query; the
                // outcome returns as a BindKnotBle event.
                BleController.getInstance().writeData(bieBlePair, bleConnectSuccess.getBleDevice(), "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");
            } else if ("fail".equals(bleConnectSuccess.getMac())) {
                AppHelper.showTipDialog(this, "蓝牙连接锁失败，请重试！");
                btnSendKnotQueDing.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_selected_bg));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInsertDataThread(InsertData lockTable) {
        if (AppConfig.readTimeout == 122) {
            // onFinish is called directly to close the dialogs at once, cancel stops the scheduled
            // finish, and clearing the field makes onResultThread ignore later codes.
            if (pairTimer != null) {
                pairTimer.onFinish();
                pairTimer.cancel();
                pairTimer = null;
            }
            // The lkid passed on becomes the key that showKeyPairSuccessTip enables on the server.
            showTipPopup(this, R.layout.popup_window_bleknot_tishi_3, R.layout.activity_send_knot, 280, 215, false, "钥匙与锁配对成功", lockTable.getLkid());
        }
    }

    /**
     * Only a pairing under way (pairTimer set) fails here, not the fob's link dropped after its bind
     * or the links closed after a pair success. A result of 0 is ignored. -5 shows the pair-failure
     * tip without disconnecting, and any other value first drops every BLE connection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultThread(Integer result) {
        if (pairTimer == null || result == 0 || result == -5) {
            if (pairTimer != null && result == -5) {
                showTipPopup(this, R.layout.popup_window_bleknot_tishi_4, R.layout.activity_send_knot, 280, 215, false, "钥匙与锁配对失败", "");
            }
            return;
        } else {
            BleController.getInstance().disconnectAll();
            showTipPopup(this, R.layout.popup_window_bleknot_tishi_4, R.layout.activity_send_knot, 280, 215, false, "钥匙与锁配对失败", "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadBleKnotIdThread(ReadBleKnotInfos bleKnotId) {
        Log.e("YJX", "onReadBleKnotIdThread:-发送读取蓝牙扣id--ooooooo");
        // Overwrites any earlier ID, so confirm then skips the fallback to the displayed text.
        this.bleKnotId = bleKnotId.getBleKnotId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindKnotThread(BindKnotBle knotBle) {
        // The knot link is dropped before either outcome is shown.
        BleController.getInstance().disconnect2(knotBle.getBleDevice());
        if (bindTimer != null) {
            bindTimer.onFinish();
            bindTimer.cancel();
            bindTimer = null;
        }
        // "false" in place of a MAC marks a failed bind.
        if ("false".equals(knotBle.getMacAddress())) {
            showTipPopup(this, R.layout.popup_window_bleknot_tishi_2, R.layout.activity_send_knot, 280, 235, false, "蓝扣提交失败提醒", "");
        } else {
            showTipPopup(this, R.layout.popup_window_bleknot_tishi_1, R.layout.activity_send_knot, 280, 175, false, "蓝扣提交成功提醒", "");
        }
    }

    /**
     * Shows a focusable popup sized from dp and dims the activity to 0.3 alpha, which the dismiss
     * listener resets to 1.0. It then wires the popup's buttons by matching the title exactly; any
     * other title leaves them unwired.
     */
    private void showTipPopup(Activity activity, int popLayoutId, int layoutId, int width, int height, boolean outsideTouch,
                              String popTitle, String key) {
        View rootView = LayoutInflater.from(activity).inflate(popLayoutId, null, false);
        PopupWindow window = new PopupWindow(rootView, DensityUtils.dp2px(activity, width),
                DensityUtils.dp2px(activity, height), true);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setOutsideTouchable(outsideTouch);
        window.setTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.0f;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(params);
            }
        });
        View parentView = LayoutInflater.from(activity).inflate(layoutId, null, false);
        window.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.3f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
        // The title strings must match the ones the callers pass, since they select which helper
        // wires the buttons.
        switch (popTitle) {
            case "蓝扣提交成功提醒":
                showBindSuccessTip(rootView, window);
                break;
            case "蓝扣提交失败提醒":
                showBindFailTip(rootView, window);
                break;
            case "钥匙与锁配对成功":

                showKeyPairSuccessTip(rootView, window, key);
                break;
            case "钥匙与锁配对失败":
                showKeyPairFailTip(rootView, window);

                break;
        }
    }

    /**
     * Cancel only closes the popup; confirm starts pairing with the lock.
     */
    private void showBindSuccessTip(View contentView, PopupWindow popupWindow) {
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_knot_wxti_cancel);
        TextView tvQueding = (TextView) contentView.findViewById(R.id.tv_knot_wxti_queding);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        tvQueding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog, timer, pairConfirmed flag and gate are all set before connecting, so
                // the lock's connection event is not filtered out.
                pairDialog = LoadingDialogs.createLoadingDialog(SendKnotActivity.this, "钥匙配对中，请稍等。。。");
                pairDialog.show();
                pairTimer = new SendKnotActivity.BindCountDownTimer(10 * 1000, 1000);
                pairTimer.start();
                pairConfirmed = true;
                AppConfig.readTimeout = 122;
                // Connects the lock at the derived MAC; on success onConnectBleThread writes the
                // insert-data packet.
                BleController.getInstance().connectLock(macAddress, applyBean.getData().getKeyid(), applyBean.getData().getLockid());
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Cancel clears the shown knot name; retry sends the same request again with the current
     * bleKnotId.
     */
    private void showBindFailTip(View contentView, PopupWindow popupWindow) {
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_knot_xrsb_cancel);
        TextView tvQueding = (TextView) contentView.findViewById(R.id.tv_knot_xrsb_cs);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSendKnotDfUserId.setText("");
                popupWindow.dismiss();
            }
        });

        tvQueding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.readTimeout = 122;
                bindDialog = LoadingDialogs.createLoadingDialog(SendKnotActivity.this, "钥匙绑定中，请稍等。。。");
                bindDialog.show();
                bindTimer = new SendKnotActivity.BindCountDownTimer(10 * 1000, 1000);
                bindTimer.start();
                btnSendKnotQueDing.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_bg));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SpUtils.get(SendKnotActivity.this, "login_phone", "");
                        String startTime = DateUtils2.getCurrentDateTime();
                        String time = tvSendKnotChooseDate.getText().toString().trim() + " 23:59:59";

                        // This retry always calls sendKnotInfos, whatever pairConfirmed holds.
                        mPresenter.sendKnotInfos(lockId, bleKnotId,
                                authAccount,
                                startTime, time,
                                1, 4, 0x02, 0,
                                etSendKnotShenFenCard.getText().toString().trim(), "",
                                "", etSendKnotShenFenNum.getText().toString());
                    }
                }).start();
                popupWindow.dismiss();
            }
        });
    }

    private void showKeyPairSuccessTip(View contentView, PopupWindow popupWindow, String key) {
        // The key is enabled and every BLE link is dropped as soon as the popup opens, not on
        // click; pairTimer is already null by then, so any result codes from the disconnect are
        // ignored.
        mPresenter.enableKey(key, 0);
        BleController.getInstance().disconnectAll();
        TextView textView = (TextView) contentView.findViewById(R.id.tv_knot_pdcg_hd);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Retry repeats the bind-success confirm steps; cancel only clears the shown knot name.
     */
    private void showKeyPairFailTip(View contentView, PopupWindow popupWindow) {
        TextView tvMfcs = (TextView) contentView.findViewById(R.id.tv_knot_yspdsb_cs);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_knot_yspdsb_cancel);

        tvMfcs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pairDialog = LoadingDialogs.createLoadingDialog(SendKnotActivity.this, "钥匙配对中，请稍等。。。");
                pairDialog.show();
                pairTimer = new SendKnotActivity.BindCountDownTimer(10 * 1000, 1000);
                pairTimer.start();
                pairConfirmed = true;
                AppConfig.readTimeout = 122;
                BleController.getInstance().connectLock(macAddress, applyBean.getData().getKeyid(), applyBean.getData().getLockid());
                popupWindow.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSendKnotDfUserId.setText("");
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the destroyed activity; the timers' onFinish
        // calls below close any dialog that is still open.
        EventBus.getDefault().unregister(this);
        if (bindTimer != null) {
            bindTimer.onFinish();
            bindTimer.cancel();
            bindTimer = null;
        }

        if (pairTimer != null) {
            pairTimer.onFinish();
            pairTimer.cancel();
            pairTimer = null;
        }
    }

    /**
     * Serves as both bindTimer and pairTimer; onFinish checks both dialogs, so whichever one is
     * showing gets closed.
     */
    private class BindCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public BindCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Each dialog is closed only if still showing and is then cleared, so finishing twice
            // does no harm.
            if (bindDialog != null && bindDialog.isShowing()) {
                bindDialog.dismiss();
                bindDialog = null;
            }

            if (pairDialog != null && pairDialog.isShowing()) {
                pairDialog.dismiss();
                pairDialog = null;
            }

            // Restores the button's normal background after a bind or pair attempt ends.
            if (btnSendKnotQueDing != null) {
                btnSendKnotQueDing.setBackground(getResources().getDrawable(R.drawable.btn_reset_pwd_selected_bg));
            }
        }
    }
}

/*
 * Moves the account from the number stored under "login_phone" to a new number verified by an SMS
 * code, then updates the key holder in the local database and in the lock over Bluetooth. Taps go
 * to presenter requests, and the results come back through the load* callbacks in this order: SMS
 * sent, code verified, account updated. After the update the activity connects to the lock in the
 * DBLockTable extra. It then handles EventBus events that match that table's keyID, but only while
 * AppConfig.readTimeout is 7. The confirm button's text color also serves as its enabled state:
 * the two input watchers set it and onClick reads it.
 */
package uidt.net.lock.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.dou361.dialogui.DialogUIUtils
import com.dou361.dialogui.listener.DialogUIListener

import lock.open.com.common.log.LogFacade

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.pridalio.ext.showToast

import uidt.net.lock.R
import uidt.net.lock.app.AppAplication
import uidt.net.lock.app.AppManager
import uidt.net.lock.base.RxBaseActivity
import uidt.net.lock.bean.AllCommonBean
import uidt.net.lock.bean.BleConnectSuccess
import uidt.net.lock.bean.ChangeContent
import uidt.net.lock.bean.DBLockTable
import uidt.net.lock.bean.LoginFhInfos
import uidt.net.lock.ble.BleController
import uidt.net.lock.ble.LockPacketBuilder
import uidt.net.lock.data.DatabaseHolder
import uidt.net.lock.data.LockDao
import uidt.net.lock.ui.mvp.contract.ChangePhoneContract
import uidt.net.lock.ui.mvp.model.ChangePhoneModel
import uidt.net.lock.ui.mvp.presenter.ChangePhonePresenter
import uidt.net.lock.util.AppConfig
import uidt.net.lock.util.AppHelper
import uidt.net.lock.util.DismissTimer
import uidt.net.lock.util.LoadingDialogs
import uidt.net.lock.util.ProtocolUtils
import uidt.net.lock.util.SharedPrefsUtils

class ChangePhoneActivity : RxBaseActivity<ChangePhonePresenter, ChangePhoneModel>(), View.OnClickListener, ChangePhoneContract.View {

    /**
     * Set when an SMS send succeeds. Cancelled and nulled on a later failed send or on destroy,
     * but left in place after it finishes on its own.
     */
    private var countDownTimer: VerifyCodeTimer? = null
    /**
     * Every use dereferences this with !!, so the launching intent must carry it. Its keyID
     * filters the bus events, and its lockID supplies the address to connect to.
     */
    private var dbLockTable: DBLockTable? = null
    private var loginFhInfos: LoginFhInfos? = null
    /**
     * Loading dialog shown while the account update is pending; dismissed on success or on
     * destroy.
     */
    private var mDialog: Dialog? = null
    /**
     * Built with 10000 ms, 1000 ms and mDialog; cancelled and nulled once the update succeeds or
     * the activity is destroyed.
     */
    private var updateDis: DismissTimer? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_change_phone
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // EventBus throws if a subscriber registers twice, so the check keeps a repeated initViews
        // from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // These keys must match the ones written in start(). The non-null cast on the next line
        // fails if that extra is missing.
        dbLockTable = intent.getSerializableExtra("dbLockTable") as DBLockTable?
        loginFhInfos = intent.getSerializableExtra("loginfhInfos") as LoginFhInfos

        bindClickListeners()
        addInputWatchers()
    }

    override fun initPresenter() {
        // The presenter reports back through loadSmsRegistResult, loadVertifyCodeInfos and
        // loadUpdateAccountResult below.
        mPresenter.setVM(this, mModel)
    }

    override fun setTitle() {}

    override fun onClick(v: View?) {
        // Only the three views in bindClickListeners use this listener, so v is never null here.
        when (v!!.id) {
            R.id.ll_back_ga_phone -> {
                finish()
            }
            R.id.btn_fd_qd_gg -> {
                val btn = findViewById<Button>(R.id.btn_fd_qd_gg)
                val textColor = btn.currentTextColor
                val btnTextColor = resources.getColor(R.color.color_bg_jujue)
                // color_bg_jujue is the text color the watchers set while either field is empty,
                // so this comparison stands in for checking both inputs.
                if (textColor == btnTextColor) {
                    showToast("请添加完整信息!")
                } else {
                    val et_change_phone_num = findViewById<EditText>(R.id.et_change_phone_num)
                    val change_phone_num = et_change_phone_num.text.toString()
                    val et_input_yanzhengma = findViewById<EditText>(R.id.et_input_yanzhengma)
                    val yan_zheng_code = et_input_yanzhengma.text.toString()
                    // The result arrives in loadVertifyCodeInfos, which starts the account update
                    // only if verification succeeds.
                    mPresenter.vertifyCodeInfos(change_phone_num, yan_zheng_code)
                }
            }
            R.id.tv_hq_yanzhengma_bg_phone -> {
                val et_change_phone_num1 = findViewById<EditText>(R.id.et_change_phone_num)
                val change_phone1 = et_change_phone_num1.text.toString()
                // Only length is checked. Empty input gets the empty-number toast; for example, 10
                // or 12 characters get the incorrect-number toast, and only exactly 11 characters
                // of any kind go on to the request.
                if (change_phone1.length == 0) {
                    showToast("输入手机号码不能为空!")
                } else {
                    val et_change_phone_num2 = findViewById<EditText>(R.id.et_change_phone_num)
                    val change_phone2 = et_change_phone_num2.text.length
                    if (change_phone2 != 11) {
                        showToast("输入手机号码不正确!")
                    } else {
                        val et_change_phone_num3 = findViewById<EditText>(R.id.et_change_phone_num)
                        val change_phone3 = et_change_phone_num3.text.toString()
                        // The result arrives in loadSmsRegistResult.
                        mPresenter.sendSmsRegistInfos(change_phone3, 4)
                    }
                }
            }
            else -> LogFacade.error("KLM", "else hou nei rong")
        }
    }

    /**
     * 4 is KeyEvent.KEYCODE_BACK. The activity finishes here, and the key is still passed to
     * super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == 4) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Loading and toast requests from the presenter are ignored, and error tips only go to the
     * log.
     */
    override fun showLoading(title: String?) {
    }

    override fun stopLoading() {
    }

    override fun showErrorTip(msg: String?) {
        LogFacade.error("KLM", msg)
    }

    override fun showToastTip(msg: String?) {
    }

    override fun loadSmsRegistResult(commonBean: AllCommonBean?) {
        // State 0 means the SMS was sent and the countdown starts. Otherwise the server message is
        // shown as a toast.
        if (commonBean!!.state == 0) {
            //CountDownTimer检测120s倒计时
            countDownTimer = VerifyCodeTimer(120 * 1000, 1000)
            countDownTimer!!.start()
            showToast("验证码短信发送成功，请注意查看！")
        } else {
            val msg = commonBean.message
            showToast(msg)
            // A failed resend during a running countdown restores the same look as
            // VerifyCodeTimer.onFinish and stops the timer, so the user can ask again at once.
            if (countDownTimer != null) {
                val tv_hq_yanzhengma_bg_phone1 = findViewById<TextView>(R.id.tv_hq_yanzhengma_bg_phone)
                tv_hq_yanzhengma_bg_phone1.text = "获取验证码"
                val tv_hq_yanzhengma_bg_phone2 = findViewById<TextView>(R.id.tv_hq_yanzhengma_bg_phone)
                tv_hq_yanzhengma_bg_phone2.setTextColor(resources.getColor(R.color.color_btn_select))
                val tv_hq_yanzhengma_bg_phone3 = findViewById<TextView>(R.id.tv_hq_yanzhengma_bg_phone)
                tv_hq_yanzhengma_bg_phone3.background = resources.getDrawable(R.drawable.my_renzheng_border_bg)
                findViewById<TextView>(R.id.tv_hq_yanzhengma_bg_phone).isClickable = true
                countDownTimer!!.cancel()  //取消
                countDownTimer = null
            }
        }
    }

    override fun loadVertifyCodeInfos(allCommonBean: AllCommonBean?) {
        if (allCommonBean!!.state == 0) {
            // Defaults to "" when nothing is stored. Both inputs are read again from the fields,
            // so edits made after verification are what get sent.
            val old_phone_num = SharedPrefsUtils.getString(this, "login_phone", "")
            val et_change_phone_num = findViewById<EditText>(R.id.et_change_phone_num)
            val change_phone = et_change_phone_num.text.toString()
            val et_input_yanzhengma = findViewById<EditText>(R.id.et_input_yanzhengma)
            val yan_zheng_code = et_input_yanzhengma.text.toString()
            mPresenter.updateUserAccount(old_phone_num, change_phone, yan_zheng_code)
            // The loading dialog opens after the request is issued and stays until
            // loadUpdateAccountResult succeeds, DismissTimer acts, or the activity is destroyed.
            mDialog = LoadingDialogs.createLoadingDialog(this, "号码更换中。。。")
            mDialog!!.show()
            updateDis = DismissTimer(10000, 1000, mDialog)
            updateDis!!.start()
        } else {
            val msg = allCommonBean.message
            showToast(msg)
        }
    }

    override fun loadUpdateAccountResult(allCommonBean: AllCommonBean?) {
        // Non-zero state only shows the server message and leaves the dialog and its timer
        // running.
        if (allCommonBean!!.state == 0) {
            if (mDialog != null) {
                mDialog!!.dismiss()
                mDialog = null
            }

            if (updateDis != null) {
                updateDis!!.cancel()
                updateDis = null
            }

            val old_phone_num = SharedPrefsUtils.getString(this, "login_phone", "")
            val dbHolder = DatabaseHolder.getInstance()
            val mDb = dbHolder.database
            val et_change_phone_num = findViewById<EditText>(R.id.et_change_phone_num)
            // Rewrites the local key-holder records from the old number to the new one before the
            // lock itself is updated.
            LockDao.updateKeyHolder(mDb, old_phone_num, et_change_phone_num.text.toString())
            // The key passed in is then rewritten in the lock for the new number (onUIChange).
            AppConfig.readTimeout = 7
            // The lockID is formatted into a MAC address. keyID is passed as well, so onUIChange
            // can match it against the event's flag.
            BleController.getInstance().connectLock(AppHelper.formatMacAddress(dbLockTable!!.lockID), dbLockTable!!.keyID, dbLockTable!!.lockID)
            DialogUIUtils.init(AppAplication.getAppContext())
            // The alert appears as soon as the connection is requested, without waiting for the
            // packet write in onUIChange.
            DialogUIUtils.showAlert(this, "温馨提示", "手机号码更改成功，原账号已无法开门，请登录新的账号进行开门。", "", "", "确定", "", true, true, true, object : DialogUIListener() {
                override fun onPositive() {
                    // Confirming clears the login flag and the stored password, and sets
                    // is_fd_or_fk to 2. It then opens LoginActivity and closes every activity that
                    // AppManager tracks, including this one.
                    SharedPrefsUtils.putBoolean(this@ChangePhoneActivity, "is_login_fd", false)
                    SharedPrefsUtils.putInt(this@ChangePhoneActivity, "is_fd_or_fk", 2)
                    SharedPrefsUtils.putString(this@ChangePhoneActivity, "login_pwd", "")

                    val intent = Intent(this@ChangePhoneActivity, LoginActivity::class.java)
                    startActivity(intent)
                    AppManager.getInstance().finishAll()
                    finish()
                }

                override fun onNegative() {

                }
            }).show()

        } else {
            val msg = allCommonBean.message
            showToast(msg)
        }
    }

    override fun onDestroy() {
        // Cleanup cancels the countdown and DismissTimer so they cannot fire against a destroyed
        // activity, and unregisters so EventBus drops its reference.
        super.onDestroy()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        if (mDialog != null) {
            mDialog!!.dismiss()
            mDialog = null
        }

        if (updateDis != null) {
            updateDis!!.cancel()
            updateDis = null
        }
    }

    /**
     * Both watchers apply the same rule to the confirm button. It gets the selected background and
     * main_title_font text only when both fields are non-empty. For example, clearing the code
     * field returns it to color_bg_jujue, which onClick treats as incomplete.
     */
    private fun addInputWatchers() {
        findViewById<EditText>(R.id.et_change_phone_num).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                val et_input_yanzhengma = findViewById<EditText>(R.id.et_input_yanzhengma)
                if (!TextUtils.isEmpty(et_input_yanzhengma.text.toString())
                        && !TextUtils.isEmpty(s.toString())) {
                    val btn = findViewById<Button>(R.id.btn_fd_qd_gg)
                    btn.background = resources.getDrawable(R.drawable.btn_reset_pwd_selected_bg)
                    findViewById<Button>(R.id.btn_fd_qd_gg).setTextColor(resources.getColor(R.color.main_title_font))
                } else {
                    val btn = findViewById<Button>(R.id.btn_fd_qd_gg)
                    btn.background = resources.getDrawable(R.drawable.btn_reset_pwd_bg)
                    findViewById<Button>(R.id.btn_fd_qd_gg).setTextColor(resources.getColor(R.color.color_bg_jujue))
                }
            }
        })

        findViewById<EditText>(R.id.et_input_yanzhengma).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                val et_change_phone_num = findViewById<EditText>(R.id.et_change_phone_num)
                if (!TextUtils.isEmpty(et_change_phone_num.text.toString())
                        && !TextUtils.isEmpty(s.toString())) {
                    val btn = findViewById<Button>(R.id.btn_fd_qd_gg)
                    btn.background = resources.getDrawable(R.drawable.btn_reset_pwd_selected_bg)
                    findViewById<Button>(R.id.btn_fd_qd_gg).setTextColor(resources.getColor(R.color.main_title_font))
                } else {
                    val btn = findViewById<Button>(R.id.btn_fd_qd_gg)
                    btn.background = resources.getDrawable(R.drawable.btn_reset_pwd_bg)
                    findViewById<Button>(R.id.btn_fd_qd_gg).setTextColor(resources.getColor(R.color.color_bg_jujue))
                }
            }
        })
    }

    /**
     * Registered views route to onClick, which switches on the view id.
     */
    private fun bindClickListeners() {
        findViewById<LinearLayout>(R.id.ll_back_ga_phone).setOnClickListener(this)
        findViewById<Button>(R.id.btn_fd_qd_gg).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_hq_yanzhengma_bg_phone).setOnClickListener(this)
    }

    /**
     * Runs on the main thread for each BleConnectSuccess, but acts only for this lock's keyID
     * while readTimeout is 7. It stores the new number as userAccount and passes the table to
     * BleController. It then writes a user-role packet built from intToBytes(0), 0x9e and 0x01 to
     * the device, service and characteristic that the event reports.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUIChange(bleConnectSuccess: BleConnectSuccess) {
        if (bleConnectSuccess.flag == dbLockTable!!.keyID) {
            if (AppConfig.readTimeout == 7) {
                val et_change_phone_num = findViewById<EditText>(R.id.et_change_phone_num)
                dbLockTable!!.userAccount = et_change_phone_num.text.toString()
                BleController.getInstance().setLockTable(dbLockTable)
                val store_data = LockPacketBuilder.buildUserRolePacket(dbLockTable, ProtocolUtils.intToBytes(0), 0x9e, 0x01)
                BleController.getInstance().writeData(store_data, bleConnectSuccess.bleDevice,
                        bleConnectSuccess.serviceUuid, bleConnectSuccess.characUuid)
            }
        }
    }

    /**
     * A ChangeContent for this lock's keyID, while readTimeout is 7, repeats updateUserAccount
     * with the current field values. The reply comes back through loadUpdateAccountResult again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeUserThread(changeContent: ChangeContent) {
        if (changeContent.changeKeyId == dbLockTable!!.keyID) {
            if (AppConfig.readTimeout == 7) {
                val old_phone_num = SharedPrefsUtils.getString(this, "login_phone", "")
                val et_change_phone_num = findViewById<EditText>(R.id.et_change_phone_num)
                val change_phone = et_change_phone_num.text.toString()
                val et_input_yanzhengma = findViewById<EditText>(R.id.et_input_yanzhengma)
                val yan_zheng_code = et_input_yanzhengma.text.toString()
                mPresenter.updateUserAccount(old_phone_num, change_phone, yan_zheng_code)
            }
        }
    }

    /**
     * Receives every Integer posted on the bus. While readTimeout is 7, any non-zero code is
     * passed to BleController.showErrorToast, and 0 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResult(code: Int?) {
        if (AppConfig.readTimeout == 7) {
            if (code != 0) {
                BleController.getInstance().showErrorToast(code!!)
            }
        }
    }

    /**
     * 验证码CountDownTimer
     */
    inner class VerifyCodeTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Blocks clicks and shows the whole seconds left, rounded down. For example, 45300 ms left
         * shows 45s.
         */
        override fun onTick(millisUntilFinished: Long) {
            val tv_hq_yanzhengma_bg_phone1 = findViewById<TextView>(R.id.tv_hq_yanzhengma_bg_phone)
            tv_hq_yanzhengma_bg_phone1.text = "重新发送(" + millisUntilFinished / 1000 + "s)"
            findViewById<TextView>(R.id.tv_hq_yanzhengma_bg_phone).isClickable = false
            findViewById<TextView>(R.id.tv_hq_yanzhengma_bg_phone).setTextColor(resources.getColor(R.color.yan_zheng_ma))
            val tv_hq_yanzhengma_bg_phone2 = findViewById<TextView>(R.id.tv_hq_yanzhengma_bg_phone)
            tv_hq_yanzhengma_bg_phone2.background = resources.getDrawable(R.drawable.my_no_renzheng_border_bg)
        }

        /**
         * Restores the text, color, background and clickability that onTick changed, matching the
         * reset in loadSmsRegistResult.
         */
        override fun onFinish() {
            val tv_hq_yanzhengma_bg_phone1 = findViewById<TextView>(R.id.tv_hq_yanzhengma_bg_phone)
            tv_hq_yanzhengma_bg_phone1.text = "获取验证码"
            findViewById<TextView>(R.id.tv_hq_yanzhengma_bg_phone).setTextColor(resources.getColor(R.color.color_btn_select))
            val tv_hq_yanzhengma_bg_phone2 = findViewById<TextView>(R.id.tv_hq_yanzhengma_bg_phone)
            tv_hq_yanzhengma_bg_phone2.background = resources.getDrawable(R.drawable.my_renzheng_border_bg)
            findViewById<TextView>(R.id.tv_hq_yanzhengma_bg_phone).isClickable = true
        }
    }


    companion object {
        /**
         * Writes both extras under the exact keys that initViews reads back.
         */
        fun start(activity: Activity, dbLockTable: DBLockTable, loginFhInfos: LoginFhInfos) {
            val in_phone = Intent(activity, ChangePhoneActivity::class.java)
            in_phone.putExtra("dbLockTable", dbLockTable)
            in_phone.putExtra("loginfhInfos", loginFhInfos)
            activity.startActivity(in_phone)
        }
    }
}

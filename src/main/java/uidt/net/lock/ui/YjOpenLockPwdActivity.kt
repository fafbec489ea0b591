/*
 * Lets the user set a password and a use count for the lock passed in by intent, then sends them
 * to the lock over BLE and records the result. A valid tap on the finish button opens a loading
 * dialog, starts a DismissTimer and asks BleController to connect with the flag "shezhi_lock_pwd".
 * The matching BleConnectSuccess event reaches onUIChange, which fills dbLockTable, derives
 * openPwd if it is missing, and writes the packet. An EventBean with ResultCodes.thirdCode then
 * saves the password and shows a popup, but only while AppConfig.readTimeout is still 112.
 * dbLockTable, countDownTimer and that shared readTimeout value tie the steps together.
 */
package uidt.net.lock.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import java.io.Serializable
import java.util.Locale

import lock.open.com.common.log.LogFacade
import lock.open.com.common.util.ByteCodec
import lock.open.com.common.util.EventBean
import lock.open.com.openlock.CryptTools

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.jetbrains.anko.toast

import uidt.net.lock.R
import uidt.net.lock.base.RxBaseActivity
import uidt.net.lock.bean.BleConnectSuccess
import uidt.net.lock.bean.DBLockTable
import uidt.net.lock.ble.BleController
import uidt.net.lock.ble.LockPacketBuilder
import uidt.net.lock.data.DatabaseHolder
import uidt.net.lock.data.LockDao
import uidt.net.lock.util.AppConfig
import uidt.net.lock.util.DateUtils2
import uidt.net.lock.util.DensityUtils
import uidt.net.lock.util.DismissTimer
import uidt.net.lock.util.LoadingDialogs
import uidt.net.lock.util.ProtocolUtils
import uidt.net.lock.util.ResultCodes
import uidt.net.lock.ui.mvp.contract.YjOpenLockPwdContract
import uidt.net.lock.ui.mvp.model.YjOpenLockPwdModel
import uidt.net.lock.ui.mvp.presenter.YjOpenLockPwdPresenter

/**
 * Each step runs on the main thread: the click handler, the three text watchers and the EventBus
 * subscribers. So the form fields can be read directly when a lock event arrives.
 */
class YjOpenLockPwdActivity : RxBaseActivity<YjOpenLockPwdPresenter, YjOpenLockPwdModel>(),
    View.OnClickListener, YjOpenLockPwdContract.View {
    /**
     * Comes from the intent and is used with !! everywhere, so the activity needs a non-null
     * "dbLockTable" extra. onUIChange changes this same object and hands it to BleController.
     */
    private var dbLockTable: DBLockTable? = null
    /**
     * Built once in initViews from lockID and passed to connectLock as the device address.
     */
    private var macAddress: String? = null
    private var titleName: String? = null
    private var loadingDialog: Dialog? = null
    private var countDownTimer: DismissTimer? = null
    /**
     * A value of 255 means unlimited, both for the hint text and for the upper bound on the
     * entered count. 255 is also the default when no "cishu" extra is sent.
     */
    private var maxCount: Int? = null
    /**
     * The password slot number. It is written into openMode, into the packet as a byte, and into
     * the stored record.
     */
    private var pwdNo: Int? = 1

    companion object {
        /**
         * The extra keys set here must match the keys read in initViews. The lock table goes in as
         * a Serializable, so the activity gets its own deserialized copy.
         */
        fun start(activity: Activity, dbLockTable: DBLockTable?, pwdNo: Int, strTitle: String, cishu: Int) {
            val intent = Intent(activity, YjOpenLockPwdActivity::class.java)
            intent.putExtra("dbLockTable", dbLockTable as Serializable?)
            intent.putExtra("pwdNo", pwdNo)
            intent.putExtra("titleName", strTitle)
            intent.putExtra("cishu", cishu)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_yj_open_lock_pwd
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The isRegistered check stops EventBus from throwing on a second registration if
        // initViews runs again while the activity is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        dbLockTable = intent.getSerializableExtra("dbLockTable") as DBLockTable?
        pwdNo = intent.getIntExtra("pwdNo",1)
        titleName = intent.getStringExtra("titleName")
        maxCount = intent.getIntExtra("cishu",255)
        findViewById<TextView>(R.id.tv_yj_pwd_title).text=titleName
        val keyMsg = if (maxCount != 255){
            "可用次数（最多"+maxCount+"次）"
        }else{
            "可用次数（无限次）"
        }
        findViewById<EditText>(R.id.et_keyong_cishu).hint= keyMsg
        bindClickListeners()
        addTextWatchers()
        // Reverse the byte pairs after the 7th character of the lock ID into a colon-separated address
        var sb=  StringBuilder()
        // Example: with the first seven characters skipped, a remainder of "a1b2c3d4e5f6" becomes
        // "F6:E5:D4:C3:B2:A1". An empty remainder gives an empty range, so the address is empty.
        // With an odd length, the last character is never read.
        var aaaa = dbLockTable!!.lockID.substring(7,dbLockTable!!.lockID.length)
        for (i in (aaaa.length / 2 - 1) downTo 0) {
            sb.append(aaaa.substring(i*2,i*2+2).uppercase(Locale.getDefault()))
            // The break at i == 0 stops a trailing colon from being added after the last pair.
            if (i == 0) {
                break
            }
            sb.append(":")
        }
        macAddress = sb.toString()
    }

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun setTitle() {

    }

    /**
     * Each pair of eye icons acts as a toggle. One icon hides itself and shows the other, and the
     * EditText switches between visible text and a numeric password. Each delete icon only clears
     * its own field.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_back_yj_pwd ->{
                finish()
            }
            R.id.iv_del_sz_pwd ->{
                findViewById<EditText>(R.id.et_sz_yj_pwd).setText("")
            }
            R.id.iv_yc_sz_pwd ->{
                findViewById<ImageView>(R.id.iv_yc_sz_pwd).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_yc_sz_pwd_xs).visibility = View.VISIBLE
                findViewById<EditText>(R.id.et_sz_yj_pwd).inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
            R.id.iv_yc_sz_pwd_xs ->{
                findViewById<ImageView>(R.id.iv_yc_sz_pwd).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_yc_sz_pwd_xs).visibility = View.GONE
                findViewById<EditText>(R.id.et_sz_yj_pwd).inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            }
            R.id.iv_del_qd_pwd ->{
                findViewById<EditText>(R.id.et_qd_yj_pwd).setText("")
            }
            R.id.iv_yc_qd_pwd ->{
                findViewById<ImageView>(R.id.iv_yc_qd_pwd).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_yc_qd_pwd_xs).visibility = View.VISIBLE
                findViewById<EditText>(R.id.et_qd_yj_pwd).inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
            R.id.iv_yc_qd_pwd_xs ->{
                findViewById<ImageView>(R.id.iv_yc_qd_pwd).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_yc_qd_pwd_xs).visibility = View.GONE
                findViewById<EditText>(R.id.et_qd_yj_pwd).inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            }
            R.id.iv_del_ky_cishu ->{
                findViewById<EditText>(R.id.et_keyong_cishu).setText("")
            }
            R.id.btn_sz_yj_pwd_wancheng ->{
                // The button is never disabled. Instead, the text colour set by the watchers in
                // addTextWatchers marks an incomplete form, so this colour must match the one used
                // there for the "missing field" state.
                if(findViewById<Button>(R.id.btn_sz_yj_pwd_wancheng).currentTextColor == resources.getColor(R.color.color_bg_jujue)){
                    this@YjOpenLockPwdActivity.toast("请添加完整信息!")
                    return
                }
               // The colour check only guarantees non-empty text; toIntOrNull gives null on text
               // that is not a whole number or is out of Int range.
               var cishuNum = findViewById<EditText>(R.id.et_keyong_cishu).text.toString().toIntOrNull()
                if (cishuNum == null){
                    this@YjOpenLockPwdActivity.toast("请输入正确的可用次数")
                    return
                }
                // Because maxCount defaults to 255, an unlimited lock still caps the entered count
                // at 255. Values such as 0 or negative numbers pass this check.
                if (cishuNum > maxCount!!){
                    this@YjOpenLockPwdActivity.toast("密码可用次数不得超过最大次数")
                    return
                }
                // Length is only checked as at least 6. The two fields must also be equal, which
                // is checked next.
                if (findViewById<EditText>(R.id.et_sz_yj_pwd).text.length<6){
                    this@YjOpenLockPwdActivity.toast("设置密码长度不足6位")
                    return
                }
                if (findViewById<EditText>(R.id.et_qd_yj_pwd).text.length<6){
                    this@YjOpenLockPwdActivity.toast("确认密码长度不足6位")
                    return
                }
                if (findViewById<EditText>(R.id.et_sz_yj_pwd).text.toString() != findViewById<EditText>(R.id.et_qd_yj_pwd).text.toString()){
                    this@YjOpenLockPwdActivity.toast("两次输入的密码不一致")
                    return
                }

                // The dialog and timer are stored in fields so that the BLE callbacks below can
                // stop them. Every failure or success path sets countDownTimer back to null.
                loadingDialog = LoadingDialogs.createLoadingDialog(this@YjOpenLockPwdActivity, "密码添加中。。。")
                loadingDialog!!.show()
                // Built with 10000 and 1000 and the dialog. The handlers call onFinish and then
                // cancel on it to end the wait early.
                countDownTimer = DismissTimer(10000, 1000, loadingDialog)
                countDownTimer!!.start()
                // The string flag is the only link to onUIChange. BleConnectSuccess events with
                // any other flag are ignored there.
                BleController.getInstance().connectLock(macAddress,"shezhi_lock_pwd",dbLockTable!!.lockID)
            }
            else ->{
                LogFacade.error("YJX", "YjOpenLockPwdActivity ELSE DATA")
            }
        }
    }

    /**
     * Empty implementations of the contract. Loading state and toasts are handled directly in this
     * activity.
     */
    override fun showLoading(title: String) {

    }

    override fun stopLoading() {

    }

    override fun showErrorTip(msg: String) {
        LogFacade.error("YJX YjOpenLockPwdActivity", msg)
    }

    override fun showToastTip(msg: String) {

    }
    /**
     * Unregisters from the bus so later BLE events no longer reach a destroyed activity. It also
     * ends any pending timer the same way the event handlers do.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (countDownTimer != null) {
            countDownTimer!!.onFinish()
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    /**
     * Runs for every posted BleConnectSuccess. Only the flag set by the finish button leads to any
     * work.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUIChange(bleConnectSuccess: BleConnectSuccess){
        when(bleConnectSuccess.flag){
            "shezhi_lock_pwd" ->{
                // This marks the pending write as belonging to this screen. onReadYjPwd only acts
                // on a thirdCode result while the value is still 112.
                AppConfig.readTimeout = 112
                dbLockTable!!.memo=findViewById<EditText>(R.id.et_qd_yj_pwd).text.toString()
                dbLockTable!!.openMode=pwdNo!!
                // Reads the field again rather than reusing the value checked in onClick, so the
                // count sent is whatever the field holds when the connection succeeds.
                dbLockTable!!.openCount=findViewById<EditText>(R.id.et_keyong_cishu).text.toString().toInt()
                // A null openPwd becomes the text "null" through toString, so both checks together
                // catch an absent password.
                if (TextUtils.isEmpty(dbLockTable!!.openPwd.toString()) || dbLockTable!!.openPwd.toString().equals("null")){
                    var intt = 16
                    var pwd = ByteArray(intt)
                    var mac = ByteArray(intt)
                    var apduData = dbLockTable!!.keyID.toByteArray()
                    // The start date is turned into a timestamp string and then parsed as an Int.
                    // This is the time value given to GetDigit along with the key ID bytes.
                    var time = Integer.valueOf(DateUtils2.dateToTimestamp(dbLockTable!!.startDate, "yyyy-MM-dd HH:mm:ss"))
                    // GetDigit fills the two 16-byte buffers and returns 0 on success. Only pwd is
                    // used afterwards, and it is encoded with ByteCodec both for the database and
                    // for openPwd.
                    var result: Int = CryptTools.GetDigit(apduData, time, mac, pwd)
                    if (result == 0) {
                        LockDao.updateLockPwd(DatabaseHolder.getInstance().database, dbLockTable!!.keyID, 2,ByteCodec.encodeToString(pwd))
                        dbLockTable!!.openPwd= ByteCodec.encodeToString(pwd)
                    } else {
                        Log.e("YJX","密码获取失败")
                        if (countDownTimer != null) {
                            countDownTimer!!.onFinish()
                            countDownTimer!!.cancel()
                            countDownTimer = null
                        }
                        this@YjOpenLockPwdActivity.toast("密码设置失败，请重试！")
                        return
                    }
                }
                // The changed table is handed to BleController before the write, so the controller
                // holds the same memo, openMode, openCount and openPwd that the packet carries.
                BleController.getInstance().setLockTable(dbLockTable)
                // openCount.toByte() keeps only the low 8 bits. For example, 200 becomes -56,
                // which has the same bit pattern 0xC8, and 255 becomes -1.
                BleController.getInstance().writeData(LockPacketBuilder.buildResetAllPwdPacket(
                    0x5B, dbLockTable!!.keyID, dbLockTable!!.userAccount, pwdNo!!.toByte(), dbLockTable!!.memo.toString(),
                    dbLockTable!!.openCount.toByte(),ProtocolUtils.intToBytes(0), 1, dbLockTable!!.openPwd.toString()),
                    bleConnectSuccess.bleDevice,bleConnectSuccess.serviceUuid,bleConnectSuccess.characUuid)
            }
        }

    }
    /**
     * Receives every EventBean on the bus. The code check and the readTimeout marker together
     * filter out results that were not started here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReadYjPwd(eventBean: EventBean){
        if(eventBean.code == ResultCodes.thirdCode){
            if (AppConfig.readTimeout == 112){
                if (countDownTimer != null) {
                    countDownTimer!!.onFinish()
                    countDownTimer!!.cancel()
                    countDownTimer = null
                }
                // The stored record takes the password and count from the form fields, not from
                // dbLockTable. So these fields must not change between sending and this callback.
                LockDao.insertYingJiPwd(DatabaseHolder.getInstance().database, dbLockTable!!.userAccount, dbLockTable!!.lockID,
                    findViewById<EditText>(R.id.et_qd_yj_pwd).text.toString(),pwdNo!!,findViewById<EditText>(R.id.et_keyong_cishu).text.toString().toInt())
                showPopupWindow()
            }
        }
    }
    /**
     * Receives every Int posted on the bus. Only -1 and -5 stop the timer, and only -5 also tells
     * the user the setting failed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResultThread(resultCode: Int?) {
        when (resultCode) {
            -1 -> {
                if (countDownTimer != null) {
                    countDownTimer!!.onFinish()
                    countDownTimer!!.cancel()
                    countDownTimer = null
                }
            }
            -5 -> {
                if (countDownTimer != null) {
                    countDownTimer!!.onFinish()
                    countDownTimer!!.cancel()
                    countDownTimer = null
                }
                this@YjOpenLockPwdActivity.toast("密码设置失败，请重试！")
            }
            else -> {
                LogFacade.error("YJX", "YjOpenLockPwdActivity")
            }
        }
    }
    /**
     * All nine views send clicks to the single onClick above, which chooses the action by view id.
     */
    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.iv_back_yj_pwd).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_del_sz_pwd).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_del_qd_pwd).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_del_ky_cishu).setOnClickListener(this)
        findViewById<Button>(R.id.btn_sz_yj_pwd_wancheng).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_yc_sz_pwd).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_yc_sz_pwd_xs).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_yc_qd_pwd).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_yc_qd_pwd_xs).setOnClickListener(this)
    }

    /**
     * Each of the three watchers does two things. It shows or hides the clear-icon row of its own
     * field, and in afterTextChanged it restyles the finish button. The button looks active only
     * when its own text and the other two fields are all non-empty, so the three checks must stay
     * in step.
     */
    private fun addTextWatchers() {
        val etPhone = findViewById<EditText>(R.id.et_sz_yj_pwd)
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_sz_yj_pwd).visibility = View.VISIBLE
                }else{
                    findViewById<LinearLayout>(R.id.ll_sz_yj_pwd).visibility = View.GONE
                }
            }
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_qd_yj_pwd).text.toString())
                    &&!TextUtils.isEmpty(findViewById<EditText>(R.id.et_keyong_cishu).text.toString())
                    &&!TextUtils.isEmpty(s.toString())
                ){
                    // The color main_title_font means the form is complete. The color_bg_jujue
                    // text color set in the else branch is what onClick checks to refuse the
                    // submit.
                    findViewById<Button>(R.id.btn_sz_yj_pwd_wancheng).background=resources.getDrawable(R.drawable.btn_reset_pwd_selected_bg)
                    findViewById<Button>(R.id.btn_sz_yj_pwd_wancheng).setTextColor(resources.getColor(R.color.main_title_font))
                }else{
                    findViewById<Button>(R.id.btn_sz_yj_pwd_wancheng).background=resources.getDrawable(R.drawable.btn_reset_pwd_bg)
                    findViewById<Button>(R.id.btn_sz_yj_pwd_wancheng).setTextColor(resources.getColor(R.color.color_bg_jujue))
                }
            }
        })
        val etPwd = findViewById<EditText>(R.id.et_qd_yj_pwd)
        etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_qd_yj_pwd).visibility = View.VISIBLE
                }else{
                    findViewById<LinearLayout>(R.id.ll_qd_yj_pwd).visibility = View.GONE
                }
            }
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_sz_yj_pwd).text.toString())
                    &&!TextUtils.isEmpty(findViewById<EditText>(R.id.et_keyong_cishu).text.toString())
                    &&!TextUtils.isEmpty(s.toString())
                ){
                    findViewById<Button>(R.id.btn_sz_yj_pwd_wancheng).background=resources.getDrawable(R.drawable.btn_reset_pwd_selected_bg)
                    findViewById<Button>(R.id.btn_sz_yj_pwd_wancheng).setTextColor(resources.getColor(R.color.main_title_font))
                }else{
                    findViewById<Button>(R.id.btn_sz_yj_pwd_wancheng).background=resources.getDrawable(R.drawable.btn_reset_pwd_bg)
                    findViewById<Button>(R.id.btn_sz_yj_pwd_wancheng).setTextColor(resources.getColor(R.color.color_bg_jujue))
                }
            }
        })
        findViewById<EditText>(R.id.et_keyong_cishu).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_ky_cishu).visibility = View.VISIBLE
                }else{
                    findViewById<LinearLayout>(R.id.ll_ky_cishu).visibility = View.GONE
                }
            }
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_qd_yj_pwd).text.toString())
                    &&!TextUtils.isEmpty(findViewById<EditText>(R.id.et_sz_yj_pwd).text.toString())
                    &&!TextUtils.isEmpty(s.toString())
                ){
                    findViewById<Button>(R.id.btn_sz_yj_pwd_wancheng).background=resources.getDrawable(R.drawable.btn_reset_pwd_selected_bg)
                    findViewById<Button>(R.id.btn_sz_yj_pwd_wancheng).setTextColor(resources.getColor(R.color.main_title_font))
                }else{
                    findViewById<Button>(R.id.btn_sz_yj_pwd_wancheng).background=resources.getDrawable(R.drawable.btn_reset_pwd_bg)
                    findViewById<Button>(R.id.btn_sz_yj_pwd_wancheng).setTextColor(resources.getColor(R.color.color_bg_jujue))
                }
            }
        })
    }
    /**
     * Shows the saved password and count in a focusable popup of 275 by 360 dp, placed in the
     * center, and dims the activity window to 0.3 alpha.
     */
    private fun showPopupWindow() {
        val inflaterCancelOrder: View = LayoutInflater.from(this@YjOpenLockPwdActivity).inflate(R.layout.custom_yj_pwd_popupwindow, null, false)

        val tv_yjpwd: TextView = inflaterCancelOrder.findViewById(R.id.tv_popupwindow_yj_pwd)
        val tv_ycishu: TextView = inflaterCancelOrder.findViewById(R.id.tv_popupwindow_count)
        val tv_wancheng: TextView = inflaterCancelOrder.findViewById(R.id.tv_popupwindow_wancheng)
        tv_yjpwd.text = findViewById<EditText>(R.id.et_qd_yj_pwd).text.toString()
        tv_ycishu.text = findViewById<EditText>(R.id.et_keyong_cishu).text.toString()
        val cancelOrderPopupWindow = PopupWindow(inflaterCancelOrder, DensityUtils.dpToPx(this@YjOpenLockPwdActivity, 275f), DensityUtils.dpToPx(this@YjOpenLockPwdActivity, 360f),true)
        cancelOrderPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) //使用户可以在PopupWindow中处理软键盘事件
        cancelOrderPopupWindow.setOutsideTouchable(false) //点击PopupWindow以外区域是否会消失,布尔值 true:点击消失  false:点击不消失
        cancelOrderPopupWindow.setTouchable(true) //设置PopupWindow弹出窗体是否可点击
        // Puts the window back to full alpha and clears the dim flag. This matters because the
        // dimming below is applied to the activity window itself, not to the popup.
        cancelOrderPopupWindow.setOnDismissListener(PopupWindow.OnDismissListener{
            val attr = window.attributes
            attr.alpha = 1.0f
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes = attr
        })

        cancelOrderPopupWindow.showAtLocation(
            LayoutInflater.from(this@YjOpenLockPwdActivity).inflate(R.layout.activity_yj_open_lock_pwd, null, false),
            Gravity.CENTER,
            0,
            0
        )

        /* 设置背景颜色变暗，设置背景透明度 */
        val attr = window.attributes
        attr.alpha = 0.3f
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = attr
        //关闭事件

        tv_wancheng.setOnClickListener(object : View.OnClickListener{
            // The completion button closes the activity first and then dismisses the popup, which
            // runs the restore listener above.
            override fun onClick(v: View?) {
                finish()
                cancelOrderPopupWindow.dismiss()
            }

        })


    }
}

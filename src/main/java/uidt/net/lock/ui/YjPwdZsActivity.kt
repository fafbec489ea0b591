package uidt.net.lock.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.dou361.dialogui.DialogUIUtils
import com.dou361.dialogui.listener.DialogUIListener
import com.zhy.a.a.a_2

import lock.open.com.common.log.LogFacade
import lock.open.com.common.util.EventBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.jetbrains.anko.toast

import uidt.net.lock.R
import uidt.net.lock.app.AppAplication
import uidt.net.lock.base.RxBaseActivity
import uidt.net.lock.bean.BleConnectSuccess
import uidt.net.lock.bean.DBLockTable
import uidt.net.lock.bean.LoginFhInfos
import uidt.net.lock.bean.YjPwdDbBean
import uidt.net.lock.ble.BleController
import uidt.net.lock.ble.LockPacketBuilder
import uidt.net.lock.data.DatabaseHolder
import uidt.net.lock.data.LockDao
import uidt.net.lock.ui.mvp.contract.YjPwdZsContract
import uidt.net.lock.ui.mvp.model.YjPwdZsModel
import uidt.net.lock.ui.mvp.presenter.YjPwdZsPresenter
import uidt.net.lock.util.AppConfig
import uidt.net.lock.util.AppHelper
import uidt.net.lock.util.DismissTimer
import uidt.net.lock.util.LoadingDialogs
import uidt.net.lock.util.ProtocolUtils
import uidt.net.lock.util.ResultCodes

/**
 * 应急管理界面
 */
class YjPwdZsActivity : RxBaseActivity<YjPwdZsPresenter, YjPwdZsModel>(),
        View.OnClickListener, YjPwdZsContract.View {
    /**
     * Lock record passed in by start(). Its userAccount is overwritten before each BLE request,
     * and onUIChange sets its openMode and openCount before handing it to BleController.
     */
    private var lockTable: DBLockTable? = null
    /**
     * MAC-formatted form of lockTable.lockID, computed in onResume and used as the connection
     * target for every connectLock call.
     */
    private var lockKey: String? = null
    /**
     * Countdown built around the current loading dialog. It is replaced on each delete request,
     * and cancelled and nulled once the lock's result arrives or the activity is destroyed.
     */
    private var countDownTimer: DismissTimer? = null
    /**
     * Target of the pending delete: ProtocolUtils.maskFF for all passwords, or one row's pwdNo.
     * The click handlers write it, onUIChange sends it in the packet, and onReadYjPwd uses it to
     * pick the rows to remove.
     */
    private var openMode: Int? = 1
    private var loadingDialog: Dialog? = null
    /**
     * Size of the most recently loaded list. While it is 0, including before the first load, the
     * reset-all button only hides iv_del_yj_pwd_all and sends nothing.
     */
    private var pwdCount: Int? = 0
    /**
     * Account read from the lock table at start. The confirm-all dialog writes a different
     * userAccount into lockTable, so every other path and the result handler copy this value back
     * first.
     */
    private var realAccount: String? = null
    /**
     * Set in initViews from the intent. loadYjInfos later reads pwdcountlimit and pwduselimit from
     * it.
     */
    private lateinit var loginFhInfos: LoginFhInfos

    companion object {
        /**
         * Opens the screen with the lock record and login info as extras. The keys "dbLockTable"
         * and "loginfhInfos" must match the ones read in initViews.
         */
        fun start(activity: Activity, dbLockTable: DBLockTable, loginfhInfos: LoginFhInfos?) {
            val intent = Intent(activity, YjPwdZsActivity::class.java)
            intent.putExtra("dbLockTable", dbLockTable)
            intent.putExtra("loginfhInfos", loginfhInfos)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_yj_pwd_zs
    }

    override fun initViews(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The lock record must be present, because the next line asserts it is non-null to take
        // its account.
        lockTable = intent.getSerializableExtra("dbLockTable") as DBLockTable?
        realAccount = lockTable!!.userAccount
        loginFhInfos = intent.getSerializableExtra("loginfhInfos") as LoginFhInfos
    }

    override fun onResume() {
        super.onResume()
        // Only a lock table whose userRole is 255 shows the reset-all button. Any other role hides
        // it, so that branch of onClick is reachable only for that role.
        if (lockTable!!.userRole != 255) {
            findViewById<View>(R.id.btn_reset_all_pwd).visibility = View.GONE
        } else {
            findViewById<View>(R.id.btn_reset_all_pwd).visibility = View.VISIBLE
        }
        lockKey = AppHelper.formatMacAddress(lockTable!!.lockID)
        bindClickListeners()
        findViewById<RecyclerView>(R.id.recycler_yj_pwd).layoutManager = LinearLayoutManager(this)
        // This runs on every resume, so the list is requested again after returning from
        // YjOpenLockPwdActivity.
        mPresenter.selectPwdInfos(realAccount, lockTable!!.lockID)
    }

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun setTitle() {
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ll_back_yj_lock_pwd -> finish()
            // With passwords present, this reveals iv_del_yj_pwd_all and at once starts deleting
            // all of this account's passwords (maskFF with realAccount). With none, it only hides
            // that icon.
            R.id.btn_reset_all_pwd -> {
                if (pwdCount!! > 0) {
                    findViewById<View>(R.id.iv_del_yj_pwd_all).visibility = View.VISIBLE
                    loadingDialog = LoadingDialogs.createLoadingDialog(this, "密码删除中。。。")
                    loadingDialog!!.show()
                    countDownTimer = DismissTimer(10000, 1000, loadingDialog)
                    countDownTimer!!.start()
                    openMode = ProtocolUtils.maskFF
                    lockTable!!.userAccount = realAccount
                    BleController.getInstance().connectLock(lockKey, "setting_reset_pwd_status", lockTable!!.lockID)
                } else {
                    findViewById<View>(R.id.iv_del_yj_pwd_all).visibility = View.INVISIBLE
                }
            }
            // Confirm-all path. It uses the same loading dialog and timer as the other deletes,
            // but the packet carries "Delete All !@#" in place of the account. onReadYjPwd
            // restores realAccount before touching the database.
            R.id.iv_del_yj_pwd_all -> {
                DialogUIUtils.init(AppAplication.getAppContext())
                DialogUIUtils.showAlert(this, "",
                        "您确定要删除锁内所有的应急开门密码吗？",
                        "", "", "确定", "取消", true, true, true, object : DialogUIListener() {
                    override fun onPositive() {
                        loadingDialog = LoadingDialogs.createLoadingDialog(this@YjPwdZsActivity, "密码删除中。。。")
                        loadingDialog!!.show()
                        countDownTimer = DismissTimer(10000, 1000, loadingDialog)
                        countDownTimer!!.start()
                        lockTable!!.userAccount = "Delete All !@#"
                        openMode = ProtocolUtils.maskFF
                        BleController.getInstance().connectLock(lockKey, "setting_reset_pwd_status", lockTable!!.lockID)
                    }

                    override fun onNegative() {

                    }
                }).show()

            }
            else -> {
                LogFacade.error("YJX", "YjPwdZsActivity else")
            }
        }
    }

    /**
     * Back always finishes the screen and consumes the event. Other keys fall through to the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                finish()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun showLoading(message: String?) {

    }

    override fun stopLoading() {

    }

    override fun showErrorTip(msg: String?) {
        LogFacade.error("YJX", "YjPwdZsActivity=$msg")
    }

    override fun showToastTip(msg: String?) {

    }

    /**
     * Builds a new adapter on each load. The list must be non-null, since its size is read with an
     * assertion. pwdCount follows that size to gate the reset-all button.
     */
    override fun loadYjInfos(list: MutableList<YjPwdDbBean>?) {
        pwdCount = list!!.size
        LogFacade.error("YJX", "YjOpenPwd=$pwdCount")
        val adapter = object : a_2<YjPwdDbBean>(AppAplication.getAppContext(),
                R.layout.adapter_yj_pwd_item, list) {
            override fun a(holder: com.zhy.a.a.a.c?, t: YjPwdDbBean?, position: Int) {
                LogFacade.error("YJX", "YjPwdZs ===可开门次数=${list[position].pwdCount}")

                // Titles follow list position, not pwdNo. With stored pwdNo 2 and 3, the first row
                // reads 密码一 and the second 密码二.
                holder!!.a(R.id.tv_yj_pwd_item, getPwdTitle(position))
                // A stored count of 255 shows the 无限 label. Any other value is shown as its
                // number, so 5 shows "5".
                if (list[position].pwdCount == 255) {
                    holder.a(R.id.tv_yj_pwd_count_item, "无限")
                } else {
                    holder.a(R.id.tv_yj_pwd_count_item, list[position].pwdCount.toString())
                }
                // Edits this row: restores realAccount on the lock table and opens
                // YjOpenLockPwdActivity with the row's pwdNo and the account's pwduselimit.
                holder.a(R.id.tv_yj_pwd_reset_item, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        lockTable!!.userAccount = realAccount
                        YjOpenLockPwdActivity.start(this@YjPwdZsActivity,
                                lockTable,
                                list[position].pwdNo,
                                "重置应急开门密码",
                                loginFhInfos.pwduselimit)
                    }
                })
                holder.a(R.id.tv_yj_pwd_del_item, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        DialogUIUtils.init(AppAplication.getAppContext())
                        DialogUIUtils.showAlert(this@YjPwdZsActivity, "",
                                "您确定要删除自己所有的应急开门密码吗？",
                                "", "", "确定", "取消", true, true, true, object : DialogUIListener() {
                            // Single-row delete. openMode becomes the row's pwdNo, so onReadYjPwd
                            // later removes only that number from the database.
                            override fun onPositive() {
                                loadingDialog = LoadingDialogs.createLoadingDialog(this@YjPwdZsActivity, "密码删除中。。。")
                                loadingDialog!!.show()
                                countDownTimer = DismissTimer(10000, 1000, loadingDialog)
                                countDownTimer!!.start()
                                openMode = list[position].pwdNo
                                lockTable!!.userAccount = realAccount
                                BleController.getInstance().connectLock(lockKey, "setting_reset_pwd_status", lockTable!!.lockID)
                            }

                            override fun onNegative() {

                            }
                        }).show()
                    }
                })
            }
        }
        LogFacade.error("YJX", "=-=次数=${loginFhInfos.pwdcountlimit}=-=${list.size}")
        // The add footer appears only while fewer passwords exist than pwdcountlimit. The new
        // password gets the lowest number not in use: 3 with 1 and 2 stored, 1 with 2 alone.
        if (loginFhInfos.pwdcountlimit <= list.size) {
            findViewById<RecyclerView>(R.id.recycler_yj_pwd).adapter = adapter
        } else {
            // Footer path: the inflated footer is given to wrapperAdapter, which replaces the
            // plain adapter on the RecyclerView. The footer's add container gets the click handler
            // below.
            val wrapperAdapter = com.zhy.a.a.c.a<Any>(adapter)
            val footerView = LayoutInflater.from(this).inflate(R.layout.adapter_yj_pwd_footer_item, null)
            val textView = footerView.findViewById(R.id.rl_add_copy_footer) as RelativeLayout
            wrapperAdapter.a(footerView)
            findViewById<RecyclerView>(R.id.recycler_yj_pwd).adapter = wrapperAdapter
            wrapperAdapter.notifyDataSetChanged()

            textView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    lockTable!!.userAccount = realAccount
                    YjOpenLockPwdActivity.start(this@YjPwdZsActivity,
                            lockTable,
                            (1..list.size + 1).first { no -> list.none { it.pwdNo == no } },
                            "设置应急开门密码",
                            loginFhInfos.pwduselimit)
                }
            })
        }
    }

    /**
     * Unregisters from EventBus so the subscriber methods stop receiving events for this instance.
     * It also stops any pending countdown, as the result handler does.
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
     * Second step of every delete. connectLock was called with the flag
     * "setting_reset_pwd_status", and only a connect event carrying that flag sends the packet.
     * Setting readTimeout to 111 is the marker that onReadYjPwd and onResultThread require before
     * acting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUIChange(uiBean: BleConnectSuccess) {
        if (uiBean.flag == "setting_reset_pwd_status") {
            AppConfig.readTimeout = 111
            // Copying openMode onto the lock table lets onReadYjPwd choose between deleting all
            // rows and deleting one. openCount is reset to 0, and both values go into the packet.
            lockTable!!.openMode = openMode!!
            lockTable!!.openCount = 0
            BleController.getInstance().setLockTable(lockTable)
            // The account written here is whatever the click path left in lockTable: realAccount,
            // or "Delete All !@#" from the confirm-all dialog.
            BleController.getInstance().writeData(LockPacketBuilder
                    .buildResetAllPwdPacket(91,
                            lockTable!!.keyID,
                            lockTable!!.userAccount,
                            openMode!!.toByte(),
                            lockTable!!.memo.toString(),
                            lockTable!!.openCount.toByte(),
                            ProtocolUtils.intToBytes(0),
                            1,
                            lockTable!!.openPwd.toString()),
                    uiBean.bleDevice, uiBean.serviceUuid, uiBean.characUuid)

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReadYjPwd(bean: EventBean) {
        // Acts only on the thirdCode result while readTimeout is still 111, which onUIChange sets
        // when it sends a delete packet.
        if (bean.code == ResultCodes.thirdCode && AppConfig.readTimeout == 111) {
            lockTable!!.userAccount = realAccount
            // maskFF removes every emergency password of this account on this lock. Otherwise only
            // openMode's number is removed; for example, openMode 3 deletes pwdNo "3".
            if (lockTable!!.openMode == ProtocolUtils.maskFF) {

                LockDao.deleteYingJiPwdByUserAndLock(DatabaseHolder.getInstance().database,
                        lockTable!!.userAccount, lockTable!!.lockID)

            } else {
                LockDao.deleteYingJiPwdByPwdNo(DatabaseHolder.getInstance().database,
                        lockTable!!.userAccount, lockTable!!.lockID, openMode.toString())
            }
            if (countDownTimer != null) {
                countDownTimer!!.onFinish()
                countDownTimer!!.cancel()
                countDownTimer = null
            }
            // Requests the list again for the restored account, so pwdCount and the rows reflect
            // the deletion.
            mPresenter.selectPwdInfos(lockTable!!.userAccount, lockTable!!.lockID)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResultThread(flag: Int?) {
        // Any flag other than 0 or 6 reports a failed delete while readTimeout is 111. A flag of
        // -5 reaches its own toast only when readTimeout is not 111, since otherwise the first
        // branch takes it.
        if (flag != 0 && flag != 6 && AppConfig.readTimeout == 111) {
            toast("密码删除失败，请重试！")
        } else if (flag == -5) {
            toast("蓝牙连接失败，请重试！")
        }
    }

    private fun bindClickListeners() {
        findViewById<View>(R.id.ll_back_yj_lock_pwd).setOnClickListener(this)
        findViewById<View>(R.id.iv_del_yj_pwd_all).setOnClickListener(this)
        findViewById<View>(R.id.btn_reset_all_pwd).setOnClickListener(this)
    }


    /**
     * 获取密码标题
     */
    private fun getPwdTitle(position: Int): String {
        // Positions 0 to 7 map to the titles one through eight. Position 8 or higher gets an empty
        // title.
        return if (position == 0) {
            "密码一"
        } else if (position == 1) {
            "密码二"

        } else if (position == 2) {
            "密码三"
        } else if (position == 3) {
            "密码四"
        } else if (position == 4) {
            "密码五"
        } else if (position == 5) {
            "密码六"
        } else if (position == 6) {
            "密码七"
        } else if (position == 7) {
            "密码八"
        } else {
            ""
        }
    }
}

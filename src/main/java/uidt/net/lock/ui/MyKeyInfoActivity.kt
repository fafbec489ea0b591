/*
 * Shows the details of one lock key (expiry date, masked account, address and lock name), all read
 * from a DBLockTable passed in the launching intent under "dblocktable". The companion start()
 * sets that extra, and initViews needs it non-null because every read uses !!. The presenter,
 * wired in initPresenter, reports key lists back through loadMsgInfosResult, which totals the keys
 * granted to others and works out share percentages. Views are fetched through findViewCached,
 * which stores each view by id after its first lookup.
 */
package uidt.net.lock.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import lock.open.com.common.log.LogFacade
import org.jetbrains.anko.toast
import uidt.net.lock.R
import uidt.net.lock.base.RxBaseActivity
import uidt.net.lock.bean.DBLockTable
import uidt.net.lock.bean.KeyInfos
import uidt.net.lock.util.SpUtils
import uidt.net.lock.ui.mvp.contract.MyKeyInfoContract
import uidt.net.lock.ui.mvp.model.MyKeyInfoModel
import uidt.net.lock.ui.mvp.presenter.MyKeyInfoPresenter

class MyKeyInfoActivity : RxBaseActivity<MyKeyInfoPresenter, MyKeyInfoModel>(), View.OnClickListener, MyKeyInfoContract.View {

    private var dbLockTable: DBLockTable? = null
    private var loginPhone: String? = null
    /**
     * Running total of holdkeynum over the entries that qualify. Only initViews sets it to 0, and
     * loadMsgInfosResult adds to it.
     */
    private var sharedHoldNum: Int = 0
    private var holdKeyNum: Int = 0
    override fun getLayoutId(): Int = R.layout.activity_my_key_info

    override fun initViews(savedInstanceState: Bundle?) {
        dbLockTable = intent.getSerializableExtra("dblocktable") as DBLockTable?
        setClickListeners()
        loginPhone = SpUtils.getString(this, "login_phone", "")
        sharedHoldNum = 0//授权给别人的钥匙总数
        holdKeyNum = dbLockTable!!.holdKeyNum//拥有的钥匙总数
        // Keeps the first 10 characters of expiredDate and appends the 到期 suffix. A value shorter
        // than 10 characters makes substring throw.
        val keydqTime = dbLockTable!!.expiredDate.substring(0, 10) + "到期"
        findViewCached<TextView>(R.id.tv_my_key_dq_time).text = keydqTime
        // Masks the middle of the account: an 11-character value "abcdefghijk" shows as
        // "abc****hijk". A value with fewer than 11 characters makes substring throw.
        findViewCached<TextView>(R.id.tv_my_key_phone_num).text = dbLockTable!!.authAccount.substring(0, 3) + "****" + dbLockTable!!.authAccount.substring(7, 11)
        findViewCached<TextView>(R.id.tv_my_key_address).text = dbLockTable!!.detailAddr
        findViewCached<TextView>(R.id.tv_my_key_lockname).text = dbLockTable!!.lockname
    }

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun setTitle() {}

    override fun onClick(v: View?) {
        when (v!!.id) {

            R.id.ll_back_mykey_info ->

                //返回
                finish()
        }
    }

    /**
     * Back finishes the activity and returns true, so the event goes no further. Other keys get
     * the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun showLoading(title: String) {}

    override fun stopLoading() {}

    override fun showErrorTip(msg: String) {
        LogFacade.error("YJX", "MyKeyInfoActivity 错误=$msg")
    }

    override fun showToastTip(msg: String) {}

    override fun loadMsgInfosResult(keyInfos: KeyInfos?) {
        if (keyInfos!!.state == 0) {

            if (keyInfos.data.size != 0) {
                for (i in keyInfos.data.indices) {
                    // Skips the logged-in user's own entry and any entry with keystate 1, keytype
                    // 1 or 2, or enableflag 0. Only the remaining entries add their holdkeynum.
                    if (keyInfos.data[i].useraccount == loginPhone || keyInfos.data[i].keystate == 1 || keyInfos.data[i].keytype == 1 || keyInfos.data[i].keytype == 2 || keyInfos.data[i].enableflag == 0) {
                        continue
                    } else {
                        sharedHoldNum = sharedHoldNum + keyInfos.data[i].holdkeynum
                    }
                }
            }
            val totalKNum = holdKeyNum + sharedHoldNum
            // Both percentages are 0 when both counts are 0. With 1 shared and 2 held: about 33.3
            // and 66.7.
            val sharedHoldNumpercent = if (totalKNum == 0) floatArrayOf(0f, 0f) else floatArrayOf(sharedHoldNum * 100f / totalKNum, holdKeyNum * 100f / totalKNum)

        } else {
            toast(keyInfos.message)
        }
    }

    //对页面中的控件进行监听

    private fun setClickListeners() {
        findViewCached<LinearLayout>(R.id.ll_back_mykey_info).setOnClickListener(this)
    }

    /*
     view cache map
     */
    private var viewCache: MutableMap<Int, View>? = null

    /**
     * Creates the cache map on the first call. It then returns the stored view for id, or looks
     * the id up once with findViewById and stores the result. The cast to T is unchecked, so
     * asking for the wrong view type fails at the caller.
     */
    fun <T : View> Activity.findViewCached(id: Int): T {

        @Suppress("UNCHECKED_CAST")
        return (viewCache ?: mutableMapOf<Int, View>().apply { viewCache = this }).getOrPut(id) {
            this.findViewById<T>(id)
        } as T
    }

    companion object {
        fun start(activity: Activity, dbLockTable: DBLockTable) {
            val localIntent = Intent(activity, MyKeyInfoActivity::class.java)
            localIntent.putExtra("dblocktable", dbLockTable)
            activity.startActivity(localIntent)
        }
    }

}

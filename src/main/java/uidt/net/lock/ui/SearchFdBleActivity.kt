/*
 * Scans for nearby locks over BLE, sends the lock ids it finds to the presenter, and lists the
 * results in two sections: claimable locks and unregistered locks. initViews registers on
 * EventBus, shows a loading dialog that a DismissTimer closes after 7000 ms, sets
 * AppConfig.readTimeout to 99 and starts a 7000 ms scan. The retry button repeats the dialog,
 * timer and scan. Scan results arrive as a List<BleBean> event; their names are kept in bleNames
 * and passed to queryAddNoOfLockList. The reply comes back through loadQueryInfosResult, which
 * matches it against bleNames and fills the RecyclerView.
 */
package uidt.net.lock.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import lock.open.com.common.log.LogFacade
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.toast
import uidt.net.lock.R
import uidt.net.lock.adapter.FdSearchAdapter
import uidt.net.lock.app.AppAplication
import uidt.net.lock.base.RxBaseActivity
import uidt.net.lock.bean.AddrInfosAllBean
import uidt.net.lock.bean.AddrNumByLockBean
import uidt.net.lock.bean.BleBean
import uidt.net.lock.bean.ResultBean
import uidt.net.lock.ble.BleController
import uidt.net.lock.util.AppConfig
import uidt.net.lock.util.DismissTimer
import uidt.net.lock.util.LoadingDialogs
import uidt.net.lock.util.SpUtils
import uidt.net.lock.ui.mvp.contract.SearchFdBleContract
import uidt.net.lock.ui.mvp.model.SearchFdBleModel
import uidt.net.lock.ui.mvp.presenter.SearchFdBlePresenter

class SearchFdBleActivity : RxBaseActivity<SearchFdBlePresenter, SearchFdBleModel>(), View.OnClickListener, SearchFdBleContract.View {


    override fun getLayoutId(): Int = R.layout.activity_search_fd_ble

    /**
     * Lock names from the latest accepted scan event. loadQueryInfosResult matches the server
     * reply against this list, so it must still hold the names that were sent with the query.
     */
    private var bleNames: MutableList<String> = mutableListOf()
    private var dialog: Dialog? = null

    override fun initViews(savedInstanceState: Bundle?) {

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        setClickListeners()
        findViewCached<RecyclerView>(R.id.recycler_reset_fd_serach).layoutManager = LinearLayoutManager(this)
        dialog = LoadingDialogs.createLoadingDialog(this, "蓝牙扫描中。。。")
        dialog!!.show()
        countDownTimer = DismissTimer(7000L, 1000L, dialog)
        countDownTimer!!.start()
        // onSearchResultThread ignores scan events unless readTimeout is 99, so this has to be set
        // before the scan starts.
        AppConfig.readTimeout = 99
        BleController.getInstance().startAilockScan(7000)
    }

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    private var countDownTimer: DismissTimer? = null

    override fun setTitle() {
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back_search_fd_ble -> finish()
            // Repeats the scan with a new loading dialog and a new 7000 ms timer.
            R.id.btn_reset_search_fd -> {
                dialog = LoadingDialogs.createLoadingDialog(this, "蓝牙扫描中。。。")
                dialog!!.show()
                countDownTimer = DismissTimer(7000L, 1000L, dialog)
                countDownTimer!!.start()
                BleController.getInstance().startAilockScan(7000)
            }
            else -> LogFacade.error("YJX", "WHEN 条件语句的else返回")
        }
    }

    override fun showLoading(title: String) {

    }

    override fun stopLoading() {

    }

    override fun showErrorTip(msg: String) {
        LogFacade.error("YJX", msg)
    }

    override fun showToastTip(msg: String) {

    }

    override fun loadQueryInfosResult(addrNumByLockBean: AddrNumByLockBean) {
        //addrNum ---先把其中的可领取的数据取出来，再把不能领取的数据取出来
        if (addrNumByLockBean.state == 0) {
            // Gets at most one entry per scanned name. Flag 3 means the reply has an entry for
            // that lock with a house and no key. Flag 4 means the lock is listed as unregistered.
            val addrList = mutableListOf<AddrInfosAllBean>()
            for (i in bleNames.indices) {
                var lockidFlag = false
                LogFacade.error("YJX", "LOCKIDdfiiiiiiiiiiis00=" + bleNames[i])
                val bean = AddrInfosAllBean()
                //先安装输入的所有的bleNames的长度进行循环
                //在给出当前的lockid有房间可以领取
                for (j in addrNumByLockBean.data.indices) {
                    // An entry counts as having a house only if houseid is neither empty nor the
                    // text "null". A keyid that is empty or "null" means no key yet, so the first
                    // such entry makes the name claimable and ends the search for it.
                    if (bleNames[i] == addrNumByLockBean.data[j].lockid) {
                        lockidFlag = true
                        if (!TextUtils.isEmpty(addrNumByLockBean.data[j].houseid) && "null" != addrNumByLockBean.data[j].houseid) {
                            if (TextUtils.isEmpty(addrNumByLockBean.data[j].keyid) || "null" == addrNumByLockBean.data[j].keyid) {
                                LogFacade.error("YJX", "=地址=" + addrNumByLockBean.data[j].detailaddr + "=KEYiD=" + addrNumByLockBean.data[j].keyid + "=lockid=" + addrNumByLockBean.data[j].lockid)
                                bean.dataBean = addrNumByLockBean.data[j]
                                bean.flag = 3
                                addrList.add(bean)
                                break
                            }
                        }
                    }
                    // Reached only if no claimable entry broke out earlier. At the last data
                    // entry, the name becomes flag 4 if that entry is for this lock and has empty
                    // keyid and houseid, or if nothing matched. Otherwise a name that matched only
                    // entries with a key or without a house gets no row.
                    if (j == addrNumByLockBean.data.size - 1 && bleNames[i] == addrNumByLockBean.data[j].lockid && TextUtils.isEmpty(addrNumByLockBean.data[j].keyid) && TextUtils.isEmpty(addrNumByLockBean.data[j].houseid)) {
                        bean.dataBean = AddrNumByLockBean.DataBean()
                        bean.dataBean.lockid = bleNames[i]
                        bean.flag = 4
                        addrList.add(bean)
                        break
                    } else if (j == addrNumByLockBean.data.size - 1 && !lockidFlag) {
                        bean.dataBean = AddrNumByLockBean.DataBean()
                        bean.dataBean.lockid = bleNames[i]
                        bean.flag = 4
                        addrList.add(bean)
                        break
                    } else {
                        continue
                    }
                }

                // With an empty reply the inner loop never runs, so every scanned name is listed
                // as unregistered.
                if (addrNumByLockBean.data.size == 0) {
                    bean.dataBean = AddrNumByLockBean.DataBean()
                    bean.dataBean.lockid = bleNames[i]
                    LogFacade.error("YJX", "LOCKID2=" + bean.dataBean.lockid)
                    bean.flag = 4
                    addrList.add(bean)
                }
            }
            // Example: names A and B, and a reply with one entry for A that has a houseid and a
            // null keyid. A becomes flag 3; B reaches the last entry without a match and becomes
            // flag 4. The list is then: header 可领取门锁, row A, header 未登记门锁, row B.
            val addrValue = mutableListOf<AddrInfosAllBean>()

            val beRegPho = SpUtils.getString(AppAplication.getAppContext(), "login_phone", "")
            val bean = AddrInfosAllBean()
            // Flag 1 marks a section header whose title is carried in detailaddr. The rows under
            // it are copied with flag 2.
            bean.flag = 1
            bean.dataBean = AddrNumByLockBean.DataBean()
            bean.dataBean.detailaddr = "可领取门锁"
            addrValue.add(bean)
            for (i in addrList.indices) {
                val bean1 = AddrInfosAllBean()
                if (addrList[i].flag == 3) {
                    bean1.dataBean = addrList[i].dataBean
                    bean1.flag = 2
                    addrValue.add(bean1)
                }
            }

            // The second header is added even when no name has flag 4, just as the first one is
            // added even when there are no claimable locks.
            val bean2 = AddrInfosAllBean()
            bean2.flag = 1
            bean2.dataBean = AddrNumByLockBean.DataBean()
            bean2.dataBean.detailaddr = "未登记门锁"
            addrValue.add(bean2)

            for (i in addrList.indices) {
                val bean3 = AddrInfosAllBean()
                if (addrList[i].flag == 4) {
                    bean3.dataBean = addrList[i].dataBean
                    bean3.flag = 2
                    addrValue.add(bean3)
                }
            }
            // Each reply installs a new adapter, so the list shows only the latest result.
            val adapter = FdSearchAdapter(addrValue)
            findViewCached<RecyclerView>(R.id.recycler_reset_fd_serach).adapter = adapter

        } else {
            toast(addrNumByLockBean.message)
        }
    }


    /**
     * Back finishes the activity but still passes the event on to the default handler instead of
     * consuming it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish()
        return super.onKeyDown(keyCode, event)
    }

    //刷新可领取房屋的界面数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchResultThread(quChongBles: List<BleBean>) {
        // Acts only while readTimeout is 99 and the first BleBean has status 2. In that case the
        // names replace bleNames entirely before the query is sent. An empty list or any other
        // status leaves the previous names in place.
        if (AppConfig.readTimeout == 99) {
            if (quChongBles.isNotEmpty())
                LogFacade.error("YJX", "=" + quChongBles[0].bleName)
            if (quChongBles.isNotEmpty() && quChongBles[0].status == 2) {
                bleNames = mutableListOf()
                for (i in quChongBles.indices) {
                    bleNames.add(quChongBles[i].bleName)
                }
                if (bleNames.size != 0) {
                    mPresenter.queryAddNoOfLockList(bleNames)
                }
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseThread(resultBean: ResultBean) {
        // Another screen can close this one by posting a ResultBean whose flagCode is
        // "KeyGlActivity".
        if ("KeyGlActivity" == resultBean.flagCode)
            finish()
    }

    private fun setClickListeners() {
        findViewCached<ImageView>(R.id.iv_back_search_fd_ble).setOnClickListener(this)
        findViewCached<Button>(R.id.btn_reset_search_fd).setOnClickListener(this)
    }

    /**
     * Unregistering here pairs with the guarded register in initViews. The dialog is dismissed and
     * the timer cancelled so that neither outlives the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        if (dialog != null) {
            dialog!!.dismiss()
            dialog = null
        }
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    /*
        view cache map
     */
    private var viewCache: MutableMap<Int, View>? = null

    /**
     * Creates the cache map on the first call, looks each id up once with findViewById, and serves
     * it from the map afterwards. The cast to T is unchecked.
     */
    fun <T : View> Activity.findViewCached(id: Int): T {

        @Suppress("UNCHECKED_CAST")
        return (viewCache ?: mutableMapOf<Int, View>().apply { viewCache = this }).getOrPut(id) {
            this.findViewById<T>(id)
        } as T
    }

    companion object {
        /**
         * Starts the scan screen with no extras; everything it shows comes from the scan and the
         * query.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SearchFdBleActivity::class.java))
        }
    }
}

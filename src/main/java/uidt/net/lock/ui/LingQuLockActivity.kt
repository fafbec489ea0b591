/*
 * Lets the user claim the lock whose id arrives in the "lockid" extra. It asks the presenter for
 * house records tied to the logged-in phone and that lock, then either lists their addresses for
 * the user to pick from or shows a form for typing a lock name and an install address. Tapping an
 * address opens a popup of house numbers gathered from every record with that address; confirming
 * stores selectedHouseNumber and selectedPosition and switches btn_commit_tijiao to its ready
 * style. The presenter answers through the load* callbacks, and confirming a success dialog calls
 * fdGetLock, whose success opens MainNewActivity. Whether each submit button is ready is tracked
 * only by its text color, which onClick compares against color_bg_jujue.
 */
package uidt.net.lock.ui

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dou361.dialogui.listener.DialogUIListener
import com.zhy.a.a.a_2
import java.util.Collections
import lock.open.com.common.log.LogFacade
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.toast
import uidt.net.lock.R
import uidt.net.lock.adapter.StringTagAdapter
import uidt.net.lock.app.AppAplication
import uidt.net.lock.base.RxBaseActivity
import uidt.net.lock.bean.AllCommonBean
import uidt.net.lock.bean.FdLoginBean
import uidt.net.lock.bean.NetHouseInfos
import uidt.net.lock.bean.ResultBean
import uidt.net.lock.ui.mvp.contract.LingQuLockContract
import uidt.net.lock.ui.mvp.model.LingQuLockModel
import uidt.net.lock.ui.mvp.presenter.LingQuLockPresenter
import uidt.net.lock.util.AppHelper
import uidt.net.lock.util.DensityUtils
import uidt.net.lock.util.NetworkUtils
import uidt.net.lock.util.SpUtils

/**
 * 领取智能锁界面
 */
class LingQuLockActivity : RxBaseActivity<LingQuLockPresenter, LingQuLockModel>(), View.OnClickListener, LingQuLockContract.View {
    /**
     * 当前展示选择了第几项的房间号
     */
    private var selectedPosition = 0
    /**
     * 所选地址下的房间编号列表
     */
    private lateinit var houseNumbers: MutableList<String>
    /**
     * 当前展示选择的选择房间
     */
    private lateinit var houseInfos: MutableList<NetHouseInfos.DataBean>
    /**
     * 房间列表适配器
     */
    private var houseAdapter: RecyclerView.Adapter<*>? = null
    /**
     * 领取的锁的ID
     */
    var lockId = ""
    /**
     * 绑定锁的房间编号选择变量
     */
    private var selectedHouseNumber = ""
    /**
     * 登录的手机号码
     */
    private var loginPhone = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_ling_qu_lock
    }

    /**
     * Registration is checked first so a repeated init never registers this subscriber twice with
     * EventBus; onDestroy removes it again with the same check.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this)
        }
        // Expects the extra written by launch(); this id is shown on screen and sent with every
        // presenter call this screen makes.
        lockId = intent.getStringExtra("lockid")
        var tvSuoJuNum = findViewById<TextView>(R.id.tv_suoju_num)
        tvSuoJuNum.text = lockId
        var llAllHaveInfos = findViewById<LinearLayout>(R.id.ll_all_have_infos)
        // Both detail panels start hidden; loadHouseInfos or the popup's confirm shows them later.
        llAllHaveInfos.visibility = View.GONE
        var llZixiHeduiInfo = findViewById<LinearLayout>(R.id.ll_zixi_hedui_info)
        llZixiHeduiInfo.visibility = View.GONE
        // 提交按钮样式
        var commitBtn = findViewById<Button>(R.id.btn_commit_tijiao)
        // The commit button starts in the not-ready style. onClick reads the color_bg_jujue text
        // color as "no house number confirmed yet", and only the popup confirm in
        // showHouseNumberPopup switches it to main_title_font.
        commitBtn.background = resources.getDrawable(R.drawable.corner_yy_3dp)
        findViewById<Button>(R.id.btn_commit_tijiao).setTextColor(resources.getColor(R.color.color_bg_jujue))
        bindClickListeners()
        bindTextWatchers()
        // 绑定房间列表适配器
        var recycleHouseInfo = findViewById<RecyclerView>(R.id.recycler_lock_infos)
        // Only the layout manager is set here; the adapter is attached in loadHouseInfos once
        // records arrive.
        recycleHouseInfo.layoutManager = LinearLayoutManager(this)
        // Falls back to an empty string when no phone is stored; this value, not the phone typed
        // into the search field, is what the bind, add and fdGetLock calls receive.
        loginPhone = SpUtils.getString(this, "login_phone", "")
        //初始化的时候调用查询房间信息接口
        mPresenter.queryHouseInfos(loginPhone, lockId)
    }

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun setTitle() {

    }

    /**
     * Handles the four views wired in bindClickListeners; any other id only writes a log line.
     */
    override fun onClick(v: View) {
        when (v.id) {
        //点击返回按钮关闭界面
            R.id.ll_back_lingqu_lock -> finish()
        //点击输入手机按钮时，首先清空查询的手机号码，然后隐藏输入界面和查询到的房间信息
            R.id.iv_del_bg_phone -> {
                // Clearing the search field fires its watcher, but with length 0 it sends no
                // query.
                findViewById<EditText>(R.id.et_input_search_bg_phone).setText("")
                var llLingquInputInfos = findViewById<LinearLayout>(R.id.ll_lingqu_lock_no_content)
                llLingquInputInfos.visibility = View.GONE
                var rlLingquHaveInfos = findViewById<RelativeLayout>(R.id.rl_lingqu_lock_have_infos)
                rlLingquHaveInfos.visibility = View.GONE
            }
            // Submit for the manual form, where the user types a lock name and an install address.
            R.id.btn_commit_tijiao_1 -> {
                // 判断网络连接状态，如果网络连接失败，则提示网络连接失败!
                if (NetworkUtils.isNetworkAvailable(this)) {
                } else {
                    Toast.makeText(this, "网络未连接，请检查您的网络状况！", Toast.LENGTH_SHORT).show()
                    return
                }
                var mensuoSL = findViewById<Button>(R.id.btn_commit_tijiao_1)
                // The text color is set by the two form watchers: color_bg_jujue means at least
                // one of the two fields was empty after the last edit. In that state only the
                // warning toasts for the empty fields are shown and nothing is sent; any other
                // color sends both typed values to addLockAndHouseInfo.
                if (mensuoSL.currentTextColor == resources.getColor(R.color.color_bg_jujue)) {
                    var inputInfos = findViewById<EditText>(R.id.et_mensuo_infos).text
                    if (inputInfos.isEmpty()) {
                        toast("请输入门锁名称！")
                    }
                    var inputAnzhuangAddress = findViewById<EditText>(R.id.et_mensuo_anzhuang_address).text
                    if (inputAnzhuangAddress.isEmpty()) {
                        toast("请输入安装的详细地址！")
                    }
                } else {
                    //使用输入的门锁名称，门锁详细地址调用商城添加锁和房间信息的接口
                    mPresenter.addLockAndHouseInfo(loginPhone, lockId,
                            findViewById<EditText>(R.id.et_mensuo_anzhuang_address).text.toString(),
                            findViewById<EditText>(R.id.et_mensuo_infos).text.toString()
                    )
                }
            }
            // Submit for the house list path, after an address and a house number have been
            // picked.
            R.id.btn_commit_tijiao -> {
                // 判断网络连接状态，如果网络连接失败，则提示网络连接失败!
                if (NetworkUtils.isNetworkAvailable(this)) {
                } else {
                    Toast.makeText(this, "网络未连接，请检查您的网络状况！", Toast.LENGTH_SHORT).show()
                    return
                }
                var mensuoSL = findViewById<Button>(R.id.btn_commit_tijiao)
                // color_bg_jujue here means no house number has been confirmed in the popup. Once
                // one has, the bind uses houseInfos[selectedPosition] and selectedHouseNumber,
                // which the popup confirm sets together.
                if (mensuoSL.currentTextColor == resources.getColor(R.color.color_bg_jujue)) {
                    toast("请选择房间信息！")
                } else {
                    //使用TYPE+地址+房间编号+房间id调用商城的绑定智能锁接口
                    mPresenter.bindLockResult(houseInfos[selectedPosition].houseid,
                            lockId, selectedHouseNumber, "Android 悦居App", houseInfos[selectedPosition].detailaddr)
                }
            }
            else -> {
                // Tag "LQL" is shared with showErrorTip, so both kinds of message appear under one
                // log tag.
                LogFacade.error("LQL", "WHEN 条件语句的else返回")
            }
        }
    }

    override fun showLoading(msg: String) {
    }

    override fun stopLoading() {
    }

    /**
     * Errors from the presenter are only logged; nothing is shown to the user.
     */
    override fun showErrorTip(msg: String) {
        LogFacade.error("LQL", msg)
    }

    override fun showToastTip(msg: String) {
    }

    /**
     * Runs for the query in initViews and again each time the phone watcher queries, so the list,
     * its adapter and its footer are rebuilt from scratch on every response.
     */
    override fun loadHouseInfos(netHouseInfos: NetHouseInfos?) {
        // netHouseInfos must be non-null. State 0 is success; any other state only shows the
        // server message and leaves the views as they were.
        if (netHouseInfos!!.state == 0) {
            if (netHouseInfos.data.size > 0) {
                //当查询到总数不为0时，隐藏没有内容输入视图，显示展示信息视图
                var rlLingquHaveInfos = findViewById<RelativeLayout>(R.id.rl_lingqu_lock_have_infos)
                rlLingquHaveInfos.visibility = View.VISIBLE
                var llLingquInputInfos = findViewById<LinearLayout>(R.id.ll_lingqu_lock_no_content)
                llLingquInputInfos.visibility = View.GONE
                // 显示查询到的房间信息部分，隐藏自己填写房间信息部分
                var llAllHaveInfos = findViewById<LinearLayout>(R.id.ll_all_have_infos)
                llAllHaveInfos.visibility = View.VISIBLE
                var llZixiHeduiInfo = findViewById<LinearLayout>(R.id.ll_zixi_hedui_info)
                llZixiHeduiInfo.visibility = View.GONE
                // A copy is needed because sortHouseInfos sorts netHouseInfos.data in place and
                // returns that same list, so the duplicate removal below also shrinks the
                // response. The popup still needs every house number of an address, and it reads
                // them from this untouched copy.
                var data: MutableList<NetHouseInfos.DataBean> = ArrayList()
                // 复制一份未去重的房间列表，用于查找同一地址下的房间编号
                for (i in netHouseInfos.data) {
                    var bean = i
                    data.add(bean)
                }
                //将请求返回的地址列表去重后再展示
                houseInfos = sortHouseInfos(netHouseInfos.data)
                // Removes later entries whose detailaddr equals entry i. j walks downward so a
                // removal never shifts an index that is still to be checked. Example for sorted
                // [A, A, B]: at i=0, j=2 keeps B and j=1 removes the second A, giving [A, B]. For
                // the remaining i the inner range is empty, so houseInfos[i] is never read past
                // the end.
                for (i in 0..(houseInfos.size - 1)) {
                    for (j in (houseInfos.size - 1) downTo (i + 1)) {
                        if (houseInfos[j].detailaddr == houseInfos[i].detailaddr) {
                            houseInfos.removeAt(j)
                        }
                    }
                }

                // Each row is bound from houseInfos[position]. photo3 serves as the marker of the
                // picked house number: the popup confirm fills it on one row and clears it on all
                // others.
                val commonAdapter = object : a_2<NetHouseInfos.DataBean>(AppAplication.getAppContext(), R.layout.adapter_ling_qu_lock_item, houseInfos) {
                    override fun a(holder: com.zhy.a.a.a.c, t: NetHouseInfos.DataBean?, position: Int) {
                        // An empty photo3, or the literal text "null", means this row has no pick,
                        // so the number is hidden and the unchosen icon is shown.
                        if (TextUtils.isEmpty(houseInfos[position].photo3) || "null" == houseInfos[position].photo3) {
                            holder.a(R.id.tv_house_number_item, false)
                            holder.a(R.id.iv_un_choice, R.mipmap.icon_unchoice)
                        } else {
                            holder.a(R.id.tv_house_number_item, true)
                            holder.a(R.id.tv_house_number_item, houseInfos[position].photo3)
                            holder.a(R.id.iv_un_choice, R.mipmap.icon_choice_copy_3)
                        }
                        holder.a(R.id.tv_house_infos_item, houseInfos[position].detailaddr)
                        holder.a(R.id.ll_dianji, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Rebuilt on every row tap from the untouched copy, collecting the
                                // housenumber of every record whose address equals the tapped
                                // row's. A null or empty number is kept as "". Example: records
                                // (A,"101"), (A,null), (B,"201") give ["101", ""] for a tap on A.
                                houseNumbers = ArrayList()
                                //房间位置选择数据存储

                                for (k in 0..(data.size - 1)) {
                                    if (houseInfos[position].detailaddr == data[k].detailaddr) {
                                        //值不为空的时候保存
                                        if (TextUtils.isEmpty(data[k].housenumber)) {
                                            houseNumbers.add("")
                                        } else {
                                            houseNumbers.add(data[k].housenumber)
                                        }
                                    }
                                }
                                // The row position is handed on so the popup confirm can store it
                                // as selectedPosition.
                                showHouseNumberPopup(houseNumbers, position)//调到pop选择
                            }
                        })
                    }
                }
                //添加脚部
                var mHeaderAndFooterWrapper = com.zhy.a.a.c.a<Any>(commonAdapter)
                // Inflated without a parent; its ll_shoudong_tianjia_address view is the way from
                // the list to the manual form.
                var view = LayoutInflater.from(this).inflate(R.layout.foot_view_lingsuo, null)
                var llShoudongTianjia = view.findViewById<View>(R.id.ll_shoudong_tianjia_address) as LinearLayout
                mHeaderAndFooterWrapper.a(view)
                // 房间地址列表
                val recycleHouseInfo = findViewById<RecyclerView>(R.id.recycler_lock_infos)
                recycleHouseInfo.adapter = mHeaderAndFooterWrapper
                // Kept so the popup confirm can refresh the rows after it rewrites photo3.
                houseAdapter = mHeaderAndFooterWrapper
                mHeaderAndFooterWrapper.notifyDataSetChanged()
                //手动添加
                llShoudongTianjia.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Switches to the manual form with the same visibility set as the
                        // empty-result branch below.
                        var rlLingquHaveInfos = findViewById<RelativeLayout>(R.id.rl_lingqu_lock_have_infos)
                        rlLingquHaveInfos.visibility = View.GONE
                        var llLingquInputInfos = findViewById<LinearLayout>(R.id.ll_lingqu_lock_no_content)
                        llLingquInputInfos.visibility = View.VISIBLE
                        // 隐藏房间信息展示部分
                        var llAllHaveInfos = findViewById<LinearLayout>(R.id.ll_all_have_infos)
                        llAllHaveInfos.visibility = View.GONE
                        var llZixiHeduiInfo = findViewById<LinearLayout>(R.id.ll_zixi_hedui_info)
                        llZixiHeduiInfo.visibility = View.GONE
                    }
                })
            } else {
                //当查询到总数为0时，显示没有内容输入视图，隐藏展示信息视图
                var rlLingquHaveInfos = findViewById<RelativeLayout>(R.id.rl_lingqu_lock_have_infos)
                // No records for this phone and lock, so only the manual form is shown.
                rlLingquHaveInfos.visibility = View.GONE
                var llLingquInputInfos = findViewById<LinearLayout>(R.id.ll_lingqu_lock_no_content)
                llLingquInputInfos.visibility = View.VISIBLE
                // 隐藏房间信息展示部分
                var llAllHaveInfos = findViewById<LinearLayout>(R.id.ll_all_have_infos)
                llAllHaveInfos.visibility = View.GONE
                var llZixiHeduiInfo = findViewById<LinearLayout>(R.id.ll_zixi_hedui_info)
                llZixiHeduiInfo.visibility = View.GONE
            }
        } else {
            var mes = netHouseInfos.message
            toast(mes)
        }
    }

    /**
     * On success a dialog is shown, and confirming it calls fdGetLock with the same house id and
     * house number that were bound. Cancelling leaves the user on this screen with nothing sent.
     */
    override fun loadHouseBindLockResult(allCommonBean: AllCommonBean?) {
        if (allCommonBean!!.state == 0) {
            // The dialog library is initialised with the application context each time, just
            // before showAlert.
            com.dou361.dialogui.DialogUIUtils.init(AppAplication.getAppContext())
            com.dou361.dialogui.DialogUIUtils.showAlert(this, "温馨提示", "领取智能锁成功！", "", "", "确定", "",
                    true, true, true, object : DialogUIListener() {
                // 当用户点击了确定，取消2个按钮时的回调方法
                override fun onPositive() {
                    mPresenter.fdGetLock(lockId, loginPhone, houseInfos[selectedPosition].houseid, selectedHouseNumber)
                }

                override fun onNegative() {

                }
            }).show()
        } else {
            var mes = allCommonBean.message
            toast(mes)
        }
    }

    /**
     * Success opens MainNewActivity with flag_login 0. This activity does not finish itself here;
     * it closes on back or on the EventBus close event.
     */
    override fun loadLingQuLockResult(fdLoginBean: FdLoginBean?) {
        if (fdLoginBean!!.state == 0) {
            var intent = Intent(this, MainNewActivity::class.java)
            intent.putExtra("flag_login", 0)
            startActivity(intent)
        } else {
            var mes = fdLoginBean.message
            toast(mes)
        }
    }

    /**
     * Result of the manual add. On confirm, fdGetLock receives allCommonBean.data in the house id
     * slot and the typed lock name in the house number slot, rather than values from houseInfos.
     */
    override fun loadResultInfoView(allCommonBean: AllCommonBean?) {
        if (allCommonBean!!.state == 0) {
            com.dou361.dialogui.DialogUIUtils.init(AppAplication.getAppContext())
            com.dou361.dialogui.DialogUIUtils.showAlert(this, "温馨提示", "领取智能锁成功！", "", "", "确定", "",
                    true, true, true, object : DialogUIListener() {
                // 当用户点击了确定，取消2个按钮时的回调方法
                override fun onPositive() {
                    mPresenter.fdGetLock(lockId, loginPhone, allCommonBean.data, findViewById<EditText>(R.id.et_mensuo_infos).text.toString())
                }

                override fun onNegative() {

                }
            }).show()
        } else {
            var mes = allCommonBean.message
            toast(mes)
        }
    }

    /**
     * 收到关闭事件时关闭本界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseThread(resultBean: ResultBean) {
        // Events are delivered on the main thread. Only a ResultBean whose flagCode is
        // "KeyGlActivity" closes this screen; all others are ignored.
        if ("KeyGlActivity" == resultBean.flagCode) {
            finish()
        }
    }

    /**
     * 物理键监听退出
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back calls finish() directly, and the key event is still passed on to super afterwards.
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        }
    }

    private fun bindClickListeners() {
        // These are the only views routed to onClick; every other view here uses its own anonymous
        // listener.
        findViewById<LinearLayout>(R.id.ll_back_lingqu_lock).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_del_bg_phone).setOnClickListener(this)
        findViewById<Button>(R.id.btn_commit_tijiao).setOnClickListener(this)
        findViewById<Button>(R.id.btn_commit_tijiao_1).setOnClickListener(this)
    }

    /**
     * 对所有输入框进行监听，如果输入框输入类容改变则进行判断。
     */
    private fun bindTextWatchers() {
        /**
         * 查询手机号码进行监听
         */
        findViewById<EditText>(R.id.et_input_search_bg_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Only a length of exactly 11 queries. Deleting a digit and retyping it queries
                // again, and each response rebuilds the list. The typed number is used only for
                // this query, while later calls keep using loginPhone.
                if (s.length == 11) {
                    //输入满11位手机号码时调用查询房间信息的接口
                    mPresenter.queryHouseInfos(s.toString(), lockId)
                }
            }
        })
        /**
         * 手动添加房间详细地址
         */
        // 输入门锁名称地址，进行输入框监听
        findViewById<EditText>(R.id.et_mensuo_infos).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Both watchers first put btn_commit_tijiao_1 back into the not-ready style, then
                // move it into the ready style when both fields are non-empty.
                findViewById<Button>(R.id.btn_commit_tijiao_1).background = resources.getDrawable(R.drawable.corner_yy_3dp)
                findViewById<Button>(R.id.btn_commit_tijiao_1).setTextColor(resources.getColor(R.color.color_bg_jujue))
                // The ready style is applied only when this field and the address field are both
                // non-empty. Example: name "A" with an empty address leaves the button not ready.
                if (s.length > 0) {
                    if (findViewById<EditText>(R.id.et_mensuo_anzhuang_address).text.toString().length > 0) {
                        //提交按钮样式
                        var submitBtnStyle = findViewById<Button>(R.id.btn_commit_tijiao_1)
                        submitBtnStyle.background = resources.getDrawable(R.drawable.corner_3dp)
                        findViewById<Button>(R.id.btn_commit_tijiao_1).setTextColor(resources.getColor(R.color.main_title_font))
                    }
                }
            }
        })
        // 输入安装详细地址，进行输入框监听
        findViewById<EditText>(R.id.et_mensuo_anzhuang_address).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                findViewById<Button>(R.id.btn_commit_tijiao_1).background = resources.getDrawable(R.drawable.corner_yy_3dp)
                findViewById<Button>(R.id.btn_commit_tijiao_1).setTextColor(resources.getColor(R.color.color_bg_jujue))
                // Same check as the lock-name watcher with the roles swapped, so editing either
                // field re-evaluates both.
                if (s.length > 0) {
                    if (findViewById<EditText>(R.id.et_mensuo_infos).text.toString().length > 0) {
                        //提交按钮样式
                        var submitBtnStyle = findViewById<Button>(R.id.btn_commit_tijiao_1)
                        submitBtnStyle.background = resources.getDrawable(R.drawable.corner_3dp)
                        findViewById<Button>(R.id.btn_commit_tijiao_1).setTextColor(resources.getColor(R.color.main_title_font))
                    }
                }
            }
        })
    }

    /**
     * 对房间信息进行排序
     */
    private fun sortHouseInfos(houseInfos: MutableList<NetHouseInfos.DataBean>): MutableList<NetHouseInfos.DataBean> {
        //对地址列表进行排序
        Collections.sort(houseInfos, DetailAddrComparator)
        // The list passed in is returned as the same object after being sorted in place, so the
        // caller's list and this one are shared.
        return houseInfos
    }

    /**
     * 弹出房间编号选择窗口
     */
    private fun showHouseNumberPopup(houseNumbers: MutableList<String>, addressPosition: Int) {
        // With nothing to choose from, a toast is shown and no popup opens.
        if (houseNumbers.size == 0) {
            toast("暂无房间信息！")
            return
        }
        val cusView = LayoutInflater.from(this).inflate(R.layout.pickerview_custom_housenum, null, false)
        val tvConfirm = cusView.findViewById<TextView>(R.id.tv_finish_custom_item)
        val tvCancel = cusView.findViewById<TextView>(R.id.tv_cancel_custom_item)
        val recyclerChickView = cusView.findViewById<RecyclerView>(R.id.recycler_housenum_choose)
        // House numbers are laid out three per row.
        recyclerChickView.layoutManager = GridLayoutManager(this, 3)
        val mTagAdapter = StringTagAdapter(R.layout.adapter_lings_pb_item, houseNumbers)
        // Local to this popup and empty each time it opens, so a confirm needs a tap made in this
        // popup. Picking a "" placeholder keeps it empty, and confirm then refuses.
        var pickedNumber = ""
        recyclerChickView.adapter = mTagAdapter
        //点击某一项时刷新其他项，并高亮当前项
        mTagAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                // Every other item is re-bound, then the tapped view is restyled directly, so at
                // most one item looks highlighted.
                for (i in 0..(houseNumbers.size - 1)) {
                    if (i != position) {
                        mTagAdapter.notifyItemChanged(i)
                    }
                }
                val textView = view.findViewById<TextView>(R.id.tv_lingqu_pb)
                textView.background = resources.getDrawable(R.drawable.my_fjh_border_bg_fff)
                textView.setTextColor(resources.getColor(R.color.color_btn_select))
                pickedNumber = houseNumbers.get(position)
            }
        })
        //最后一个参数为true，弹窗可获取焦点以响应返回键
        val pwCus = PopupWindow(cusView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 221f), true)
        // Resizes the popup when the soft keyboard is shown.
        pwCus.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        //设置动画
        pwCus.animationStyle = R.style.animTranslate
        pwCus.setBackgroundDrawable(ColorDrawable(0x00000000))
        pwCus.isOutsideTouchable = false
        pwCus.isTouchable = true
        // Undoes the dimming applied after showAtLocation. It runs on every dismiss: cancel,
        // confirm, or back, since the popup is focusable.
        pwCus.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val lp = window.attributes
                lp.alpha = 1.0f
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.attributes = lp
            }
        })
        //显示
        pwCus.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_ling_qu_lock, null, false), Gravity.BOTTOM, 0, 0)
        //背景变暗
        val lp = window.attributes
        // Dims the activity window behind the popup; the dismiss listener sets the alpha back to
        // 1.
        lp.alpha = 0.5f
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = lp
        //取消
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // tvConfirm supplies the window token for hiding the keyboard.
                AppHelper.hideKeyboard(this@LingQuLockActivity, tvConfirm)
                pwCus.dismiss()
            }
        })
        //确定
        tvConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only a pick made in this popup passes this check.
                if (pickedNumber.isEmpty()) {
                    this@LingQuLockActivity.toast("选择不能为空！")
                } else {
                    // Both values are stored together because the bind in onClick and fdGetLock in
                    // loadHouseBindLockResult index houseInfos with selectedPosition and send
                    // selectedHouseNumber.
                    selectedHouseNumber = pickedNumber
                    selectedPosition = addressPosition
                    AppHelper.hideKeyboard(this@LingQuLockActivity, tvConfirm)
                    //只在当前选中的地址项上记录所选房间编号
                    for (i in 0..(houseInfos.size - 1)) {
                        // Every row is cleared first, so only the chosen address row shows a
                        // number. Example: picking "101" on row 1 leaves row 0 with "" (unchosen
                        // icon) and row 1 with "101".
                        houseInfos[i].photo3 = ""
                    }
                    houseInfos[selectedPosition].photo3 = selectedHouseNumber
                    // Null-safe; houseAdapter is set only once loadHouseInfos has built a list.
                    houseAdapter?.notifyDataSetChanged()
                    var llAllHaveInfos = findViewById<LinearLayout>(R.id.ll_all_have_infos)
                    llAllHaveInfos.visibility = View.VISIBLE
                    var llZixiHeduiInfo = findViewById<LinearLayout>(R.id.ll_zixi_hedui_info)
                    llZixiHeduiInfo.visibility = View.VISIBLE
                    // 提交按钮样式
                    var commitBtn = findViewById<Button>(R.id.btn_commit_tijiao)
                    // Switching to the ready color is what lets the btn_commit_tijiao branch of
                    // onClick send the bind request.
                    commitBtn.background = resources.getDrawable(R.drawable.corner_3dp)
                    findViewById<Button>(R.id.btn_commit_tijiao).setTextColor(resources.getColor(R.color.main_title_font))
                    pwCus.dismiss()
                }
            }
        })
    }

    companion object {

        //将房间位置进行排序
        internal object DetailAddrComparator : Comparator<NetHouseInfos.DataBean> {
            /**
             * Equal detailaddr values return 0; otherwise String.compareTo orders them by
             * character codes, so "A1" sorts before "B2". Collections.sort is stable, so records
             * with the same address keep their response order.
             */
            override fun compare(o1: NetHouseInfos.DataBean, o2: NetHouseInfos.DataBean): Int {
                var compareTo = 0
                if (o1.detailaddr != o2.detailaddr) {
                    compareTo = o1.detailaddr.compareTo(o2.detailaddr)
                }
                return compareTo
            }
        }

        /**
         * 跳转
         *
         * @param activity 当前的Activity
         */
        fun launch(activity: Activity, lockId: String) {
            // The "lockid" key must match the one read in initViews.
            var intent = Intent(activity, LingQuLockActivity::class.java)
            intent.putExtra("lockid", lockId)
            activity.startActivity(intent)
        }
    }
}

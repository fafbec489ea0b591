/*
 * Binds search results into a two-layout list and lets a tapped row claim either a lock or a key.
 * Type 1 rows show a single detail text. Type 2 rows pick their button style, label text and click
 * action by whether the item carries a usable house id. A key claim shows a loading dialog on the
 * current activity and calls requestUnlock. That method's network callback dismisses the same
 * dialog through the shared loadingDialog field and, on a successful reply, opens MainNewActivity
 * and posts a ResultBean event.
 */
package uidt.net.lock.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uidt.net.lock.R;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.app.AppAplication;
import uidt.net.lock.app.AppManager;
import uidt.net.lock.bean.AddrInfosAllBean;
import uidt.net.lock.bean.FdLoginBean;
import uidt.net.lock.bean.ResultBean;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.util.LoadingDialogs;
import uidt.net.lock.util.SpUtils;
import uidt.net.lock.ui.LingQuLockActivity;
import uidt.net.lock.ui.MainNewActivity;

import lock.open.com.common.log.LogFacade;

/**
 * Item types read through helper.getItemViewType must be 1 or 2; any other type falls into the
 * default branch and its row is left unbound.
 */
public class FdSearchAdapter extends BaseMultiItemQuickAdapter<AddrInfosAllBean, BaseViewHolder> {
    /**
     * One dialog reference is shared by all rows: a key-claim click sets it and whichever
     * requestUnlock callback runs dismisses it. It is set to null after dismissal, so a later
     * callback sees it as gone and skips it.
     */
    private Dialog loadingDialog;
    /**
     * This is the same list handed to the superclass, and getItemCount reads its size directly, so
     * the count follows any change made to this list.
     */
    private List<AddrInfosAllBean> items;

    public FdSearchAdapter(List<AddrInfosAllBean> data) {
        super(data);
        items = data;
        // Maps item types 1 and 2 to their layouts; convert switches on the same two numbers to
        // decide how a row is bound.
        this.addItemType(1, R.layout.adapter_search_fd_ble_item_1);
        this.addItemType(2, R.layout.adapter_search_fd_ble_item_2);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddrInfosAllBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                // The visibility flag is false only when the detail text equals this fixed label,
                // so that row's view_bg gets the opposite setting from every other type 1 row.
                if ("已登记门锁".equals(item.getDataBean().getDetailaddr())) {
                    helper.setGone(R.id.view_bg, false);
                } else {
                    helper.setGone(R.id.view_bg, true);
                }
                helper.setText(R.id.tv_adapter_fd_item1, item.getDataBean().getDetailaddr());
                break;
            case 2:
                // An empty house id and the literal text null are treated the same. Such rows show
                // the lock id and the claim-lock style, and a click opens LingQuLockActivity for
                // this lock id.
                if (TextUtils.isEmpty(item.getDataBean().getHouseid()) || "null".equals(item.getDataBean().getHouseid())) {
                    helper.setText(R.id.tv_fd_house_infos, item.getDataBean().getLockid());
                    helper.setBackgroundRes(R.id.tv_fd_search_sl_key,R.drawable.corner_cray_3dp);
                    helper.setTextColor(R.id.tv_fd_search_sl_key, AppAplication.getAppContext().getResources().getColor(R.color.color_btn_select));
                    helper.setText(R.id.tv_fd_search_sl_key,"领取智能锁");
                    helper.setOnClickListener(R.id.ll_sq_mensuo_all, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Launches from whatever activity AppManager reports as current, not
                            // from the clicked view's context.
                            LingQuLockActivity.Companion.launch(AppManager.getInstance().getCurrentActivity(),item.getDataBean().getLockid());
                        }
                    });
                } else {
                    // Rows with a usable house id get the other button style and a key-claim
                    // action that goes through requestUnlock.
                    helper.setBackgroundRes(R.id.tv_fd_search_sl_key,R.drawable.corner_3dp);
                    helper.setTextColor(R.id.tv_fd_search_sl_key, AppAplication.getAppContext().getResources().getColor(R.color.main_title_font));
                   LogFacade.error("YJX","-=-="+item.getDataBean().getDetailaddr()+item.getDataBean().getLockname());
                    helper.setText(R.id.tv_fd_search_sl_key,"领取钥匙");
                    // A value counts as usable when it is non-empty and not the text null; &&
                    // binds tighter than ||, so either usable value enters this branch. Example:
                    // address A with name "null" shows A; both empty shows the lock id. When the
                    // name is usable, the address is prepended as it is, even if it is empty.
                    if (!TextUtils.isEmpty(item.getDataBean().getDetailaddr()) && !"null".equals(item.getDataBean().getDetailaddr())
                            || !TextUtils.isEmpty(item.getDataBean().getLockname()) && !"null".equals(item.getDataBean().getLockname())) {
                        if (!TextUtils.isEmpty(item.getDataBean().getLockname()) && !"null".equals(item.getDataBean().getLockname())) {
                            helper.setText(R.id.tv_fd_house_infos, item.getDataBean().getDetailaddr() + item.getDataBean().getLockname());
                        }else{
                            helper.setText(R.id.tv_fd_house_infos,item.getDataBean().getDetailaddr() );
                        }
                    } else {
                        helper.setText(R.id.tv_fd_house_infos, item.getDataBean().getLockid());
                    }
                    helper.setOnClickListener(R.id.ll_sq_mensuo_all, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Click handlers already run on the UI thread, so this runnable should
                            // run at once and the dialog should exist before requestUnlock's
                            // callbacks try to dismiss it.
                            AppManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog = LoadingDialogs.createLoadingDialog(AppManager.getInstance().getCurrentActivity(), "");
                                    loadingDialog.show();
                                }
                            });
                            requestUnlock(item);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Counts the constructor's list directly instead of asking the superclass.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Uses the position as the item id, so an item's id changes whenever it moves in the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    // 领取钥匙
    private void requestUnlock(AddrInfosAllBean bean) {
        LockApi lockApi = ApiClient.createService(LockApi.class);
        String loginPhone = SpUtils.get(AppAplication.getAppContext(), "login_phone", "");
        lockApi.receiveLock(bean.getDataBean().getLockid(), loginPhone, bean.getDataBean().getHouseid(), bean.getDataBean().getLockname()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only HTTP 200 goes on to read the body. The dialog is dismissed first, so it
                // closes even when the parsing below fails.
                if (response.code() == 200) {
                    AppManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        }
                    });
                    ResponseBody responseBody = response.body();
                    String body = "";
                    try {
                        // If reading fails, body stays empty, and new JSONObject("") then throws
                        // JSONException, which is caught, so no screen is opened.
                        body = responseBody.string();
                        Log.e("YJX", "onResponse:=-=" + body);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject temp = new JSONObject(body);
                        // A state of 500 is only logged. Any other value opens MainNewActivity
                        // with flag_login 0 and posts a ResultBean naming KeyGlActivity. A missing
                        // state key makes getInt throw, which the catch absorbs.
                        if (temp.getInt("state") == 500) {
                            Log.e("YJX", "onResponse:==" + body);
                        } else {
                            FdLoginBean loginInfo = new Gson().fromJson(body, FdLoginBean.class);
                            Intent intent = new Intent(AppAplication.getAppContext(), MainNewActivity.class);
                            intent.putExtra("flag_login", 0);
                            AppManager.getInstance().getCurrentActivity().startActivity(intent);
                            EventBus.getDefault().post(new ResultBean("KeyGlActivity"));
                        }
                    } catch (JSONException | JsonParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        }
                    });
                    // Among non-200 replies only code 999 triggers AppHelper.autoLogin; every
                    // other code just closes the dialog.
                    if (response.code() == 999) {
                        AppHelper.autoLogin(AppManager.getInstance().getCurrentActivity());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                AppManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }
                });
            }
        });
    }
}

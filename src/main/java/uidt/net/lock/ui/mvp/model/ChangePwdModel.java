/*
 * Sends a password change for a user account through LockApi.changePassword and exposes the
 * outcome as an RxJava 1 observable. The request is enqueued inside OnSubscribe, so it is sent
 * once per subscription. The Retrofit callback turns status 200 into one emitted AllCommonBean,
 * status 999 into an autoLogin call, and other statuses or transport failures into onError. The
 * stream is then passed through RxSchedulers.io_main().
 */
package uidt.net.lock.ui.mvp.model;

import lock.open.com.common.log.LogFacade;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

import uidt.net.lock.app.AppManager;
import uidt.net.lock.base.RxSchedulers;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.api.ApiClient;
import uidt.net.lock.api.LockApi;
import uidt.net.lock.util.AppHelper;
import uidt.net.lock.ui.mvp.contract.ChangePwdContract;

public class ChangePwdModel implements ChangePwdContract.Model {
    /*| parameter | 是否必须 | 类型 | 说明 |
| -------- | ----- | ---- | ------------------------ |
| userAccount;  | 是     | 字符串  |                          |
| oldPassword;  | 是     | 字符串  |                          |
| newPassword;  | 是     | 字符串  |*/
    @Override
    public Observable<AllCommonBean> getChangePwd(String userAccount, String oldPwd, String newPwd) {
        return Observable.create(new Observable.OnSubscribe<AllCommonBean>() {
            @Override
            public void call(final Subscriber<? super AllCommonBean> subscriber) {
                LockApi service = ApiClient.createService(LockApi.class);
                // userAccount, oldPwd and newPwd go to changePassword in that order, with no
                // checks here.
                Call<AllCommonBean> call =  service.changePassword(userAccount,oldPwd,newPwd);
                call.enqueue(new Callback<AllCommonBean>() {
                    @Override
                    public void onResponse(Call<AllCommonBean> call, Response<AllCommonBean> response) {
                        // A 999 status triggers autoLogin on the top activity instead of emitting.
                        // Other non-200 codes are logged with their code and go to onError.
                        if(response.code() == 200){
                            // Only an exact 200 emits; a 204, for example, falls through to the
                            // error branch as HTTP 204.
                            AllCommonBean body = response.body();
                            subscriber.onNext(body);
                            subscriber.onCompleted();
                        }else if(response.code() == 999){
                            AppHelper.autoLogin(AppManager.getInstance().getTopActivity());
                        }
                        else {
                            LogFacade.error("LOCK", "CHANGEPWD=" + response.code());
                            subscriber.onError(new Exception("HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<AllCommonBean> call, Throwable t) {
                        // Network-level failures skip status handling entirely and reach onError
                        // as thrown.
                        t.printStackTrace();
                        subscriber.onError(t);
                    }
                });
            }
        }).compose(RxSchedulers.io_main());
    }
}

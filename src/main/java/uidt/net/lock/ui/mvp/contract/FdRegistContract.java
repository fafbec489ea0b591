/*
 * Contract for the door-lock registration screen that mixes server requests with a read through a
 * database. The Model offers four calls: a login request, a lock-claim request returning
 * FdLoginBean, a list of DBfdLoginInfo rows read through a BriteDatabase for a user, and house
 * details by user and house id. Each call has a View callback that receives the emitted value.
 */
package uidt.net.lock.ui.mvp.contract;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.List;

import rx.Observable;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.DBfdLoginInfo;
import uidt.net.lock.bean.FdLoginBean;
import uidt.net.lock.bean.NetHouseInfos;

/**
 * 门锁注册接口
 */

public interface FdRegistContract {

  interface View extends BaseView {
    void loadLoginResult(AllCommonBean loginBean);

    void loadLingQuLockResult(FdLoginBean fdLoginBean);

    void loadFdRegistInfos(List<DBfdLoginInfo> dbfdLoginInfos);

    void loadHouseInfos(NetHouseInfos netHouseInfos);
  }

  interface Model extends BaseModel {
    Observable<AllCommonBean> getLoginInfos(String mobile, String account, int param);

    Observable<FdLoginBean> getFdLoginInfos(String userId, String mobile, String account,
        String houseId);

    /**
     * Unlike the other Model calls, this one needs the caller's BriteDatabase and emits a list
     * rather than a single bean.
     */
    Observable<List<DBfdLoginInfo>> getFdRegistInfos(BriteDatabase db,String userId);

    Observable<NetHouseInfos> getHouseInfos(String userId, String houseId);
  }

  abstract class Presenter extends BasePresenter<View, Model> {
    public abstract void loginApp(String phoneNo, String identificationCode, int keyType);

    public abstract void fdGetLock(String userId, String mac,
        String phone, String account);

    public abstract void returnFdRegistRecord(BriteDatabase db, String userId);

    public abstract void queryHouseInfos(String userId, String houseId);
  }
}

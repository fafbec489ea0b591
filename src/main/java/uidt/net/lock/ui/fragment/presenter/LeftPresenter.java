/*
 * Drives the left-side fragment. Each method subscribes to one model Observable, adds that
 * subscription to mRxManager, and passes the emitted value to a matching view callback. Lock rows
 * and the user role are read through the BriteDatabase passed in, and house details are fetched by
 * user id and token.
 */
package uidt.net.lock.ui.fragment.presenter;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.List;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.NetHouseInfos;
import uidt.net.lock.ui.fragment.contract.LeftContract;

/**
 * 左侧fragment数据请求的MVP模式管理类
 */

public class LeftPresenter extends LeftContract.Presenter{

  /**
   * Each emitted list goes whole to loadLockInfos, and an error message goes to showErrorTip
   * instead.
   */
  @Override public void returnLockInfos(BriteDatabase db, String userId) {
    mRxManager.add(mModel.getLockInfos(db,userId).subscribe(new RxSubscriber<List<DBLockTable>>
            (mContext) {
      @Override protected void _Next(List<DBLockTable> dbLockTables) {
        mView.loadLockInfos(dbLockTables);
      }

      @Override protected void _Error(String message) {
        mView.showErrorTip(message);
      }
    }));
  }

  @Override public void queryHouseInfos(String userId, String token) {
    mRxManager.add(mModel.getHouseInfos(userId, token).subscribe(new RxSubscriber<NetHouseInfos>
            (mContext) {
      @Override protected void _Next(NetHouseInfos netHouseInfos) {
        mView.loadHouseInfos(netHouseInfos);
      }

      @Override protected void _Error(String message) {
        mView.showErrorTip(message);
      }
    }));
  }

  /**
   * The emitted Integer is passed unchanged to loadUserRoleView. Unlike the other two methods, a
   * failure here produces no view call at all.
   */
  @Override public void getUserRolePresenter(BriteDatabase db, String userId) {
    mRxManager.add(mModel.getUserRoleModel(db,userId).subscribe(new RxSubscriber<Integer>(mContext) {
      @Override protected void _Next(Integer integer) {
        mView.loadUserRoleView(integer);
      }

      @Override protected void _Error(String message) {

      }
    }));
  }
}

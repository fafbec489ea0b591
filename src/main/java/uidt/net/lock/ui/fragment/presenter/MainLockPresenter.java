/*
 * Presenter for the main lock screen that turns four model requests into view updates: key
 * information by user, count and token; all stored lock rows read through a BriteDatabase; key
 * totals by user; and an SMS request by phone and type. Each method subscribes with an
 * RxSubscriber built on mContext and registers the subscription with mRxManager. Success then goes
 * to that method's own load callback, and any failure message goes to showErrorTip. The methods
 * keep no state of their own between calls.
 */
package uidt.net.lock.ui.fragment.presenter;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.List;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.bean.QueryKeyCounts;
import uidt.net.lock.ui.fragment.contract.MainLockContract;

/**
 * 主页面数据请求MVP业务调度者
 */

public class MainLockPresenter extends MainLockContract.Presenter {

  /**
   * counts is passed to getKeyInfos unchanged, and the whole KeyInfos result goes to loadKeyInfos.
   */
  @Override public void queryKeyInfos(String userId, int counts, String token) {
    mRxManager.add(mModel.getKeyInfos(userId,counts,token).subscribe(new RxSubscriber<KeyInfos>
            (mContext) {
      @Override protected void _Next(KeyInfos keyInfos) {
        mView.loadKeyInfos(keyInfos);
      }

      @Override protected void _Error(String message) {
        mView.showErrorTip(message);
      }
    }));
  }

  @Override public void selectDbInfos(BriteDatabase db,String userId) {
    mRxManager.add(mModel.getLockAllInfos(db,userId).subscribe(new RxSubscriber<List<DBLockTable>>
            (mContext) {
      @Override protected void _Next(List<DBLockTable> dbLockTables) {
        mView.loadAllInfos(dbLockTables);
      }

      @Override protected void _Error(String message) {
        mView.showErrorTip(message);
      }
    }));
  }

  @Override public void queryKeyAllCounts(String userId) {
    mRxManager.add(mModel.getKeysCounts(userId).subscribe(new RxSubscriber<QueryKeyCounts>
            (mContext) {
      @Override protected void _Next(QueryKeyCounts queryKeyCounts) {
        mView.loadKeysCounts(queryKeyCounts);
      }

      @Override protected void _Error(String message) {
        mView.showErrorTip(message);
      }
    }));
  }

  /**
   * type is forwarded as is to getSmsResult, and the AllCommonBean reply reaches loadSmsResult
   * without any check here.
   */
  @Override public void sendSmsInfos(String phone, int type) {
    mRxManager.add(mModel.getSmsResult(phone,type).subscribe(new RxSubscriber<AllCommonBean>
            (mContext) {
      @Override protected void _Next(AllCommonBean allCommonBean) {
        mView.loadSmsResult(allCommonBean);
      }

      @Override protected void _Error(String message) {
        mView.showErrorTip(message);
      }
    }));
  }
}

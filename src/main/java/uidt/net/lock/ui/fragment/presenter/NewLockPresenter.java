/*
 * Connects the new-lock screen's view to its model for six operations: enabling a key, reading all
 * lock rows, reading a second lock set through getHuaLockAllInfos, uploading an open-lock record,
 * reading stored lock records, and fetching house details. Every method subscribes to one model
 * Observable, adds the subscription to mRxManager, and sends the emitted value to its own view
 * callback. All failures take one path, showErrorTip with the message string, so that callback
 * alone does not tell the view which request failed.
 */
package uidt.net.lock.ui.fragment.presenter;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.List;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.DBLockRecord;
import uidt.net.lock.bean.DBLockTable;
import uidt.net.lock.bean.NetHouseInfos;
import uidt.net.lock.ui.fragment.contract.NewLockContract;

/**
 * 我的新锁连接Model和View之间的操作类
 */

public class NewLockPresenter extends NewLockContract.Presenter {
   /**
    * The AllCommonBean result is handed to enableKeyIdResult unexamined, so reading the outcome
    * inside it is left to the view.
    */
   @Override
   public void enableKey(String keyId, int type) {
      mRxManager.add(mModel.getEnableKeyId(keyId, type).subscribe(new RxSubscriber<AllCommonBean>
          (mContext) {
         @Override
         protected void _Next(AllCommonBean allCommonBean) {
            mView.enableKeyIdResult(allCommonBean);
         }

         @Override
         protected void _Error(String message) {
            mView.showErrorTip(message);
         }
      }));
   }

   /**
    * Mirrors selectDbHuaInfos, but it reads getLockAllInfos and reports through loadAllInfos, so
    * the view receives the two lock lists through separate callbacks.
    */
   @Override public void selectDbInfos(BriteDatabase db, String userId) {
      mRxManager.add(mModel.getLockAllInfos(db, userId).subscribe(new RxSubscriber<List<DBLockTable>>
          (mContext) {
         @Override protected void _Next(List<DBLockTable> dbLockTables) {
            mView.loadAllInfos(dbLockTables);
         }

         @Override protected void _Error(String message) {
            mView.showErrorTip(message);
         }
      }));
   }

   @Override public void selectDbHuaInfos(BriteDatabase db, String userId) {
      mRxManager.add(mModel.getHuaLockAllInfos(db, userId).subscribe(new RxSubscriber<List<DBLockTable>>
          (mContext) {
         @Override protected void _Next(List<DBLockTable> dbLockTables) {
            mView.loadAllHuaInfos(dbLockTables);
         }

         @Override protected void _Error(String message) {
            mView.showErrorTip(message);
         }
      }));
   }

   /**
    * All five arguments, including the int time, go to getUpLock in the order they arrive, and the
    * server reply goes to upLockRecordResult.
    */
   @Override public void upOpenLockRecord(String userId, String lockId, int type, String keyId,
       int time) {
      mRxManager.add(mModel.getUpLock(userId, lockId, type, keyId, time).subscribe(new RxSubscriber
          <AllCommonBean>(mContext) {
         @Override protected void _Next(AllCommonBean allCommonBean) {
            mView.upLockRecordResult(allCommonBean);
         }

         @Override protected void _Error(String message) {
            mView.showErrorTip(message);
         }
      }));
   }

   /**
    * Stored records for userId are read through the given database and delivered as one list to
    * loadLockRecords.
    */
   @Override public void selectDBLockRecords(BriteDatabase db, String userId) {
      mRxManager.add(mModel.getLockRecords(db, userId).subscribe(new RxSubscriber<List<DBLockRecord>>
          (mContext) {
         @Override protected void _Next(List<DBLockRecord> dbLockRecords) {
            mView.loadLockRecords(dbLockRecords);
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
}

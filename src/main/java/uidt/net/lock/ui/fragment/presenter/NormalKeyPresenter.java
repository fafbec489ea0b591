/*
 * Presenter for normal key authorisation that runs three model requests: a message query by type
 * and property map, enabling a key, and deleting a key. Each subscription is added to mRxManager.
 * Each result goes to its own view callback, and any error message goes to showErrorTip.
 */
package uidt.net.lock.ui.fragment.presenter;

import java.util.Map;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.bean.KeyInfos;
import uidt.net.lock.ui.fragment.contract.NormalKeyContract;

/**
 * 正常授权管理类
 */

public class NormalKeyPresenter extends NormalKeyContract.Presenter{

  /**
   * type and properties are forwarded to getMsgInfos unchanged, and the resulting KeyInfos goes to
   * loadMsgInfosResult.
   */
  @Override public void queryInfosByAuth(int type, Map<String, String> properties) {
    mRxManager.add(mModel.getMsgInfos(type,properties).subscribe(new RxSubscriber<KeyInfos>
            (mContext) {
      @Override protected void _Next(KeyInfos keyInfos) {
        mView.loadMsgInfosResult(keyInfos);
      }

      @Override protected void _Error(String message) {
        mView.showErrorTip(message);
      }
    }));
  }

  @Override public void enableKey(String keyId, int type) {
    mRxManager.add(mModel.getEnableKeyId(keyId, type).subscribe(new RxSubscriber<AllCommonBean>
            (mContext) {
      @Override protected void _Next(AllCommonBean allCommonBean) {
        mView.enableKeyIdResult(allCommonBean);
      }

      @Override protected void _Error(String message) {
        mView.showErrorTip(message);
      }
    }));
  }

  /**
   * Deletion is requested by keyId alone, and the reply is passed to
   * loadKeyManagerDeleteInfosResult.
   */
  @Override public void keyManagerDeleteKey(String keyId) {
    mRxManager.add(mModel.getKeyManagerDeleteInfosResult(keyId).subscribe(new RxSubscriber<AllCommonBean>
            (mContext) {
      @Override protected void _Next(AllCommonBean allCommonBean) {
        mView.loadKeyManagerDeleteInfosResult(allCommonBean);
      }

      @Override protected void _Error(String message) {
        mView.showErrorTip(message);
      }
    }));
  }
}

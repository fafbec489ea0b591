package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.ui.mvp.contract.TemporaryKeyContract;

/**
 * This presenter only forwards requests. It does no validation and leaves that to the view or the
 * model.
 */
public class TemporaryKeyPresenter extends TemporaryKeyContract.Presenter {

    /**
     * 发送钥匙
     * @param lockId 门锁号
     * @param userName 接收钥匙的用户名
     * @param userPhone 接收钥匙的用户号码
     * @param shareTime 分享时长
     * @param shareKeyType 分享的钥匙类型
     * @param isForever 是否永久有效
     * @param keyName 分享的钥匙名称
     */
    @Override
    public void giveKey(String lockId, String userName, String userPhone, String shareTime, int shareKeyType,int isForever,String keyName) {
        // All seven arguments go to the model unchanged and in the same order. shareTime stays a
        // String and isForever stays an int.
        mRxManager.add(mModel.giveKeyResult(lockId,userName,userPhone,shareTime,shareKeyType,isForever,keyName).subscribe(new RxSubscriber<AllCommonBean>(mContext) {
            @Override
            protected void _Next(AllCommonBean bean) {
                mView.loadGiveKeyResult(bean);
            }

            @Override
            protected void _Error(String msg) {
                mView.showErrorTip(msg);
            }
        }));
    }
}

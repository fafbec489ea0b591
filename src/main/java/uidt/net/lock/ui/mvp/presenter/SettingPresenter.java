/*
 * Sends four lock-settings requests (key enable state, user reset, lock rename and key deletion)
 * through the inherited model and routes each reply back to the view. Every method follows one
 * pattern: it subscribes to the model's observable with an RxSubscriber built on mContext, hands
 * the AllCommonBean to a view callback specific to that request, and passes any error text to
 * showErrorTip. Each subscription is registered with mRxManager.
 */
package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.AllCommonBean;
import uidt.net.lock.ui.mvp.contract.SettingContract;

/**
 * 设置页面逻辑块
 */

public class SettingPresenter extends SettingContract.Presenter {

    /**
     * 禁用钥匙
     * @param lockId 门锁号
     * @param state 钥匙状态
     */
    @Override
    public void enableKey(String lockId, int state) {
        // The Subscription returned by subscribe is handed straight to mRxManager rather than kept
        // in a field, and the bean is passed on without any checks.
        mRxManager.add(mModel.getEnableKeyId(lockId,state).subscribe(new RxSubscriber<AllCommonBean>(mContext) {
            @Override
            protected void _Next(AllCommonBean bean) {
                mView.enableKeyIdResult(bean);
            }

            // On failure the view only gets the message string; enableKeyIdResult is not called in
            // that case.
            @Override
            protected void _Error(String msg) {
                mView.showErrorTip(msg);
            }
        }));
    }

    /**
     * 重置用户
     * @param lockId 门锁号
     * @param lockUser 要重置的用户
     */
    @Override
    public void resetLockUser(String lockId, String lockUser) {
        mRxManager.add(mModel.getResetUser(lockId,lockUser).subscribe(new RxSubscriber<AllCommonBean>(mContext) {
            @Override
            protected void _Next(AllCommonBean bean) {
                mView.loadResetResult(bean);
            }

            @Override
            protected void _Error(String msg) {
                mView.showErrorTip(msg);
            }
        }));
    }

    /**
     * 修改门锁名
     * @param lockId 门锁号
     * @param changedName 门锁新名称
     */
    @Override
    public void changeLockName(String lockId, String changedName) {
        mRxManager.add(mModel.getChangeName(lockId,changedName).subscribe(new RxSubscriber<AllCommonBean>(mContext) {
            @Override
            protected void _Next(AllCommonBean bean) {
                mView.loadChangeName(bean);
            }

            @Override
            protected void _Error(String msg) {
                mView.showErrorTip(msg);
            }
        }));
    }

    /**
     * 删除钥匙
     * @param lockId 门锁号
     * @param lockUser 要删除的用户
     * @param phoneAccount 删除人的账号
     */
    @Override
    public void keyManagerDeleteKey(String lockId, String lockUser, int phoneAccount) {
        // phoneAccount is an int while lockId and lockUser are strings; all three reach the model
        // in the order given.
        mRxManager.add(mModel.getKeyManagerDeleteInfosResult(lockId,lockUser,phoneAccount).subscribe(new RxSubscriber<AllCommonBean>(mContext) {
            @Override
            protected void _Next(AllCommonBean bean) {
                mView.loadKeyManagerDeleteInfosResult(bean);
            }
            @Override
            protected void _Error(String msg) {
                mView.showErrorTip(msg);
            }
        }));
    }
}

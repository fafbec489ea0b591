/*
 * Fetches the list of YjPwdDbBean records for a lock and phone from the model and passes the whole
 * list to loadYjInfos, or the error text to showErrorTip, with the subscription added to
 * mRxManager.
 */
package uidt.net.lock.ui.mvp.presenter;

import java.util.List;

import uidt.net.lock.base.RxSubscriber;
import uidt.net.lock.bean.YjPwdDbBean;
import uidt.net.lock.ui.mvp.contract.YjPwdZsContract;

/**
 * 临时授权密码Presenter
 */

public class YjPwdZsPresenter extends YjPwdZsContract.Presenter {
    @Override
    public void selectPwdInfos(String lockId, String phone) {
        mRxManager.add(mModel.getYjPwdInfos(lockId,phone).subscribe(new RxSubscriber<List<YjPwdDbBean>>(mContext) {
            @Override
            protected void _Next(List<YjPwdDbBean> bean) {
                mView.loadYjInfos(bean);
            }

            @Override
            protected void _Error(String msg) {
                mView.showErrorTip(msg);
            }
        }));

    }
}

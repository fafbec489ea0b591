/*
 * Declares no members of its own; its behavior comes from YjOpenLockPwdContract.Presenter.
 */
package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.ui.mvp.contract.YjOpenLockPwdContract;

public class YjOpenLockPwdPresenter extends YjOpenLockPwdContract.Presenter {
}

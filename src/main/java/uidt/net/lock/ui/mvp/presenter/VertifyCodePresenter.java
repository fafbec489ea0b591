package uidt.net.lock.ui.mvp.presenter;

import uidt.net.lock.ui.mvp.contract.VertifyCodeContract;

/**
 * 验证码输入界面逻辑块
 */

public class VertifyCodePresenter extends VertifyCodeContract.Presenter {
}

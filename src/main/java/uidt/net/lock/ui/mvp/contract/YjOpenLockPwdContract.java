/*
 * Declares empty Model, View and Presenter roles, so this screen adds no operations of its own
 * beyond those inherited from BaseModel, BaseView and BasePresenter.
 */
package uidt.net.lock.ui.mvp.contract;

import uidt.net.lock.base.BaseModel;
import uidt.net.lock.base.BasePresenter;
import uidt.net.lock.base.BaseView;

public interface YjOpenLockPwdContract {
    interface Model extends BaseModel {


    }

    interface View extends BaseView {

    }

    abstract class Presenter extends BasePresenter<View, Model> {


    }
}

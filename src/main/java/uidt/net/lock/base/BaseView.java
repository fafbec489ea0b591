/*
 * Methods a presenter can call on a screen: show or stop loading with a title, and show error or
 * toast text.
 */
package uidt.net.lock.base;

/**
 * @一个View类对应一个Act/frag 的View
 * 视图层的通用接口，与Presenter是一对一的关系
 */
public interface BaseView {

    void  showLoading(String title);


    void stopLoading();


    void showErrorTip(String msg);

    void showToastTip(String msg);
}

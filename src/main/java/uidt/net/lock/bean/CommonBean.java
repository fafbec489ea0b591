/*
 * Holds a list of UserInfo exactly as given; it stays null until setmDatas is called.
 */
package uidt.net.lock.bean;

import java.util.List;

/**
 * 用户信息列表的容器，展示用的
 */

public class CommonBean {
    private List<UserInfo> mDatas;

    public List<UserInfo> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<UserInfo> mDatas) {
        this.mDatas = mDatas;
    }
}

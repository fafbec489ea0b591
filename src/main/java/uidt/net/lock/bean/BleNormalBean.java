/*
 * Wraps a list of BleBean values so the list travels as one Serializable object; the list is
 * stored as given, and it is null after the no-argument constructor.
 */
package uidt.net.lock.bean;

import java.io.Serializable;
import java.util.List;

/**
 *
 *@功能：封装一些普通数据格式请求的实体类，将数据扔掉一个list集合之中
 *
 */


public class BleNormalBean implements Serializable{

    private List<BleBean> mDatas;

    public BleNormalBean() {
    }

    public BleNormalBean(List<BleBean> mDatas) {
        this.mDatas = mDatas;
    }

    public List<BleBean> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<BleBean> mDatas) {
        this.mDatas = mDatas;
    }
}

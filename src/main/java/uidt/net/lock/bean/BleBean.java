/*
 * Immutable after construction and Serializable. It declares no serialVersionUID, so the runtime
 * computes one from the class shape and any field change alters it.
 */
package uidt.net.lock.bean;

import java.io.Serializable;

/**
 * 扫描到的蓝牙设备
 */
public class BleBean implements Serializable {

    private String bleName;//蓝牙名称
    private String bleAddress;//mac地址
    private int qiangDu;//信号强度
    private int status;//1 扫描中找到的，2 扫描结束后的列表

    public BleBean(String bleName, String bleAddress, int qiangDu, int status) {
        this.bleName = bleName;
        this.bleAddress = bleAddress;
        this.qiangDu = qiangDu;
        this.status = status;
    }

    public String getBleName() {
        return bleName;
    }

    public String getBleAddress() {
        return bleAddress;
    }

    public int getQiangDu() {
        return qiangDu;
    }

    public int getStatus() {
        return status;
    }
}

/*
 * Carries state between screens: three strings and an optional BleDevice. There is no no-argument
 * constructor, and the three-argument one leaves bleDevice null, so readers must check it.
 */
package uidt.net.lock.bean;

import com.clj.fastble.data.BleDevice;

/**
 * 从不同的查询界面进入删除的的类型
 */

public class ChangeContent {


    private String personType;  //进入删除、可能是通行人数、或者是解绑界面

    private String changeKeyId; //需要发送标识这把key的id，用来和锁的key进行对比

    private String lkid;  //二维码传过来的，为了查询用户在当前的权限的授权人

    public ChangeContent(String personType, String changeKeyId, String lkid) {
        this.personType = personType;
        this.changeKeyId = changeKeyId;
        this.lkid = lkid;
    }

    /**
     * 用来绑定了一个蓝牙的一个传值，传递一些绑定成功之后返回的一些信息
     */

    private BleDevice bleDevice;


    /**
     * lkid moves from third to fourth position here; since the other three parameters are Strings,
     * misordered arguments still compile.
     */
    public ChangeContent(String personType, String changeKeyId, BleDevice bleDevice, String lkid) {
        this.personType = personType;
        this.changeKeyId = changeKeyId;
        this.bleDevice = bleDevice;
        this.lkid = lkid;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public String getChangeKeyId() {
        return changeKeyId;
    }

    public void setChangeKeyId(String changeKeyId) {
        this.changeKeyId = changeKeyId;
    }

    public String getPersonType() {

        return personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public String getLkid() {
        return lkid;
    }

    public void setLkid(String lkid) {
        this.lkid = lkid;
    }
}

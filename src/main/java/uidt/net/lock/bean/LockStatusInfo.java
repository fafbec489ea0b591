/*
 * Serializable holder for one status reading: two identity strings, a software version string,
 * three single-byte readings and five short counters, all filled through setters after the
 * implicit no-argument constructor. Nothing is validated or derived here; each getter returns
 * exactly what its setter stored, and unset fields stay null or zero.
 */
package uidt.net.lock.bean;

import java.io.Serializable;

public class LockStatusInfo implements Serializable {
    private String imeiNum;
    private String imsiNum;
    private String  lockSoftVersion;
    /**
     * Java bytes are signed, so a reading above 127 stored here reads back negative: (byte) 200
     * gives -56, and -56 & 0xFF recovers 200. The same holds for nbStat and nbSignal.
     */
    private byte lockPower;
    private byte nbStat;
    private byte nbSignal;
    /**
     * Shorts are signed 16-bit, so a count between 32768 and 65535 wraps negative when cast in:
     * (short) 40000 is -25536, and masking with 0xFFFF gives back 40000. The same holds for the
     * other four counters.
     */
    private short appUserCount;
    private short bleKeyCount;
    private short remainCount;
    private short notUploadCount;
    private short uploadCount;

    public String getImeiNum() {
        return imeiNum;
    }

    public void setImeiNum(String imeiNum) {
        this.imeiNum = imeiNum;
    }

    public String getImsiNum() {
        return imsiNum;
    }

    public void setImsiNum(String imsiNum) {
        this.imsiNum = imsiNum;
    }

    public String getLockSoftVersion() {
        return lockSoftVersion;
    }

    public void setLockSoftVersion(String lockSoftVersion) {
        this.lockSoftVersion = lockSoftVersion;
    }

    public byte getLockPower() {
        return lockPower;
    }

    public void setLockPower(byte lockPower) {
        this.lockPower = lockPower;
    }

    public byte getNbStat() {
        return nbStat;
    }

    public void setNbStat(byte nbStat) {
        this.nbStat = nbStat;
    }

    public byte getNbSignal() {
        return nbSignal;
    }

    public void setNbSignal(byte nbSignal) {
        this.nbSignal = nbSignal;
    }

    public short getAppUserCount() {
        return appUserCount;
    }

    public void setAppUserCount(short appUserCount) {
        this.appUserCount = appUserCount;
    }

    public short getBleKeyCount() {
        return bleKeyCount;
    }

    public void setBleKeyCount(short bleKeyCount) {
        this.bleKeyCount = bleKeyCount;
    }

    public short getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(short remainCount) {
        this.remainCount = remainCount;
    }

    public short getNotUploadCount() {
        return notUploadCount;
    }

    public void setNotUploadCount(short notUploadCount) {
        this.notUploadCount = notUploadCount;
    }

    public short getUploadCount() {
        return uploadCount;
    }

    public void setUploadCount(short uploadCount) {
        this.uploadCount = uploadCount;
    }
}

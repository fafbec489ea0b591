/*
 * Carries a password number and a use-count limit as two int fields that default to 0, read and
 * written through getters and setters, and declares Parcelable so it can be passed where Android
 * expects one.
 */
package uidt.net.lock.bean;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class YjPwdBean implements Parcelable{

    private int pwdNo;
    private int useCountLimit;

    public YjPwdBean() {
    }

    public YjPwdBean(int pwdNo, int useCountLimit) {
        this.pwdNo = pwdNo;
        this.useCountLimit = useCountLimit;
    }

    public int getPwdNo() {
        return pwdNo;
    }

    public void setPwdNo(int pwdNo) {
        this.pwdNo = pwdNo;
    }

    public int getUseCountLimit() {
        return useCountLimit;
    }

    public void setUseCountLimit(int useCountLimit) {
        this.useCountLimit = useCountLimit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}

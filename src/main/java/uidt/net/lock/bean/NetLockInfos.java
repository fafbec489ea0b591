/*
 * Serializable response holder: a message, an int state and a list of DataBean entries, each
 * carrying ids, location strings, device details and creation and modification fields. Everything
 * is set through setters after the implicit no-argument constructors, and no value is checked or
 * converted. getData returns the stored list itself rather than a copy, so adding to or removing
 * from it changes this object, and a list that was never set reads back as null.
 */
package uidt.net.lock.bean;

import java.io.Serializable;
import java.util.List;

public class NetLockInfos implements Serializable{

    private String message;
    private int state;
    /**
     * Java serialization of this object succeeds only if the List implementation held here and
     * every element are serializable; DataBean implements Serializable, which the elements need,
     * and an ArrayList would qualify as the list.
     */
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so entries can be created on their own and added to the list. Five fields are
     * typed Object; serializing an entry fails with NotSerializableException if any of them holds
     * a non-serializable value, and readers must check the runtime type before casting.
     */
    public static class DataBean implements Serializable{

        private String createmanageruserid;
        private Object memo;
        private int keynum;
        private String modifytime;
        private String createtime;
        private String houseid;
        private Object customid;
        private Object qrcode;
        private String productiondate;
        private Object dirid;
        private String devicetype;
        /**
         * longitude and latitude are Strings, so no numeric range is enforced; turning them into
         * numbers needs parsing, e.g. Double.parseDouble("12.50") gives 12.5, while an empty
         * string throws NumberFormatException.
         */
        private String longitude;
        private String devicefactory;
        /**
         * warranty and keynum are ints that default to 0 when never set, so 0 cannot be told apart
         * from an unset value.
         */
        private int warranty;
        private String latitude;
        private String detailaddr;
        private String lockid;
        private String ownerphone;
        /**
         * Typed Object, unlike the String lockname fields of MsgInfoBean and OpenLockTable, so
         * reading it as text needs a type check or String.valueOf, which turns null into "null".
         */
        private Object lockname;//锁名称
        private String modifymangeuserid;//最后修改人

        public String getOwnerphone() {
            return ownerphone;
        }

        public void setOwnerphone(String ownerphone) {
            this.ownerphone = ownerphone;
        }

        public Object getMemo() {
            return memo;
        }

        public void setMemo(Object memo) {
            this.memo = memo;
        }

        public String getModifymangeuserid() {
            return modifymangeuserid;
        }

        public void setModifymangeuserid(String modifymangeuserid) {
            this.modifymangeuserid = modifymangeuserid;
        }

        public Object getLockname() {
            return lockname;
        }

        public void setLockname(Object lockname) {
            this.lockname = lockname;
        }

        public int getKeynum() {
            return keynum;
        }

        public void setKeynum(int keynum) {
            this.keynum = keynum;
        }

        public String getModifytime() {
            return modifytime;
        }

        public void setModifytime(String modifytime) {
            this.modifytime = modifytime;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getCreatemanageruserid() {
            return createmanageruserid;
        }

        public void setCreatemanageruserid(String createmanageruserid) {
            this.createmanageruserid = createmanageruserid;
        }

        public String getHouseid() {
            return houseid;
        }

        public void setHouseid(String houseid) {
            this.houseid = houseid;
        }

        public Object getCustomid() {
            return customid;
        }

        public void setCustomid(Object customid) {
            this.customid = customid;
        }

        public Object getQrcode() {
            return qrcode;
        }

        public void setQrcode(Object qrcode) {
            this.qrcode = qrcode;
        }

        public String getProductiondate() {
            return productiondate;
        }

        public void setProductiondate(String productiondate) {
            this.productiondate = productiondate;
        }

        public Object getDirid() {
            return dirid;
        }

        public void setDirid(Object dirid) {
            this.dirid = dirid;
        }

        public String getDevicetype() {
            return devicetype;
        }

        public void setDevicetype(String devicetype) {
            this.devicetype = devicetype;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getDevicefactory() {
            return devicefactory;
        }

        public void setDevicefactory(String devicefactory) {
            this.devicefactory = devicefactory;
        }

        public int getWarranty() {
            return warranty;
        }

        public void setWarranty(int warranty) {
            this.warranty = warranty;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getDetailaddr() {
            return detailaddr;
        }

        public void setDetailaddr(String detailaddr) {
            this.detailaddr = detailaddr;
        }

        public String getLockid() {
            return lockid;
        }

        public void setLockid(String lockid) {
            this.lockid = lockid;
        }
    }
}

/*
 * Holds a response with a message, an int state and a list of per-lock records. DataBean carries
 * each lock's address, coordinates, phones, ids and timestamps as plain fields with getters and
 * setters. Both classes are Serializable, so instances can go into a Bundle, but only while every
 * field value is serializable too.
 */
package uidt.net.lock.bean;

import java.io.Serializable;
import java.util.List;

public class AddrNumByLockBean implements Serializable{

    private String message;
    /**
     * Defaults to 0 when never set, so a stored 0 can't be told apart from a missing value.
     */
    private int state;
    /**
     * Null until setData runs; callers iterating it must check first.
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

    /**
     * The caller's list is stored as is, not copied, so later changes to it show through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created and serialized without an outer instance;
     * AddrInfosAllBean holds one of these per row.
     */
    public static class DataBean implements Serializable {

        private String adminphone;
        private String createmanageruserid;
        /**
         * createtime and modifytime are kept as received strings; no format check happens here, so
         * ordering by them needs parsing with the producer's format.
         */
        private String createtime;
        private String customid;
        private String detailaddr;
        /**
         * Fields typed Object (devicefactory, devicetype, dirid, imsi, memo, nbcardregtime,
         * nbcardstate, productiondate, regstatus, shen, shi, warranty, xian) have no declared
         * type. Readers must test with instanceof before casting, and a non-serializable value in
         * any of them makes Java serialization of the whole bean fail.
         */
        private Object devicefactory;
        private Object devicetype;
        private Object dirid;
        private String houseid;
        private String housenumber;
        /**
         * As a String the value keeps any leading zeros that a numeric type would drop.
         */
        private String imei;
        private Object imsi;
        private String keyid;
        /**
         * An int, so a record never given a count reads as 0.
         */
        private int keynum;
        /**
         * latitude and longitude are strings. Double.parseDouble turns them into numbers, but it
         * throws NumberFormatException on empty or non-numeric text and NullPointerException on
         * null.
         */
        private String latitude;
        private String lockid;
        private String lockname;
        private String longitude;
        private Object memo;
        private String modifymangeuserid;
        private String modifytime;
        private Object nbcardregtime;
        private Object nbcardstate;
        private String ownerphone;
        private Object productiondate;
        private String qrcode;
        private Object regstatus;
        private Object shen;
        private Object shi;
        private Object warranty;
        private Object xian;

        /**
         * None of the accessors validate; setters accept null, and getters return whatever was
         * last stored.
         */
        public Object getMemo() {
            return memo;
        }

        public void setMemo(Object memo) {
            this.memo = memo;
        }

        public Object getXian() {
            return xian;
        }

        public void setXian(Object xian) {
            this.xian = xian;
        }

        /**
         * Spelled mange here but manager in createmanageruserid; any lookup by name must use each
         * spelling exactly as written.
         */
        public String getModifymangeuserid() {
            return modifymangeuserid;
        }

        public void setModifymangeuserid(String modifymangeuserid) {
            this.modifymangeuserid = modifymangeuserid;
        }

        public String getKeyid() {
            return keyid;
        }

        public void setKeyid(String keyid) {
            this.keyid = keyid;
        }

        public String getCreatemanageruserid() {
            return createmanageruserid;
        }

        public void setCreatemanageruserid(String createmanageruserid) {
            this.createmanageruserid = createmanageruserid;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getHouseid() {
            return houseid;
        }

        public void setHouseid(String houseid) {
            this.houseid = houseid;
        }

        public String getAdminphone() {
            return adminphone;
        }

        public void setAdminphone(String adminphone) {
            this.adminphone = adminphone;
        }

        public String getCustomid() {
            return customid;
        }

        public void setCustomid(String customid) {
            this.customid = customid;
        }

        public Object getProductiondate() {
            return productiondate;
        }

        public void setProductiondate(Object productiondate) {
            this.productiondate = productiondate;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getDetailaddr() {
            return detailaddr;
        }

        public void setDetailaddr(String detailaddr) {
            this.detailaddr = detailaddr;
        }

        public Object getShi() {
            return shi;
        }

        public void setShi(Object shi) {
            this.shi = shi;
        }

        public Object getNbcardregtime() {
            return nbcardregtime;
        }

        public void setNbcardregtime(Object nbcardregtime) {
            this.nbcardregtime = nbcardregtime;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public Object getNbcardstate() {
            return nbcardstate;
        }

        public void setNbcardstate(Object nbcardstate) {
            this.nbcardstate = nbcardstate;
        }

        public String getLockname() {
            return lockname;
        }

        public void setLockname(String lockname) {
            this.lockname = lockname;
        }

        public String getHousenumber() {
            return housenumber;
        }

        public void setHousenumber(String housenumber) {
            this.housenumber = housenumber;
        }

        /**
         * Returns 0 both for a stored zero and for a bean whose keynum was never set.
         */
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

        public String getOwnerphone() {
            return ownerphone;
        }

        public void setOwnerphone(String ownerphone) {
            this.ownerphone = ownerphone;
        }

        public Object getRegstatus() {
            return regstatus;
        }

        public void setRegstatus(Object regstatus) {
            this.regstatus = regstatus;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public Object getDevicetype() {
            return devicetype;
        }

        public void setDevicetype(Object devicetype) {
            this.devicetype = devicetype;
        }

        public Object getDirid() {
            return dirid;
        }

        public void setDirid(Object dirid) {
            this.dirid = dirid;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public Object getWarranty() {
            return warranty;
        }

        public void setWarranty(Object warranty) {
            this.warranty = warranty;
        }

        public Object getDevicefactory() {
            return devicefactory;
        }

        public void setDevicefactory(Object devicefactory) {
            this.devicefactory = devicefactory;
        }

        public Object getShen() {
            return shen;
        }

        public void setShen(Object shen) {
            this.shen = shen;
        }

        public Object getImsi() {
            return imsi;
        }

        public void setImsi(Object imsi) {
            this.imsi = imsi;
        }

        /**
         * Ids are strings, so compare them with equals, not ==.
         */
        public String getLockid() {
            return lockid;
        }

        public void setLockid(String lockid) {
            this.lockid = lockid;
        }
    }
}

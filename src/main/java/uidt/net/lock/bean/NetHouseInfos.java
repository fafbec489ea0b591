/*
 * Holds a house-query response: a message, a state code and a list of houses, each with an id, a
 * detailed address, a room number and a photo3 slot the UI writes. Both the outer class and
 * DataBean implement Serializable, so the whole list can be serialized together.
 */
package uidt.net.lock.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 查询到的房屋信息列表
 */
public class NetHouseInfos implements Serializable {

    private String message;
    private int state;
    /**
     * Serializing this object also serializes each DataBean in the list, so DataBean must stay
     * Serializable or NotSerializableException is thrown.
     */
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public int getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String houseid;
        private String detailaddr;//详细地址
        private String housenumber;//房间编号
        private String photo3;//界面上用来存放选择的房间编号

        public String getHouseid() {
            return houseid;
        }

        public String getDetailaddr() {
            return detailaddr;
        }

        public String getHousenumber() {
            return housenumber;
        }

        public String getPhoto3() {
            return photo3;
        }

        /**
         * photo3 is the only field with a setter, so it is the one value the UI can change after
         * the data arrives.
         */
        public void setPhoto3(String photo3) {
            this.photo3 = photo3;
        }
    }
}

/*
 * Wraps one lock's data with an item type so a multi-type list adapter can pick the row layout;
 * the adapter matches getItemType's value against its registered types.
 */
package uidt.net.lock.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AddrInfosAllBean implements MultiItemEntity {

    /**
     * 单个锁的信息
     */
    private AddrNumByLockBean.DataBean dataBean;
    private int flag;   //返回布局文件需要的值


    /**
     * Leaves dataBean null and flag 0.
     */
    public AddrInfosAllBean() {
    }

    public AddrInfosAllBean(AddrNumByLockBean.DataBean dataBean, int flag) {
        this.dataBean = dataBean;
        this.flag = flag;
    }

    /**
     * 多布局适配器通过flag来决定条目使用的布局
     */

    @Override
    public int getItemType() {
        return flag;
    }


    public AddrNumByLockBean.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(AddrNumByLockBean.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}

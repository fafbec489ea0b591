/*
 * List adapter that fills each row with an item's detailed address and, depending on whether its
 * photo3 field holds text, either shows that text with the chosen icon or hides it with the
 * unchosen icon.
 */
package uidt.net.lock.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import uidt.net.lock.R;
import uidt.net.lock.bean.NetHouseInfos;

public class HouseInfoAdapter extends BaseQuickAdapter<NetHouseInfos.DataBean, BaseViewHolder> {

    private List<NetHouseInfos.DataBean> mList;

    protected HouseInfoAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, NetHouseInfos.DataBean item) {
        String photo3 = item.getPhoto3();
        // The literal string "null" counts as empty, along with null and "", so a serialized null
        // also hides the number view.
        if (TextUtils.isEmpty(photo3) || "null".equals(photo3)) {
            helper.setVisible(R.id.tv_house_number_item, false);
            helper.setImageResource(R.id.iv_un_choice, R.mipmap.icon_unchoice);
        } else {
            helper.setVisible(R.id.tv_house_number_item, true);
            helper.setText(R.id.tv_house_number_item, item.getPhoto3());
            helper.setImageResource(R.id.iv_un_choice, R.mipmap.icon_choice_copy_3);
        }
        helper.setText(R.id.tv_house_infos_item, item.getDetailaddr());
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

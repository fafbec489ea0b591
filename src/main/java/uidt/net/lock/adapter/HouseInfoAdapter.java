package uidt.net.lock.adapter;

import android.text.TextUtils;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;

import java.util.List;

import uidt.net.lock.R;
import uidt.net.lock.bean.NetHouseInfos;

public class HouseInfoAdapter extends b_2<NetHouseInfos.DataBean, c_2> {

    private List<NetHouseInfos.DataBean> mList;

    /**
     * Starts the base class with null data. Being protected, it can be built only from this
     * package or a subclass.
     */
    protected HouseInfoAdapter() {
        super(null);
    }

    @Override
    protected void a(c_2 helper, NetHouseInfos.DataBean item) {
        String photo3 = item.getPhoto3();
        // The literal string "null" counts as no photo3. It hides the number view and shows the
        // unchosen icon, just like an empty value.
        if (TextUtils.isEmpty(photo3) || "null".equals(photo3)) {
            helper.a(R.id.tv_house_number_item, false);
            helper.a(R.id.iv_un_choice, R.mipmap.icon_unchoice);
        } else {
            helper.a(R.id.tv_house_number_item, true);
            helper.a(R.id.tv_house_number_item, item.getPhoto3());
            helper.a(R.id.iv_un_choice, R.mipmap.icon_choice_copy_3);
        }
        helper.a(R.id.tv_house_infos_item, item.getDetailaddr());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

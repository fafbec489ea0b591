/*
 * Adapter that shows each string as a tag in the layout passed in, giving every tag the same
 * bordered background and title text color.
 */
package uidt.net.lock.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import uidt.net.lock.R;
import uidt.net.lock.app.AppAplication;

public class StringTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private List<String> mList;

    public StringTagAdapter(int layoutId, @Nullable List<String> datas) {
        super(layoutId, datas);
        mList = datas;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_lingqu_pb, item);
        TextView textView = (TextView) helper.getView(R.id.tv_lingqu_pb);
        // The drawable and color come from the application context and are set again on every
        // bind.
        textView.setBackground(AppAplication.getAppContext().getResources().getDrawable(R.drawable.my_fjh_border_bg_huise_15));
        textView.setTextColor(AppAplication.getAppContext().getResources().getColor(R.color.main_title_color));
    }

    @Override
    public int getItemCount() {
        // The count reads the list given to the constructor, so a null list, which the annotation
        // allows, makes this throw NullPointerException.
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

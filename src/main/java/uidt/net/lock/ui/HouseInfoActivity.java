/*
 * Shows the house entries passed in through the intent extra "netLockInfos", with the title text
 * set to a localized heading. When the listener given to mAdapter1.a is called with a position, it
 * opens AddLockActivity with that entry and the received "lockName", then closes this screen.
 * There is no presenter, so initPresenter does nothing, and the title back view just finishes the
 * activity.
 */
package uidt.net.lock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.a.a.a.c;
import com.zhy.a.a.a_2;
import com.zhy.a.a.b_2;

import java.io.Serializable;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseActivity;
import uidt.net.lock.bean.NetLockInfos;

public class HouseInfoActivity extends RxBaseActivity {

    @BindView(R.id.recycler_house_infos)
    RecyclerView recyclerHouseInfos;
    @BindView(R.id.title_content_tv)
    TextView mTitleContentTv;

    private NetLockInfos netLockInfos;
    private String lockName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_house_info;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mTitleContentTv.setVisibility(View.VISIBLE);
        mTitleContentTv.setText(setLocalString(R.string.s_houseInfoActivity_titleContent));

        lockName = getIntent().getStringExtra("lockName");
        // Both extras are read once here; lockName is never shown on this screen, only forwarded
        // to AddLockActivity.
        netLockInfos = (NetLockInfos) getIntent().getSerializableExtra("netLockInfos");

        recyclerHouseInfos.setLayoutManager(new LinearLayoutManager(this));
        a_2<NetLockInfos.DataBean> mAdapter1 = new a_2<NetLockInfos.DataBean>(this, R.layout.layout_search_lock_item, netLockInfos.getData()) {
            @Override
            protected void a(c holder, NetLockInfos.DataBean searchLockInfo, int position) {
                // Passes the tv_search_lock_name id and the detail address of the entry at this
                // position in netLockInfos.getData(), the same list handed to the constructor, to
                // holder.a.
                holder.a(R.id.tv_search_lock_name, netLockInfos.getData().get(position).getDetailaddr());
            }
        };

        recyclerHouseInfos.setAdapter(mAdapter1);
        mAdapter1.a(new b_2.a() {
            @Override
            public void a(View view, RecyclerView.ViewHolder vh, int position) {
                Intent intent = new Intent(HouseInfoActivity.this, AddLockActivity.class);
                // The cast selects the Serializable overload of putExtra for the chosen entry.
                intent.putExtra("netHouseInfos", (Serializable) netLockInfos.getData().get(position));
                intent.putExtra("lockName", lockName);
                startActivity(intent);

                // Finishing right after the start removes this list from the back stack, so
                // leaving AddLockActivity does not return here.
                HouseInfoActivity.this.finish();
            }

            @Override
            public boolean b(View view, RecyclerView.ViewHolder vh, int position) {
                return false;
            }
        });
    }

    @Override
    public void setTitle() {

    }

    @OnClick({R.id.title_leftBack_tv})
    public void onHouseInfoClick(View view) {

        switch (view.getId()) {
            case R.id.title_leftBack_tv:
                finish();
                break;
        }
    }

}

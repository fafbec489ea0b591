/*
 * Shows one page of lock-open records: it reads a page number and a record list from its
 * arguments, counts the records by lock type into three labels and a total, and fills a vertical
 * list with them. Create it through newInstance, because initView reads both values back from the
 * argument bundle. initPresenter and onReceive do nothing here.
 */
package uidt.net.lock.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lock.open.com.common.bus.Command;

import uidt.net.lock.R;
import uidt.net.lock.adapter.LockRecordAdapter;
import uidt.net.lock.base.RxBaseFragment;
import uidt.net.lock.bean.LockRecord;

/*通行Fragment*/
public class ToadyLockFragment extends RxBaseFragment {

    @BindView(R.id.recycler_lock_jl)
    RecyclerView recyclerLockJl;

    @BindView(R.id.tv_today_openlock_count)
    TextView tvTodayOpenLockCount;
    @BindView(R.id.tv_phone_openlock_count)
    TextView tvPhoneOpenLockCount;
    @BindView(R.id.tv_yinkou_openlock_count)
    TextView tvYunKouOpenLockCount;
    @BindView(R.id.tv_key_openlock_count)
    TextView tvKeyOpenLockCount;


    /**
     * The list is stored as a Serializable, so the caller must pass a List that is also
     * Serializable, such as an ArrayList, or this cast fails. initView later casts it back to
     * ArrayList.
     */
    public static ToadyLockFragment newInstance(int page, List<LockRecord> lockRecords) {
        Bundle args = new Bundle();
        args.putInt("ARG_PAGE", page);
        args.putSerializable("ARG_LIST",(Serializable)lockRecords);

        ToadyLockFragment fragment = new ToadyLockFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_toady_lock;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

        // Both keys are written by newInstance. A fragment built any other way has no arguments
        // bundle here.
        int page = getArguments().getInt("ARG_PAGE");
        ArrayList<LockRecord> lockRecords = (ArrayList<LockRecord>) getArguments().getSerializable("ARG_LIST");

        recyclerLockJl.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerLockJl.setNestedScrollingEnabled(false);

        // Only the three exact type strings are counted, and any other type adds to no label, so
        // the total is their sum and not the list size. For example, two phone records, one key
        // record and one other record give a total of 3.
        int keyCount = 0, yunKouCount = 0, blueCount = 0;
        for(int i=0;i<lockRecords.size();i++){
            if(lockRecords.get(i).getLockType().equals("手机")){
                blueCount++;
            }else if(lockRecords.get(i).getLockType().equals("钥匙")){
                keyCount++;
            }else if(lockRecords.get(i).getLockType().equals("云扣")){
                yunKouCount++;
            }
        }
        tvPhoneOpenLockCount.setText(String.valueOf(blueCount));
        tvYunKouOpenLockCount.setText(String.valueOf(yunKouCount));
        tvKeyOpenLockCount.setText(String.valueOf(keyCount));
        tvTodayOpenLockCount.setText(String.valueOf(blueCount + yunKouCount + keyCount));

        LockRecordAdapter adapter = null;
        if (page == 1) {
            adapter = new LockRecordAdapter(getContext(), lockRecords);
        } else {
            adapter = new LockRecordAdapter(getContext(), lockRecords);
        }
        recyclerLockJl.setAdapter(adapter);
    }

    @Override
    public void onReceive(Command command) {

    }
}

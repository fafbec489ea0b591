/*
 * Help page that loads a bundled HTML file from the app's assets into a WebView. Its only control
 * is a back row that closes the page, and no presenter or title setup is done.
 */
package uidt.net.lock.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseActivity;

public class SybzActivity extends RxBaseActivity {

    @BindView(R.id.web_view_1)
    WebView webView1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_sybz;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        webView1.loadUrl("file:///android_asset/help.html");
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void setTitle() {

    }


    /**
     * Only the back row is bound to this handler, and it finishes the activity.
     */
    @OnClick({R.id.ll_back_sybz})
    public void onBackSybzClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back_sybz:
                finish();
                break;
			default:            
        }
    }

}

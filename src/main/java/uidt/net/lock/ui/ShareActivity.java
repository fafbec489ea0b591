/*
 * Full-screen page that loads a bundled HTML file from the app's assets into a WebView. The back
 * row and the hardware back key both close it, and ShareActivity_ViewBinding supplies the WebView
 * field and routes clicks to the handler.
 */
package uidt.net.lock.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;

import uidt.net.lock.R;
import uidt.net.lock.base.RxBaseActivity;

/**
 * 分享图
 */
public class ShareActivity extends RxBaseActivity {


    @BindView(R.id.web_view_2)
    WebView webView2;

    /**
     * Opens this screen from the given activity with no extras, so the page shown is always the
     * same asset.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, ShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        webView2.loadUrl("file:///android_asset/share_image.html");
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void setTitle() {

    }


    /**
     * Both bound views, the back row and the share icon, route here, and the clicked view's id
     * picks the branch.
     */
    @OnClick({R.id.ll_back_share,R.id.iv_share})
    public void onBackShareClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back_share:
                finish();
                break;
			default:            
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true after finishing, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

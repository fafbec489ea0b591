/*
 * Lazily created singleton whose one method writes a message into a caller's hint TextView and
 * makes it visible.
 */
package uidt.net.lock.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 在界面的提示文字控件里显示错误提示
 */
public class TipHelper {

    private static TipHelper instance;

    private TipHelper() {
    }

    public static TipHelper getInstance() {
        if (instance == null) {
            instance = new TipHelper();
        }
        return instance;
    }

    /**
     * 显示提示：设置文字并让提示控件可见
     */
    public void showTip(Context context, TextView hintView, String text) {
        // Text is set before the view is shown, so it never appears with an older message.
        hintView.setText(text);
        hintView.setVisibility(View.VISIBLE);
    }
}

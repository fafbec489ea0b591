/*
 * Keeps the cursor at the end of the text and ignores touch-down events that arrive within 500 ms
 * of the previous one.
 */
package uidt.net.lock.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 解决连点问题
 */

public class MyEditText extends AppCompatEditText {
    //防抖，防止连点;
    private long lastClickTime = 0;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        Editable text = getText();//获取字符串
        // Any cursor move, including a tap inside the text, is undone at once by moving the
        // selection back to the end.
        setSelection(text.length());//将光标移动到字符串结尾
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isIntercept = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //防抖
                long curClickTime = System.currentTimeMillis();
                // A fast touch-down is consumed before it reaches the superclass, and its time
                // still becomes lastClickTime: taps at 0, 300 and 700 ms let only the first one
                // through.
                if ((curClickTime - lastClickTime) < 500) {
                    //事件拦截
                    lastClickTime = curClickTime;
                    return isIntercept;
                }
                lastClickTime = curClickTime;
                break;
            default:
                break;
        }
        isIntercept = super.onTouchEvent(event);
        return isIntercept;
    }
}

/*
 * Lays out six single-digit number boxes side by side, built and wired entirely in the
 * constructor. The boxes array is shared by all listeners, each of which captures its own index to
 * reach the box before or after it, so focus moves forward after a digit and backward on delete in
 * an empty box.
 */
package uidt.net.lock.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 短信验证码输入框：一排6个数字格，每格一位
 * Typing a digit moves on to the next box; delete in an empty box goes back and clears the one
 * before. The boxes are built in code, so the view needs no layout of its own.
 */
public class VerifyCodeView extends LinearLayout {

    private static final int CODE_LENGTH = 6;

    /**
     * Boxes in display order, left to right; index i here is the i-th child added to this layout.
     */
    private final EditText[] boxes = new EditText[CODE_LENGTH];

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // 4 dp in pixels for this screen, e.g. 8 px at density 2; applied to both sides, so
        // neighbouring boxes sit 16 px apart there.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < CODE_LENGTH; i++) {
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // LengthFilter(1) caps each box at one character, so afterTextChanged only ever sees
            // length 0 or 1.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            // Width 0 with weight 1 makes the six boxes split the row's width equally.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.leftMargin = margin;
            params.rightMargin = margin;
            addView(box, params);
            boxes[i] = box;
        }
        // Listeners are wired in a second loop over the finished array; each captures a final copy
        // of its index.
        for (int i = 0; i < CODE_LENGTH; i++) {
            final int index = i;
            boxes[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // Also runs when a box is cleared, where length 0 moves nothing; the last box,
                // index 5, keeps focus after its digit.
                @Override
                public void afterTextChanged(Editable s) {
                    // 输入一位后跳到下一格
                    if (s.length() == 1 && index < CODE_LENGTH - 1) {
                        boxes[index + 1].requestFocus();
                    }
                }
            });
            boxes[i].setOnKeyListener(new OnKeyListener() {
                // Only ACTION_DOWN acts, so one press moves back once; box 0 falls through to the
                // default handling.
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // 空格里按删除，回到上一格并清除
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && boxes[index].getText().length() == 0 && index > 0) {
                        // Clearing the previous box fires its watcher with length 0, which moves
                        // no focus, before focus moves there.
                        boxes[index - 1].setText("");
                        boxes[index - 1].requestFocus();
                        // Returning true consumes the delete so the default handling does not also
                        // act on it.
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}

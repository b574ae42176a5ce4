/*
 * Lays out in code an EditText that takes the remaining width, followed by an eye ImageView.
 * Tapping the eye flips visiblePassword through setVisiablePassword. That method switches the
 * input type between the hidden and visible password variations, keeps the cursor at the end, and
 * dims the eye while the text is hidden. A TextWatcher passes the text to the InputContentListener
 * after each change, if a listener is set.
 */
package com.pritatra.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Password field with an eye button that shows or hides the text. Starts hidden; every change of
 * the text goes to the InputContentListener.
 */
public class PassowrdInputLayout extends LinearLayout {
    private final EditText etPassword;
    private final ImageView ivEye;
    /**
     * Tracks the current input type; the eye's click handler reads it to toggle.
     */
    private boolean visiblePassword;
    private InputContentListener inputContentListener;

    public PassowrdInputLayout(Context context) {
        this(context, null);
    }

    public PassowrdInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int eyePadding = (int) (10 * getResources().getDisplayMetrics().density);
        etPassword = new EditText(context);
        // No background, so the field draws no underline of its own inside the layout.
        etPassword.setBackground(null);
        etPassword.setSingleLine(true);
        etPassword.setHint("请输入密码");
        etPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        etPassword.setHintTextColor(Color.parseColor("#BBBBBB"));
        // Width 0 with weight 1 lets the field take all the space the eye does not use.
        addView(etPassword, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ivEye = new ImageView(context);
        ivEye.setImageResource(android.R.drawable.ic_menu_view);
        ivEye.setPadding(eyePadding, eyePadding, eyePadding, eyePadding);
        ivEye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisiablePassword(!visiblePassword);
            }
        });
        addView(ivEye, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputContentListener != null) {
                    // Called after every edit, including text set from code. The listener gets the
                    // live Editable, which keeps changing after the call.
                    inputContentListener.onInput(s);
                }
            }
        });
        // Run at construction so the field starts as a hidden password.
        setVisiablePassword(false);
    }

    public void setVisiablePassword(boolean visible) {
        visiblePassword = visible;
        // TYPE_CLASS_TEXT is combined with the variation because a variation alone does not set
        // the text class.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | (visible
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // Changing the input type moves the cursor, so it is put back at the end of the text.
        etPassword.setSelection(etPassword.getText().length());
        ivEye.setAlpha(visible ? 1f : 0.4f);
    }

    public CharSequence getEditContent() {
        // Returns a String snapshot, so later edits do not change the returned value.
        return etPassword.getText().toString();
    }

    public void setInputContentListener(InputContentListener listener) {
        this.inputContentListener = listener;
    }

    public interface InputContentListener {
        void onInput(CharSequence content);
    }
}

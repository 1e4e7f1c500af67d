/*
 * Code entry widget that shows one TextView cell per character and collects typing through an edit
 * text. The number of cells comes from the numberLength attribute, with a default of 4. Typed text
 * reaches the text watcher, which copies the last character of the edit text into the first empty
 * slot of mContentArr. Delete keys reach the edit text's delete listener, which clears the last
 * filled slot. mContentArr holds the code: getPassWord joins it, updateSelectUI highlights the
 * next empty cell, and notifyTextChanged reports either an edit or the finished code. setEditText
 * writes the joined code back into the edit text and sets skip so the watcher ignores that change.
 */
package com.galmenix.android.sdk.uikit.widget.numberCode;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.uikit.utils.HHUIUtils;
import com.orhanobut.logger.Logger;

/**
 * 密码输入控件
 */
public class NumberCodeView extends LinearLayout {
    /**
     * Read from numberLength with a default of 4; it fixes the size of both arrays and the number
     * of cells.
     */
    private int mNumberLength;
    private TextView[] mViewArr;
    /**
     * Slot i holds the character shown in cell i, or null while empty. Filled slots stay a prefix,
     * because input fills the first null slot and delete clears the last filled one.
     */
    private String[] mContentArr;
    private OnInputListener mListener;//输入更改监听
    private ImeDelBugFixedEditText mInputView;

    public NumberCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read first, because initAttrs creates the arrays that initViews
        // fills.
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        initAttrs(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The edit text is always rewritten first, but the cells change only when code has exactly
     * mNumberLength characters, and only then is true returned. For example, with length 4, "12"
     * updates the edit text, leaves the cells as they were and returns false. The listener is not
     * notified here.
     */
    public boolean setText(String code) {
        setEditText(code);
        if (!TextUtils.isEmpty(code)) {
            try {
                char[] codeChar = code.toCharArray();
                if (codeChar.length != mContentArr.length) return false;
                for (int i = 0; i < mContentArr.length; i++) {
                    mContentArr[i] = "" + codeChar[i];
                }
                for (int i = 0; i < mContentArr.length; i++) {
                    mViewArr[i].setText(mContentArr[i]);
                }
                // Every cell is filled, so none stays highlighted.
                clearSelectedUI();
                return true;
            } catch (Exception e) {
                Logger.e(e.toString());
                return false;
            }
        }
        return false;
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NumberCodeView, defStyleAttr, 0);
        mNumberLength = ta.getInt(R.styleable.NumberCodeView_numberLength, 4);
        ta.recycle();

        mContentArr = new String[mNumberLength];
        mViewArr = new TextView[mNumberLength];
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflate(context, R.layout.hh_numbercode_input, this);

        mInputView = findViewById(R.id.inputView);
        mInputView.setMaxLines(mNumberLength);
        mInputView.addTextChangedListener(textWatcher);
        mInputView.setDelKeyEventListener(onDelKeyEventListener);

        LinearLayout contentView = findViewById(R.id.number_content);
        for (int i = 0; i < mNumberLength; i++) {
            View item = inflater.inflate(R.layout.hh_numbercode_item, null);
            // Equal weight with zero width makes the cells share the row evenly.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            contentView.addView(item, lp);

            mViewArr[i] = item.findViewById(R.id.text);
            // The first cell starts highlighted as the next one to fill.
            if (i == 0) mViewArr[i].setSelected(true);
        }
        // Tapping anywhere on the widget focuses the input and asks for the soft keyboard.
        setOnClickListener(mOnClickListener);
    }

    /**
     * 更新选择状态
     */
    private void updateSelectUI() {
        // With slots [1, 2, null, null], only cell 2 ends up selected; with every slot filled, no
        // cell is.
        if (getPassWord().length() == mNumberLength) {
            clearSelectedUI();
            return;
        }
        boolean next = false;
        for (int i = 0; i < mContentArr.length; i++) {
            if (mContentArr[i] == null) {//未输入的位置
                if (!next) {//下一个未输入位置
                    next = true;
                    mViewArr[i].setSelected(true);
                } else {
                    mViewArr[i].setSelected(false);
                }
            } else {
                mViewArr[i].setSelected(false);
            }
        }
    }

    /**
     * 清除选中状态
     */
    private void clearSelectedUI() {
        for (int i = 0; i < mContentArr.length; i++) {
            mViewArr[i].setSelected(false);
        }
    }

    private ImeDelBugFixedEditText.OnDelKeyEventListener onDelKeyEventListener = new ImeDelBugFixedEditText.OnDelKeyEventListener() {

        @Override
        public void onDeleteClick() {
            // Walks from the end to the last filled slot, clears it and notifies once, blanking
            // empty trailing cells on the way. If no slot is filled, the listener is not notified.
            for (int i = mContentArr.length - 1; i >= 0; i--) {
                if (mContentArr[i] != null) {
                    mContentArr[i] = null;
                    mViewArr[i].setText(null);
                    //监听事件
                    notifyTextChanged();
                    break;
                } else {
                    mViewArr[i].setText(null);
                }

            }
            // Highlight and edit text are resynced even when nothing was deleted, so the edit text
            // holds exactly the remaining code.
            updateSelectUI();
            setEditText(getPassWord());
        }
    };

    public void forceInputViewGetFocus() {
        mInputView.setFocusable(true);
        mInputView.setFocusableInTouchMode(true);
        mInputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInputView, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Empty slots are skipped, so the length of the result equals the number of filled slots.
     */
    public String getPassWord() {
        StringBuilder password = new StringBuilder();
        for (String str : mContentArr) {
            if (!TextUtils.isEmpty(str)) {
                password.append(str);
            }
        }
        return password.toString();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Consumes the one change caused by setEditText, so writing the code back does not
            // fill a slot.
            if (skip) {
                skip = false;
                return;
            }
            if (s == null) return;
            String string = s.toString();
            if (TextUtils.isEmpty(string)) return;
            // Once every slot is filled, further input is ignored.
            if (getPassWord().length() == mNumberLength) {//已经收集好了
                clearSelectedUI();
                return;
            }
            int position = -1;
            for (int i = 0; i < mContentArr.length; i++) {
                if (mContentArr[i] == null) {
                    position = i;
                    break;
                }
            }
            // Input is accepted only when the text is longer than the index of the first empty
            // slot. With two slots filled (position 2), "123" is accepted and "12" is ignored.
            if (position > string.length() - 1) return;
            // Only the last character is taken, wherever it was inserted.
            String lastText = string.substring(string.length() - 1);
            for (int i = 0; i < mContentArr.length; i++) {
                if (mContentArr[i] == null) {
                    mContentArr[i] = lastText;
                    mViewArr[i].setText(lastText);
                    break;
                }
            }
            updateSelectUI();
            notifyTextChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnClickListener mOnClickListener = view -> forceInputViewGetFocus();

    private void notifyTextChanged() {
        // With no listener the method returns early, so the soft keyboard is not closed either.
        if (mListener == null) return;
        String password = getPassWord();
        if (password.length() == mNumberLength) {
            // All slots are filled, so the full code goes to onFinish and the keyboard closes;
            // partial codes go to onEdit.
            mListener.onFinish(password);
            HHUIUtils.closeSoftKeyboard(getContext());
        } else {
            mListener.onEdit(password);
        }
    }

    /**
     * Set by setEditText and cleared by the next onTextChanged call.
     */
    private boolean skip = false;

    /**
     * Empty or null input clears the edit text; otherwise the caret goes after the last character.
     */
    private void setEditText(String string) {
        skip = true;
        if (TextUtils.isEmpty(string)) {
            mInputView.setText(null);
        } else {
            mInputView.setText(string);
            mInputView.setSelection(string.length());
        }
    }

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    public void addListener(OnInputListener listener) {
        mListener = listener;
    }
}

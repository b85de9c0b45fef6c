/*
 * Keeps a TextView showing the length of the watched text: after every edit afterTextChanged
 * writes s.length() into it, and the other two callbacks do nothing.
 */
package com.valsalio.sdk.im;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Shows the count of characters typed.
 */
final class TextNumWatcher implements TextWatcher {
    private TextView textNum;

    TextNumWatcher(TextView textNum) {
        this.textNum = textNum;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts UTF-16 chars, so typing Still fails shows 11.
        textNum.setText(String.valueOf(s.length()));
    }
}

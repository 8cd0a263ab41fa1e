/*
 * Dialog with one text line whose content can be set before or after the view exists: setTextInfo
 * stores the text, and onCreate applies the stored text once the layout is inflated.
 */
package com.cytevia.personal.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.cytevia.personal.R;

/**
 * Small loading dialog: a spinner and one line of text (setTextInfo) that can change while shown.
 */
public class CompressProgressDialog extends Dialog {
    private TextView tvInfo;
    private String textInfo;

    public CompressProgressDialog(Context context) {
        super(context, R.style.CompressProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_compress_progress);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvInfo.setText(textInfo);
    }

    public void setTextInfo(String textInfo) {
        this.textInfo = textInfo;
        // tvInfo stays null until onCreate runs, and the stored text is picked up there.
        if (tvInfo != null) {
            tvInfo.setText(textInfo);
        }
    }
}

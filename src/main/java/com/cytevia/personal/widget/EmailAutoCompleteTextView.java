/*
 * Email field that offers domain suffixes from the email_sufixs array once the user is typing.
 * performFiltering filters the adapter by the text from the @ onward, or by "@" for a plain name,
 * and enoughToFilter needs an @ after at least one character. replaceText keeps the local part and
 * appends the chosen suffix, and each adapter row shows the current local part plus its suffix.
 * Gaining focus refilters the existing text, and losing focus shows a toast when the text matches
 * a simple address pattern.
 */
package com.cytevia.personal.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytevia.personal.R;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 邮箱自动提示输入框
 */


public class EmailAutoCompleteTextView extends AppCompatAutoCompleteTextView {


    private EmailSuffixAdapter adapter;

    private String[] emailSufixs;

    public EmailAutoCompleteTextView(Context context) {
        super(context);
        init(context);
    }

    private static final String TAG = "EmailAutoCompleteTextView";

    public EmailAutoCompleteTextView(Context context, AttributeSet set) {
        super(context, set);
        init(context);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        init(context);


    }



    private void init(final Context context) {

        final String verify = "^[a-zA-Z0-9_]+@[a-zA-Z0-9]+\\.[a-zA-Z0-9]+$";
        final Resources resources = context.getResources();
        emailSufixs = resources.getStringArray(R.array.email_sufixs);
        // Fixed at three slots: more than three array entries makes the loop throw, and fewer
        // leave null slots.
        String suffix[] = new String[3];
        for (int i = 0; i < emailSufixs.length; i++) {
            suffix[i] = "@" + emailSufixs[i];
        }
        if (adapter == null) {
            adapter = new EmailSuffixAdapter(context, R.layout.auto_complete_item, suffix);
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String content = getText().toString();
                    if (!"".equals(content)) {
                        // Calls performFiltering directly and so bypasses enoughToFilter; a bare
                        // name like "bob" therefore shows every suffix as soon as focus returns.
                        performFiltering(content, 0);
                    }
                } else {
                    String email = ((EmailAutoCompleteTextView) v).getText().toString();
                    if (email.matches(verify)) {
                        Toast toast = new Toast(context);
                        toast.setView(new ImageView(context));
                        VdsAgent.showToast(toast);
                    }
                }
            }
        });
    }


    /**
     * 当输入了 @ 才弹出下拉框
     */
    @Override
    public boolean enoughToFilter() {
        // "bob@" qualifies, but "@abc" does not, because there the @ is at index 0.
        return getText().toString().contains("@") && getText().toString().indexOf("@") > 0;
    }


    /**
     * 替换显示输入框的内容
     */
    @Override
    protected void replaceText(CharSequence text) {
        // text is the chosen suffix with its @: "bob@ab" plus "@abc" becomes "bob@abc", and text
        // without an @ simply gets the suffix appended.
        String name = getText().toString();
        int atIndex = name.indexOf("@");
        if (atIndex != -1) {
            name = name.substring(0, atIndex);
        }
        super.replaceText(name + text);
    }


    /**
     * 适配器过滤
     */
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        String filterText = text.toString();

        int atIndex = filterText.indexOf("@");
        if (atIndex != -1) {
            // Only the part from the @ is used, so "bob@ab" filters by "@ab" and keeps the
            // suffixes starting with it.
            filterText = filterText.substring(atIndex);
            super.performFiltering(filterText, keyCode);
        } else {
            // Without an @, a name of letters, digits or underscores filters by "@", which keeps
            // every suffix; anything else closes the list.
            if (filterText.matches("^[a-zA-Z0-9_]+$")) {
                super.performFiltering("@", keyCode);
            } else {
                dismissDropDown();
            }
        }
    }

    private class EmailSuffixAdapter extends ArrayAdapter<String> {

        public EmailSuffixAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater;
            if (convertView == null) {
                inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.auto_complete_item, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv);
            // Rows show the local part plus the suffix, so "bob@a" with item "@abc" shows
            // "bob@abc". The item itself stays the bare suffix that replaceText receives.
            String content = EmailAutoCompleteTextView.this.getText().toString();
            int atIndex = content.indexOf("@");
            if (atIndex != -1) {
                content = content.substring(0, atIndex);
            }
            content += getItem(position);
            textView.setText(content);
            return convertView;
        }
    }
}

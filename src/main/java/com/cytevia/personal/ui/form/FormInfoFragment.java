/*
 * Shows one form record as a dialog, listing each title beside its value under a counter such as
 * 3/20. Titles and values are parallel lists, and values.get(0) is the id that delete sends, so
 * the adapter reaches each shown entry through position + 1. Phone and email values turn blue and
 * clickable; a click opens a confirm dialog whose listener calls back here to open the dialer or a
 * mail chooser. The delete button also asks for confirmation, then passes the id to the hosting
 * FormActivity and closes.
 */
package com.cytevia.personal.ui.form;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.CommonUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class FormInfoFragment extends BaseDialogFragment {

    @BindView(R.id.form_info_list)
    ListView formInfoList;

    @BindView(R.id.form_number)
    TextView formNumber;

    /**
     * Number shown before the slash in the counter; set by newInstance or read back from arguments
     * in initData.
     */
    private int index;

    private int total;

    private FormInfoAdapter adapter;

    /**
     * Read in step with values: getView reads both at position + 1, so values needs at least as
     * many entries as titles.
     */
    private List<String> titles;

    private List<String> values;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The lists are held, not copied; copies are also saved in arguments so a fragment recreated
     * by the system gets them back.
     */
    public static FormInfoFragment newInstance(int index, int total, List<String> titles, List<String> values) {
        FormInfoFragment fragment = new FormInfoFragment();
        fragment.index = index;
        fragment.total = total;
        fragment.titles = titles;
        fragment.values = values;
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("total", total);
        args.putStringArrayList("titles", new ArrayList<>(titles));
        args.putStringArrayList("values", new ArrayList<>(values));
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.form_info_back, R.id.form_info_delete})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.form_info_back:
                // dismissAllowingStateLoss closes the dialog even after state has been saved,
                // where a plain dismiss would throw.
                dismissAllowingStateLoss();
                break;
            case R.id.form_info_delete:
                // Deletion runs only from the positive button; the negative button has no
                // listener, so it just closes the prompt.
                new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("确认删除这条数据么？").
                        setPositiveButton("删除", new DeleteConfirmListener(this))
                        .setNegativeButton("取消", null).show();
                break;
        }
    }

    /**
     * Wraps the single row id in a list so FormActivity.deleteRows takes the same input as a
     * multi-row delete. The cast requires the host activity to be a FormActivity.
     */
    final void deleteCurrent(DialogInterface dialog, int which) {
        List<String> list = new ArrayList<>();
        list.add(values.get(0));
        ((FormActivity)getActivity()).deleteRows(list);
        dismissAllowingStateLoss();
    }

    @Override
    protected int getRootView() {
        return R.layout.fragmnet_form_info;
    }

    protected FormPresenter newPresenter() {
        return new FormPresenter();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        // When newInstance built this instance the fields are already set. After the system
        // recreates the fragment they are null, so they are read back from the arguments.
        if (titles == null && args != null) {
            index = args.getInt("index");
            total = args.getInt("total");
            titles = args.getStringArrayList("titles");
            values = args.getStringArrayList("values");
        }
        // For index 3 and total 20 the counter reads 3/20.
        formNumber.setText(index + "/" + total);
        adapter = new FormInfoAdapter(mActivity);
        formInfoList.setAdapter(adapter);
    }

    class FormInfoAdapter extends BaseAdapter {

        private Context context;

        public FormInfoAdapter(Context context) {
            this.context = context;
        }

        // The first entry holds the row id, so it is not listed
        @Override
        public int getCount() {
            return titles.size() - 1;
        }

        @Override
        public Object getItem(int position) {
            // Rows are built straight from titles and values in getView, so no item object is
            // returned.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FormInfoViewHolder holder;
            // Inflate and look up the two text views only for a new row; a recycled row brings its
            // holder in its tag.
            if (convertView == null) {
                holder = new FormInfoViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_form_info, null);
                holder.title = (TextView) convertView.findViewById(R.id.form_info_title);
                holder.data = (TextView) convertView.findViewById(R.id.form_info_data);
                convertView.setTag(holder);
            } else {
                holder = (FormInfoViewHolder) convertView.getTag();
            }
            holder.title.setText(titles.get(position + 1));
            holder.data.setText(values.get(position + 1));
            // The phone checks run first, so a value that matches both a phone pattern and the
            // email pattern is treated as a phone number.
            if (CommonUtils.isPhoneNumber(values.get(position + 1)) || CommonUtils.isTelephone(values.get(position + 1))) {
                holder.data.setTextColor(Color.BLUE);
                holder.data.setOnClickListener(new PhoneClickListener(this, position));
            } else if(CommonUtils.isEmail(values.get(position + 1))) {
                holder.data.setTextColor(Color.BLUE);
                holder.data.setOnClickListener(new EmailClickListener(this, position));
            } else {
                // Reset colour and listener because a recycled view may still carry the blue
                // styling and click handler of an earlier phone or email row.
                holder.data.setTextColor(Color.BLACK);
                holder.data.setOnClickListener(null);
            }
            return convertView;
        }

        /**
         * Gets the list position from PhoneClickListener; the + 1 skips the id entry, matching
         * getView.
         */
        final void onPhoneClick(int position, View v) {
            final String phone = values.get(position + 1);
            showCallDialog(phone);
        }

        final void onEmailClick(int position, View v) {
            //发送邮件
            final String email = values.get(position + 1);
            showEmailDialog(email);
        }

        class FormInfoViewHolder {
            TextView title;
            TextView data;
        }
    }

    private void showCallDialog(final String phone) {

        // The number is inserted into the call_phone_tip text; confirming reaches onCallConfirmed
        // through CallConfirmListener.
        new AlertDialog.Builder(mActivity).setTitle(R.string.call_phone).setMessage(getResources().getString(R.string.call_phone_tip, phone)).
                setPositiveButton(R.string.confirm, new CallConfirmListener(this, phone)).
                setNegativeButton(R.string.cancel, null).show();
    }

    final void onCallConfirmed(String phone, DialogInterface dialog, int which) {
        dialPhone(phone);
    }

    private void dialPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(callIntent);
    }

    private void showEmailDialog(final String email) {
        new AlertDialog.Builder(mActivity).setTitle("发送邮件").setMessage(getResources().getString(R.string.sent_email_tip, email)).
                setPositiveButton(R.string.confirm, new EmailConfirmListener(this, email)).
                setNegativeButton(R.string.cancel, null).show();
    }

    final void onEmailConfirmed(String email, DialogInterface dialog, int which) {
        sendEmail(email);
    }

    private void sendEmail(String emailStr) {
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailStr));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser lets the user pick which app handles the mailto address.
        getActivity().startActivity(Intent.createChooser(i, "请选择邮件类应用"));
    }

}

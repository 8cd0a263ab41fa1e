/*
 * Edits one form, made of a title, a list of items (each with a name and a required flag), a
 * background style and a setting, and returns it to the caller as an activity result. preLoad
 * reads any existing form from the intent. initData fills in a one-item form when none came,
 * snapshots it as JSON and shows the items under a title header. Row and icon clicks change the
 * items, save validates before returning the form, and cancel or back compare against the snapshot
 * before discarding. The activity and its adapter share focusedPosition, so a row's text is
 * written back only while that row holds it.
 */
package com.cytevia.personal.ui.edit.form;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration;
import com.cytevia.personal.base.adapter.listener.ConsumeTouchListener;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.PageItem;
import com.cytevia.personal.ui.edit.text.SpecialHintDialog;
import com.cytevia.personal.ui.edit.vote.VoteSettingDialogFragment;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.PreferenceUtil;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as SettingListener so the setting dialog can hand back the setting it saved.
 */
public class AddFormActivity extends BaseActivity implements View.OnClickListener,
        FormSettingDialogFragment.SettingListener {

    /**
     * JSON of the form, taken in initData after defaults are filled in; confirmExit compares
     * against it, so an untouched new form closes without a prompt.
     */
    private String originalSnapshot;
    // adapter position of the item being edited, -1 when none
    private int focusedPosition;
    /**
     * Read from the intent (0 when absent) and returned unchanged with the result.
     */
    private int editPosition;
    private EditText titleEdit;
    /**
     * The one model this screen edits in place: the title watcher, the adapter rows, the style
     * buttons and the setting callback all write into it.
     */
    private PageItem.Form form;
    private FormItemAdapter adapter;
    private TextView settingButton;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.rv_items)
    RecyclerView rvItems;
    @BindView(R.id.tv_white_bg)
    TextView tvWhiteBg;
    @BindView(R.id.tv_black_bg)
    TextView tvBlackBg;

    @Override
    protected void preLoad() {
        editPosition = getIntent().getIntExtra("edit_position", 0);
        form = (PageItem.Form) getIntent().getSerializableExtra("form");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_add_form;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void setListener() {
        ivCancel.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        tvWhiteBg.setOnClickListener(this);
        tvBlackBg.setOnClickListener(this);

        rvItems.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {
                PageItem.FormItem item = (PageItem.FormItem) adapter.getData().get(position);
                // Any value other than 0 becomes 0, so repeated clicks alternate the flag between
                // 1 and 0.
                item.setRequired(item.getRequired() == 0 ? 1 : 0);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemChildClick(CommonAdapter adapter, View view, int position) {
                // Clearing it first means the rebinding that follows a list change neither
                // restores focus to a row nor saves text into a row whose position has shifted.
                focusedPosition = -1;
                switch (view.getId()) {
                    case R.id.iv_add_form:
                        insertItemAfter(position);
                        break;

                    case R.id.iv_remove_form:
                        showRemoveDialog(position);
                        break;
                }
            }
        });
    }

    /**
     * The position is the clicked item's list index, so the new item, of type "t" like the one
     * seeded in initData, lands directly below it.
     */
    private void insertItemAfter(int position) {
        // add an item
        PageItem.FormItem item = new PageItem.FormItem();
        item.setType("t");
        form.getList().add(position + 1, item);
        focusedPosition = -1;
        // Example: adding after item 0 inserts at list index 1, which is adapter position 2
        // because the header holds position 0.
        adapter.notifyItemInserted(position + 2); // plus header view
        // refresh all rows so the sequence numbers are updated
        UiUtils.postDelayed(() -> adapter.notifyDataSetChanged(), 300);
        // Uses the same 300 ms delay as the full refresh, so it runs alongside it.
        UiUtils.postDelayed(() -> rvItems.scrollToPosition(position + 2), 300);
    }

    private void showRemoveDialog(int position) {
        // With zero or one item, removal is refused with a toast, so the form keeps at least one
        // item.
        if (form != null && form.getList() != null && form.getList().size() < 2) {
            UiUtils.showToast("至少要保留一条哦!");
            return;
        }

        // The position is captured in the listener when the prompt is built and used as a list
        // index once the user confirms.
        new AlertDialog.Builder(this)
                .setTitle("是否删除选项")
                .setMessage("删除后表单产生的数据将无法恢复")
                .setPositiveButton("删除", new RemoveItemClickListener(this, position))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Runs when the user confirms the prompt from showRemoveDialog, through
     * RemoveItemClickListener.
     */
    final void removeItem(int position, DialogInterface dialog, int id) {
        form.getList().remove(position);
        // Example: removing list index 2 notifies adapter position 3.
        adapter.notifyItemRemoved(position + 1); // plus header view
        // refresh all rows so the sequence numbers are updated
        UiUtils.postDelayed(() -> adapter.notifyDataSetChanged(), 300);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).size(1)
                .marginResId(R.dimen.space_middle, R.dimen.space_middle)
                .color(getResources().getColor(R.color.theme_background2)).build());

        // init or edit form
        if (form == null) {
            // A new form starts with one unnamed item of type "t", which save rejects until the
            // item is given a name.
            form = new PageItem.Form();
            List<PageItem.FormItem> list = new ArrayList<>();
            PageItem.FormItem item = new PageItem.FormItem();
            item.setType("t");
            list.add(item);
            form.setList(list);
        }
        // Taken after the defaults are filled in, so a fresh form that was never touched compares
        // equal on exit.
        originalSnapshot = JsonUtils.toJson(form);

        // update for style
        updateBackgroundStyle(form.getStyle());

        adapter = new FormItemAdapter(form.getList());
        rvItems.setAdapter(adapter);

        // Must follow the adapter's creation, because setupHeader adds its view to that adapter.
        setupHeader();
    }

    private void setupHeader() {
        View headerView = UiUtils.inflate(R.layout.header_form);
        titleEdit = (EditText) headerView.findViewById(R.id.et_title);
        settingButton = (TextView) headerView.findViewById(R.id.tv_setting);
        settingButton.setOnTouchListener(new ConsumeTouchListener());
        settingButton.setOnClickListener(this);
        adapter.addHeaderView(headerView);

        if (form != null) {
            // Set before the watcher below is attached, so loading the title does not write back
            // into form and make confirmExit see a change.
            titleEdit.setText(form.getTitle());
        }
        try {
            titleEdit.requestFocus();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (form != null) {
                    form.setTitle(s.toString());
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before the normal dispatch.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_cancel:
                confirmExit();
                break;
            case R.id.tv_save:
                save();
                break;

            case R.id.tv_setting: // form setting
                openSettingDialog();
                break;

            case R.id.tv_white_bg:
                // Style 0 selects the white background and style 1 the black one.
                updateBackgroundStyle(0);
                break;

            case R.id.tv_black_bg:
                updateBackgroundStyle(1);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same discard check as the cancel icon instead of closing directly.
        confirmExit();
    }

    private void openSettingDialog() {
        FormSettingDialogFragment dialog = new FormSettingDialogFragment();
        Bundle args = new Bundle();
        // The dialog gets a JSON round-trip of the current setting, not the form's object; the
        // form only changes when the dialog saves and calls onSettingChanged.
        args.putSerializable("form_setting", JsonUtils.fromJson(JsonUtils.toJson(form.getSetting()), PageItem.FormSetting.class));
        dialog.setArguments(args);
        dialog.setSettingListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag = VoteSettingDialogFragment.TAG;
        if (!(dialog instanceof DialogFragment)) {
            dialog.show(fragmentManager, tag);
        } else {
            VdsAgent.showDialogFragment((DialogFragment) dialog, fragmentManager, tag);
        }
    }

    private void save() {
        // Checks run in order and stop at the first failure: empty title, any item without a name,
        // sensitive words in the title, then in item names. Only the trimmed title is stored.
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            UiUtils.showToast("标题不能为空");
            return;
        }
        form.setTitle(title);

        if (hasEmptyItemName()) {
            UiUtils.showToast("每个表单的描述都不能为空，请添加表单描述");
            return;
        }

        // This short-circuits, so a title hit shows its dialog and item names go unchecked; the
        // dialog is given finishWithResult as its callback, and save itself just returns.
        if (checkTitleSensitive(title) || hasSensitiveItemName()) {
            return;
        }
        finishWithResult();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // Uses the same extra keys preLoad reads, so the caller gets the form back next to its
        // edit position.
        intent.putExtra("form", form);
        intent.putExtra("edit_position", editPosition);
        setResult(RESULT_OK, intent);
        finish();
    }

    private boolean hasSensitiveItemName() {
        boolean result = false;
        if (form.getList() != null) {
            for (int i = 0; i < form.getList().size(); i++) {
                PageItem.FormItem childItem = form.getList().get(i);
                // Stops at the first item with a hit, so at most one dialog appears; items are
                // numbered from 1, so list index 1 yields "第2条中包含".
                if (checkSensitiveWords(childItem.getName(), "第" + (i + 1) + "条中包含")) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private boolean checkTitleSensitive(String title) {
        return checkSensitiveWords(title, "您输入的标题包含");
    }

    private boolean checkSensitiveWords(String content, String preMsg) {
        boolean result = false;
        // The word list is re-read from preferences as JSON on every call; if it yields null,
        // nothing is checked and the method returns false.
        List<String> sensitiveWords = (List<String>) JsonUtils.fromJson(
                PreferenceUtil.getString("sensitive_words", ""), new TypeToken<List<String>>() {
                }.getType());
        if (sensitiveWords != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < sensitiveWords.size(); i++) {
                // Plain case-sensitive substring match, and a null content matches nothing.
                // Example: words ["ab", "cd", "x"] and content "abcd" collect "ab,cd".
                if (content != null && content.indexOf(sensitiveWords.get(i)) != -1) {
                    if (sb.length() == 0) {
                        sb.append(sensitiveWords.get(i));
                    } else {
                        sb.append(",").append(sensitiveWords.get(i));
                    }
                }
            }

            if (sb.length() > 0) {
                SpecialHintDialog dialog = SpecialHintDialog.newInstance(preMsg + " “" + sb.toString()
                        + "” 等敏感词\r\n建议您修改，否则作品可能会被关闭。", () -> finishWithResult());
                FragmentManager fragmentManager = getSupportFragmentManager();
                String tag = SpecialHintDialog.TAG;
                if (!(dialog instanceof DialogFragment)) {
                    dialog.show(fragmentManager, tag);
                } else {
                    VdsAgent.showDialogFragment((DialogFragment) dialog, fragmentManager, tag);
                }
                // True means a hint dialog is now showing and the caller should stop.
                result = true;
            }
        }
        return result;
    }

    private boolean hasEmptyItemName() {
        boolean result = false;
        for (PageItem.FormItem item : form.getList()) {
            // Both a null name and an empty name count as empty.
            if (TextUtils.isEmpty(item.getName())) {
                result = true;
                break;
            }
        }
        return result;
    }

    private void confirmExit() {
        String json = JsonUtils.toJson(form);
        // The form counts as changed when its JSON differs from the snapshot; with no snapshot,
        // any non-null JSON counts as changed.
        boolean changed = originalSnapshot == null ? (json != null) : !originalSnapshot.equals(json);

        if (changed) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确认放弃编辑么？")
                    .setPositiveButton("放弃", new AddFormDialogListener(this))
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    final void discardAndExit(DialogInterface dialog, int which) {
        // Discarding reports RESULT_CANCELED with no data, the same as leaving an unchanged form.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void updateBackgroundStyle(int style) {
        // A style other than 0 or 1 deselects both buttons but is still stored.
        tvWhiteBg.setSelected(style == 0);
        tvBlackBg.setSelected(style == 1);
        form.setStyle(style);
    }

    @Override
    public void onSettingChanged(PageItem.FormSetting setting) {
        // Replaces the form's setting with the object the dialog edited.
        form.setSetting(setting);
    }

    class FormItemAdapter extends CommonAdapter<PageItem.FormItem> {

        public FormItemAdapter(List<PageItem.FormItem> data) {
            super(data);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.rv_item_form;
        }

        @Override
        protected void convert(final BaseViewHolder helper, final PageItem.FormItem item,
                               final int position) {
            TextView content = (TextView) helper.itemView.findViewById(R.id.tv_content);
            // Recycled row views keep their earlier watcher in this tag; removing it stops edits
            // from writing into the item this view showed before.
            Object oldWatcher = content.getTag(R.id.tv_content);
            if (oldWatcher instanceof TextWatcher) {
                content.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            // The text is set before the new watcher is attached, so binding never writes into the
            // item.
            helper.setText(R.id.tv_seq, position + "")
                    .setText(R.id.tv_content, item.getName() != null ? item.getName() : "");
            helper.setChecked(R.id.cb_required, item.getRequired() == 1);
            helper.addOnClickListener(R.id.iv_add_form).addOnClickListener(R.id.iv_remove_form)
                    .addOnClickListener(R.id.tv_content).addOnClickListener(R.id.tv_seq);
            // A tap (DOWN, then UP) on the text marks this row as the one being edited. Returning
            // false lets the view still handle the touch normally.
            helper.setOnTouchListener(R.id.tv_content, (v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    focusedPosition = position;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    focusedPosition = -1;
                }
                return false;
            });
            // Touching anywhere on the row clears the mark until the text itself is released.
            helper.setOnTouchListener(R.id.ll_root, (v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    focusedPosition = -1;
                }
                return false;
            });

            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes back only for the row marked by the last tap, and only while
                    // focusedPosition is above 0; while it is -1, text changes on every row are
                    // ignored.
                    if (focusedPosition > 0 && focusedPosition == position) {
                        item.setName(s.toString());
                    }
                }
            };
            helper.addTextChangedListener(R.id.tv_content, watcher);
            content.setTag(R.id.tv_content, watcher);
            // After a refresh rebinds the rows, focus returns to the row that was being edited.
            if (focusedPosition == position) {
                try {
                    helper.requestFocus(R.id.tv_content);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        }

    }
}

/*
 * Edits a vote (a title, a type and a list of option items) and returns it to the caller together
 * with the position it was opened for. The vote comes from the intent, or is created with two
 * empty items, and a JSON snapshot of it is kept to detect unsaved changes. The list shows a
 * header view above the items, so item i sits at adapter row i + 1. Option text and pictures are
 * edited in other activities whose results come back through onActivityResult by request code. A
 * picture goes through a selection step and then a crop step before it is stored on the item.
 */
package com.cytevia.personal.ui.edit.vote;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.StoragePaths;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.animation.MyItemAnimator;
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration;
import com.cytevia.personal.base.adapter.listener.ConsumeTouchListener;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.PageItem;
import com.cytevia.personal.ui.edit.EditTextActivity;
import com.cytevia.personal.ui.edit.text.SpecialHintDialog;
import com.cytevia.personal.ui.picture.replace.SelectPicActivity;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.UiUtils;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：投票编辑
 */
public class VoteActivity extends BaseActivity implements View.OnClickListener,
        VoteSettingDialogFragment.VoteSettingCallback {

    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_middle)
    TextView tvMiddle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rv_votes)
    RecyclerView rvVotes;
    /**
     * The object being edited; every handler writes straight into it, and it is the one returned
     * on save.
     */
    private PageItem.Vote vote;
    private VoteAdapter adapter;
    /**
     * Index passed in by the caller and handed back unchanged in the result, so the caller knows
     * which item to replace.
     */
    private int editPosition;
    /**
     * Item index remembered when the picture picker opens and read again only when the crop result
     * arrives, two activity results later.
     */
    private int picPosition;
    private ImageView typeImage;
    private EditText titleInput;
    private TextView settingButton;
    /**
     * Path the crop activity is told to write to; set in startCrop and read when request 10099
     * returns.
     */
    private String cropImagePath;
    /**
     * True for types 1 and 2; the adapter reads it to show or hide each row's picture slot.
     */
    private boolean imageType;
    /**
     * Serialized vote as first loaded, compared with the current serialization to decide whether
     * leaving needs confirmation.
     */
    private String initialJson;

    @Override
    protected void preLoad() {
        editPosition = getIntent().getIntExtra("edit_position", 0);
        vote = (PageItem.Vote) getIntent().getSerializableExtra("vote");
        // With no vote supplied, start a text-type vote with two blank options, the minimum that
        // removal later enforces.
        if (vote == null) {
            vote = new PageItem.Vote();
            vote.setType(0);
            PageItem.VoteItem voteItem = new PageItem.VoteItem();
            PageItem.VoteItem secondItem = new PageItem.VoteItem();
            ArrayList<PageItem.VoteItem> items = new ArrayList<>();
            items.add(voteItem);
            items.add(secondItem);
            vote.setItems(items);
        }
        initialJson = JsonUtils.toJson(vote);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_vote;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void setListener() {
        ivCancel.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        tvMiddle.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        rvVotes.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(CommonAdapter adapter, View view, int position) {
                // position here is the item's index in the vote list, not the adapter row; the
                // header offset is added only when notifying the adapter.
                switch (view.getId()) {
                    case R.id.tv_desc://文本描述编辑
                        openTextEditor(adapter, position);
                        break;
                    case R.id.iv_pic://图片编辑
                        // Saved now because the picker and crop activities return later and the
                        // crop result carries no index.
                        picPosition = position;
                        Intent intent = new Intent(VoteActivity.this, SelectPicActivity.class);
                        intent.putExtra("setting_info", true);
                        intent.putExtra("show_all_pic", false);
                        startActivityForResult(intent, 10088);
                        break;
                    case R.id.iv_add_vote://增加文本描述
                        addVoteItem(position);
                        break;
                    case R.id.iv_remove_vote://删除文本描述
                        confirmRemoveItem(position);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvVotes.setLayoutManager(layoutManager);
        rvVotes.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(1)
                .marginResId(R.dimen.space_middle, R.dimen.space_middle)
                .color(getResources().getColor(R.color.theme_background2))
                .build());
        rvVotes.setItemAnimator(new MyItemAnimator());
        // setupHeader must run before the lines below, because it creates titleInput and
        // typeImage, which they use.
        if (adapter == null) {
            adapter = new VoteAdapter(vote.getItems());
            rvVotes.setAdapter(adapter);
            setupHeader(adapter);
        }

        titleInput.setText(vote.getTitle());
        setVoteType(vote.getType());
        rvVotes.scrollToPosition(0);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Repeat taps within the fast-click window are ignored here, after VdsAgent has already
        // been given the click.
        if (CommonUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_cancel:
                confirmDiscard();
                break;
            case R.id.tv_save:
                validateAndSave();
                break;
            // This id belongs to the header's setting button, which shares this listener.
            case R.id.tv_vote_setting:
                showSettingDialog();
                break;
            case R.id.tv_left:
                setVoteType(0);
                break;
            case R.id.tv_middle:
                setVoteType(1);
                break;
            case R.id.tv_right:
                setVoteType(2);
                break;
            default:
                break;
        }
    }

    /**
     * 显示投票设置弹窗
     */
    private void showSettingDialog() {
        VoteSettingDialogFragment dialogFragment = new VoteSettingDialogFragment();
        Bundle bundle = new Bundle();
        // The setting is round-tripped through JSON so the dialog edits a separate object; the
        // vote only changes when onSave hands a setting back.
        bundle.putSerializable("vote_setting", JsonUtils.fromJson(JsonUtils.toJson(vote.getSetting()), PageItem.VoteSetting.class));
        dialogFragment.setArguments(bundle);
        dialogFragment.setOnSaveListener(this);
        VdsAgent.showDialogFragment(dialogFragment,getSupportFragmentManager(), VoteSettingDialogFragment.TAG) ;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the vote untouched, including a cancelled crop, which keeps the
        // item's old image.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10077://文本
                // Relies on the editor returning the index that openTextEditor sent; 0 is used if
                // it is absent.
                int position = data.getIntExtra("edit_text_position", 0);
                String str = data.getStringExtra("text_str");
                vote.getItems().get(position).setName(str);
                adapter.notifyDataSetChanged();
                break;
            case 10088://图片
                String picPath = data.getStringExtra("pic_url");
                // The selection result only starts the crop; the item is updated when 10099
                // returns.
                startCrop(picPath);
                break;
            case 10099://裁剪
                // Stores the path chosen before cropping, not anything from the result intent, at
                // the index saved when the picker was opened.
                vote.getItems().get(picPosition).setImgUrl(cropImagePath);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 裁剪图片
     *
     * @param picPath 图片文件路径
     */
    private void startCrop(String picPath) {
        // 设置裁切的图片保存的文件夹
        File f = new File(StoragePaths.zjxiuDir);
        // Creates the output folder so the crop activity has a place to write cropImagePath.
        if (!f.exists()) {
            f.mkdirs();
        }
        Uri srcUri = Uri.fromFile(new File(picPath));
        // A timestamped name gives each crop its own file: IMG_ followed by the current
        // milliseconds and .jpeg.
        this.cropImagePath = StoragePaths.zjxiuDir + "/IMG_" + System.currentTimeMillis() + ".jpeg";
        Uri desUri = Uri.parse("file://" + this.cropImagePath);

        final Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (picPath != null) {
                srcUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(picPath));
            }
        }
        intent.setDataAndType(srcUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 300);
        intent.putExtra("aspectY", 300);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
        // With no bitmap returned in the intent, the result is read only from the file at desUri.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); // 图像输出格式
        startActivityForResult(intent, 10099);
    }

    /**
     * 打开本地文本编辑器
     */
    private void openTextEditor(CommonAdapter adapter, int position) {
        PageItem.VoteItem voteItem = (PageItem.VoteItem) adapter.getData().get(position);
        Intent intent = new Intent(VoteActivity.this, EditTextActivity.class);
        intent.putExtra("text_str", voteItem.getName());
        // Sent so the result handler knows which item to rename, since the editor can be opened
        // from any row.
        intent.putExtra("edit_text_position", position);
        startActivityForResult(intent, 10077);
    }

    /**
     * 增加投票项目
     */
    private void addVoteItem(int position) {
        PageItem.VoteItem voteItem = new PageItem.VoteItem();
        // The new blank option goes directly after the tapped one; in the adapter it is row
        // position + 2 because of the header, e.g. tapping add on item 0 inserts list item 1 at
        // row 2.
        vote.getItems().add(position + 1, voteItem);
        adapter.notifyItemInserted(position + 2);
        // The full rebind, delayed 300 ms, refreshes every row's sequence number and bound
        // position, which the single insert notice leaves stale.
        UiUtils.postDelayed(()->adapter.notifyDataSetChanged(), 300);
        UiUtils.postDelayed(()->rvVotes.scrollToPosition(position + 2), 300);
    }

    /**
     * 确认移除投票项目
     */
    private void confirmRemoveItem(final int position) {
        // Two options is the floor: with two or fewer, the tap only shows a toast and no dialog
        // opens.
        if (vote.getItems().size() <= 2) {
            UiUtils.postShortToast("至少要保留两条哦!");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否删除选项").setMessage("删除后投票产生的数据将无法恢复").
                setPositiveButton("删除", new VoteOptionClickListener(this, position)).
                setNegativeButton("取消", null).show();
    }

    /**
     * The trailing parameters match DialogInterface.OnClickListener.onClick so a dialog listener
     * can forward to it; position is the list index captured when the dialog was built.
     */
    final void removeVoteItem(int position, DialogInterface dialogInterface, int i) {
        vote.getItems().remove(position);
        // Adapter row is list index + 1 because the header occupies row 0.
        adapter.notifyItemRemoved(position + 1);
        UiUtils.postDelayed(()->adapter.notifyDataSetChanged(), 300);
    }

    /**
     * 校验数据完整性并保存
     */
    private void validateAndSave() {
        // Checks run in order and stop at the first failure: empty title, then any option without
        // text, then sensitive words.
        if (TextUtils.isEmpty(vote.getTitle())) {
            UiUtils.postShortToast("标题不能为空");
            return;
        }
        if (hasEmptyDescription()) {
            UiUtils.postShortToast("每个投票的描述都不能为空，请添加投票描述");
            return;
        }
        //判断是否含有敏感词
        checkSensitiveWords();
    }

    /**
     * 检查标题是否含有敏感词
     */
    private void checkSensitiveWords() {
        // The word list is stored as a JSON array of strings; when no list can be read, the vote
        // is saved without this check.
        String sensitiveWordJson = PreferenceUtil.getString("sensitive_words", "");
        List<String> wordList = JsonUtils.fromJson(sensitiveWordJson, new TypeToken<List<String>>() {
        }.getType());
        if (wordList == null) {
            finishWithResult();
        } else {
            StringBuilder s = new StringBuilder();
            String text = vote.getTitle();
            // Only the title is scanned, by plain substring match, and every matching word is
            // joined with commas, e.g. words ["ab", "x"] and title "xab" give "ab,x".
            for (int i = 0; i < wordList.size(); i++) {
                if (text != null && text.indexOf(wordList.get(i)) != -1) {
                    if (s.length() == 0) {
                        s.append(wordList.get(i));
                    } else {
                        s.append(",").append(wordList.get(i));
                    }
                }
            }
            if (s.length() > 0) {
                // The warning does not block saving: its callback saves the vote as it is.
                SpecialHintDialog dialog = SpecialHintDialog.newInstance(
                        "您输入的标题包含 “" + s.toString() + "” 等敏感词\r\n建议您修改，否则作品可能会被关闭。", () -> {
                            finishWithResult();
                        });
                VdsAgent.showDialogFragment(dialog, getSupportFragmentManager(), SpecialHintDialog.TAG);
            } else {
                finishWithResult();
            }
        }
    }

    /**
     * 完成投票编辑并且返回投票对象
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        // The caller gets back the position it sent and the edited vote, under the same keys it
        // used to pass them in.
        intent.putExtra("edit_position", editPosition);
        intent.putExtra("vote", vote);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 是否有未填写的投票描述
     *
     * @return boolean
     */
    private boolean hasEmptyDescription() {
        for (PageItem.VoteItem voteItem : vote.getItems()) {
            // A null name counts as empty, so newly added options fail validation until text is
            // entered.
            if (TextUtils.isEmpty(voteItem.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 确认放弃编辑
     */
    private void confirmDiscard() {
        String json = JsonUtils.toJson(vote);
        // Any difference in the serialized form, even one not visible on screen, leads to the
        // confirmation dialog.
        if (json != null && json.equals(initialJson)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage("确认放弃编辑么？").
                setPositiveButton("放弃", new VoteConfirmClickListener(this))
                .setNegativeButton("取消", null).show();
    }

    /**
     * Same parameter shape as DialogInterface.OnClickListener.onClick, for forwarding from the
     * discard dialog's listener; both arguments are ignored.
     */
    final void exitWithoutSaving(DialogInterface dialogInterface, int i) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * 绘制头
     */
    private void setupHeader(VoteAdapter adapter) {
        View contentView = UiUtils.inflate(R.layout.header_vote);
        // Adding the header makes every item's adapter row one greater than its list index.
        adapter.addHeaderView(contentView);
        //标题
        typeImage = (ImageView) contentView.findViewById(R.id.iv_type);
        titleInput = (EditText) contentView.findViewById(R.id.et_title);
        settingButton = (TextView) contentView.findViewById(R.id.tv_vote_setting);
        settingButton.setOnTouchListener(new ConsumeTouchListener());
        // Header clicks share the activity's onClick, where this id opens the settings dialog.
        settingButton.setOnClickListener(this);
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is written to the vote at once, so validation and the discard check
                // read the title from the model, not from the field.
                vote.setTitle(s.toString());
            }
        });
    }

    /**
     * 更改投票类型时左侧图标更换
     */
    private void updateTypeIcon(int type) {
        // Any type other than 0 or 1 gets the top-picture icon.
        int resId = type == 0 ? R.drawable.pic_vote_text :
                type == 1 ? R.drawable.pic_vote_img_left : R.drawable.pic_vote_img_top;
        typeImage.setImageResource(resId);
    }

    /**
     * 投票类型
     *
     * @param type 类型，0-文字型，1-图片左置型，2-图片上置型
     */
    private void setVoteType(int type) {
        tvLeft.setSelected(type == 0);
        tvMiddle.setSelected(type == 1);
        tvRight.setSelected(type == 2);
        updateTypeIcon(type);
        vote.setType(type);
        // Adapter rows read this flag, so the full rebind below is what shows or hides their
        // picture slots.
        imageType = type != 0;
        adapter.notifyDataSetChanged();
        rvVotes.scrollToPosition(0);
    }

    @Override
    public void onSave(PageItem.VoteSetting voteSetting) {
        vote.setSetting(voteSetting);
    }

    /**
     * 适配器
     */
    class VoteAdapter extends CommonAdapter<PageItem.VoteItem> {

        public VoteAdapter(List<PageItem.VoteItem> dataSource) {
            super(dataSource);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.rv_item_vote;
        }

        @Override
        protected void convert(BaseViewHolder holder, PageItem.VoteItem vote, int position) {
            // Registering these child ids is what routes their taps to onItemChildClick in
            // setListener.
            holder.addOnClickListener(R.id.iv_pic).addOnClickListener(R.id.tv_desc).addOnClickListener(R.id.iv_add_vote).addOnClickListener
                    (R.id.iv_remove_vote);
            holder.setText(R.id.tv_seq, String.valueOf(position));
            holder.setText(R.id.tv_desc, vote.getName());
            //图片区域
            holder.setVisible(R.id.iv_pic, imageType);
            if (TextUtils.isEmpty(vote.getImgUrl())) {
                holder.setImageResource(R.id.iv_pic, R.drawable.ic_add);
            } else {
                // A cropped image is a local path until the work is saved; a saved one is a key
                // relative to the resource host.
                holder.setImageUrl(R.id.iv_pic, vote.getImgUrl().startsWith("/") ? vote.getImgUrl()
                        : ServerUrls.resourceHost + vote.getImgUrl(), 4);
            }
        }
    }
}

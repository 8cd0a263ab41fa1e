/*
 * Editing screen for one graphic link block: a title, an optional header image and an ordered list
 * of link items, each with a name and URL, plus a description and picture in image mode. The block
 * arrives as a serializable intent extra, or is built as a default text block. Header views, row
 * clicks and the results of the text-editor, picture-picker and crop activities all change it in
 * place. It is sent back with its edit_position after validation and a sensitive-word check. When
 * leaving, a JSON snapshot taken at start decides whether the user must confirm discarding
 * changes.
 */
package com.cytevia.personal.ui.edit.link;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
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

import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.StoragePaths;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.BaseActivity;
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
import com.cytevia.personal.utils.BaseAsyncTask;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.PictureUtil;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.QiniuUploader;
import com.cytevia.personal.utils.UiUtils;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LinkActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_text_link)
    TextView tvTextLink;
    @BindView(R.id.tv_img_link)
    TextView tvImgLink;
    @BindView(R.id.rv_links)
    RecyclerView rvLinks;

    /**
     * Set to true for any non-zero type. The adapter reads it on every bind to show or hide each
     * row's picture and description.
     */
    private boolean isImageLink;
    private LinkAdapter adapter;
    /**
     * Caller-supplied index, passed back unchanged in the result so the caller knows which block
     * was edited.
     */
    private int editPosition;
    /**
     * The block being edited. Every change writes straight into it, and returnResult sends this
     * same object back.
     */
    private PageItem.GraphicLink graphicLink;
    private TextView setCoverButton;
    private ImageView removeCoverButton;
    private ImageView typeIcon;
    /**
     * List index of the row whose picture is being replaced. It is set before the picker opens and
     * read when the crop result (11177) arrives.
     */
    private int editingItemIndex;
    /**
     * Local file the crop activity is told to write to. It becomes the row's image URL once the
     * crop succeeds.
     */
    private String croppedImagePath;
    private EditText titleEdit;
    /**
     * JSON snapshot taken in preLoad. exitWithConfirm compares the current block against it to
     * tell whether anything changed.
     */
    private String originalJson;
    @BindView(R.id.tv_save)
    TextView tvSave;

    @Override
    protected void preLoad() {
        // Defaults to 0 when the caller passes no position.
        editPosition = getIntent().getIntExtra("edit_position", 0);
        graphicLink = (PageItem.GraphicLink) getIntent().getSerializableExtra("link");
        // With no incoming block, start a text-type block that already holds one empty item, so
        // the screen opens with one editable row.
        if (graphicLink == null) {
            graphicLink = new PageItem.GraphicLink();
            // 默认为文本链接
            graphicLink.setType(0);
            PageItem.LinkItem linkItem = new PageItem.LinkItem();
            ArrayList<PageItem.LinkItem> list = new ArrayList<>();
            list.add(linkItem);
            graphicLink.setList(list);
        }
        // 启动时保存初始情况
        originalJson = JsonUtils.toJson(graphicLink);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_link;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; all logic for this screen lives in the activity.
        return null;
    }

    @Override
    protected void setListener() {
        ivCancel.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvTextLink.setOnClickListener(this);
        tvImgLink.setOnClickListener(this);

        // Clicks on a whole row do nothing; only the child views registered in LinkAdapter.convert
        // are handled below.
        rvLinks.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(CommonAdapter adapter, View view, int position) {
                // Here position is used directly as an index into the adapter's data list.
                PageItem.LinkItem linkItem = (PageItem.LinkItem) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.iv_add_vote:
                        addLinkItemAfter(position);
                        break;
                    case R.id.iv_remove_vote:
                        confirmRemoveItem(position);
                        break;
                    case R.id.tv_name:
                        // Each text field opens the editor with its own request code.
                        // onActivityResult uses that code to choose the field and the echoed
                        // position to choose the row.
                        openTextEditor(linkItem.getName(), position,
                                11122, null, 20);
                        break;
                    case R.id.tv_desc:
                        openTextEditor(linkItem.getDesc(), position,
                                11133, null, 40);
                        break;
                    case R.id.tv_link:
                        openTextEditor(linkItem.getLinkUrl(), position,
                                11155, "编辑链接地址", 0);
                        break;
                    case R.id.iv_pic:
                        // Kept in a field because the crop result that finally sets the picture
                        // does not carry the row index.
                        editingItemIndex = position;
                        Intent intent = new Intent(LinkActivity.this, SelectPicActivity.class);
                        intent.putExtra("setting_info", true);
                        intent.putExtra("show_all_pic", false);
                        startActivityForResult(intent, 11166);
                        break;
                }
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvLinks.setLayoutManager(linearLayoutManager);

        rvLinks.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(1)
                .color(getResources().getColor(R.color.theme_background2))
                .build());
        rvLinks.setItemAnimator(new MyItemAnimator());
        // The null check keeps a single adapter and a single header view even if initData runs
        // again.
        if (adapter == null) {
            adapter = new LinkAdapter(graphicLink.getList());
            rvLinks.setAdapter(adapter);
            bindHeaderView(adapter);
        }
        // titleEdit exists only after bindHeaderView, so this must come after it. setText also
        // fires the title watcher, which writes the text back into graphicLink.
        titleEdit.setText(graphicLink.getTitle());

        // Applies the stored type to the tab selection, header icon and row layout. It needs the
        // adapter and header views created above.
        switchLinkType(graphicLink.getType());
        refreshCoverButton();
        rvLinks.scrollToPosition(0);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Clicks that CommonUtils.isFastClick reports as too quick are dropped, so one double tap
        // cannot start the same action twice.
        if (CommonUtils.isFastClick()) {
            return;
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_cancel:
                exitWithConfirm();
                break;
            case R.id.tv_save:
                saveLink();
                break;
            case R.id.tv_text_link:
                switchLinkType(0);
                break;
            case R.id.tv_img_link:
                switchLinkType(1);
                break;
            // Header image path: the chosen picture is compressed and uploaded (request 11188),
            // whereas row pictures are cropped locally instead.
            case R.id.tv_set_cover:
                intent = new Intent(this, SelectPicActivity.class);
                intent.putExtra("setting_info", true);
                startActivityForResult(intent, 11188);
                break;
            case R.id.iv_remove_cover:
                showRemoveCoverDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results leave the block untouched.
        if (resultCode == RESULT_OK) {
            String textStr;
            int position;
            switch (requestCode) {
                case 11122:
                    // The editor echoes back the position that openTextEditor sent; the row
                    // defaults to 0 if the extra is missing.
                    position = intent.getIntExtra("edit_text_position", 0);
                    textStr = intent.getStringExtra("text_str");
                    graphicLink.getList().get(position).setName(textStr);
                    adapter.notifyDataSetChanged();
                    break;
                case 11133:
                    position = intent.getIntExtra("edit_text_position", 0);
                    textStr = intent.getStringExtra("text_str");
                    graphicLink.getList().get(position).setDesc(textStr);
                    adapter.notifyDataSetChanged();
                    break;
                case 11155:
                    position = intent.getIntExtra("edit_text_position", 0);
                    textStr = intent.getStringExtra("text_str");
                    graphicLink.getList().get(position).setLinkUrl(textStr);
                    adapter.notifyDataSetChanged();
                    break;
                case 11188:
                    String picPath = intent.getStringExtra("pic_url");
                    uploadHeaderImage(picPath);
                    break;
                case 11166:
                    String pickedPath = intent.getStringExtra("pic_url");
                    // For a row picture, the picker result only supplies the source path that
                    // cropImage cuts.
                    cropImage(pickedPath);
                    break;
                case 11177:
                    // The crop writes to croppedImagePath (return-data is false), so this result
                    // ignores the intent and uses the path and editingItemIndex saved earlier.
                    graphicLink.getList().get(editingItemIndex).setImgUrl(croppedImagePath);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private void uploadHeaderImage(final String picPath) {
        // Both upload callbacks dismiss this indicator.
        showLoading("图片上传中");

        // Compression runs in doInBackground. onResult then starts the upload with the compressed
        // file's path.
        new BaseAsyncTask() {
            @Override
            protected void onResult(Object result) {
                String compressedPath = (String) result;
                uploadPicture(compressedPath);
            }

            @Override
            protected Object doInBackground() {
                return compressPicture();
            }

            protected String compressPicture() {
                String compressedPicPath = null;
                try {
                    // On an exception this returns null, and null is still passed on to the
                    // uploader.
                    compressedPicPath = PictureUtil.cacheCompressedPicture(picPath);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
                return compressedPicPath;
            }

            protected void uploadPicture(final String compressedPath) {
                QiniuUploader.uploadImage(compressedPath, new QiniuUploader.UploadCallback<String>() {
                    @Override
                    public void onSuccess(String pictureUrl) {
                        // The returned value is stored as the header URL. refreshHeaderImage
                        // prepends ServerUrls.resourceHost when it loads this URL.
                        graphicLink.setHeaderImgUrl(pictureUrl);
                        refreshHeaderImage(graphicLink.getType());
                        refreshCoverButton();
                        UiUtils.postShortToast(R.string.upload_picture_success);
                        dismissLoading();
                    }

                    @Override
                    public void onProgress(double v) {

                    }

                    @Override
                    public void onFailure() {
                        UiUtils.postShortToast(R.string.upload_picture_failed);
                        dismissLoading();
                    }

                });
            }
        }.execute();
    }

    private void showRemoveCoverDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否确认删除头图")
                .setPositiveButton("删除", new RemoveCoverDialogListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Clearing the URL makes refreshHeaderImage fall back to the type's default icon, and makes
     * refreshCoverButton hide the remove button.
     */
    final void onRemoveCoverConfirmed(@SuppressWarnings("unused") DialogInterface dialog,
                                                 @SuppressWarnings("unused") int which) {
        graphicLink.setHeaderImgUrl(null);
        refreshHeaderImage(graphicLink.getType());
        refreshCoverButton();
    }

    /**
     * The header is added to the adapter, so it sits at adapter position 0. This is why list
     * notifications elsewhere add 1 to data indices.
     */
    private void bindHeaderView(LinkAdapter adapter) {
        View headerView = UiUtils.inflate(R.layout.header_link);
        typeIcon = (ImageView) headerView.findViewById(R.id.iv_type);
        setCoverButton = (TextView) headerView.findViewById(R.id.tv_set_cover);
        removeCoverButton = (ImageView) headerView.findViewById(R.id.iv_remove_cover);
        titleEdit = (EditText) headerView.findViewById(R.id.et_title);
        adapter.addHeaderView(headerView);

        // Both header buttons get a ConsumeTouchListener and send their clicks to this activity's
        // onClick.
        setCoverButton.setOnTouchListener(new ConsumeTouchListener());
        setCoverButton.setOnClickListener(this);
        removeCoverButton.setOnTouchListener(new ConsumeTouchListener());
        removeCoverButton.setOnClickListener(this);

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit writes the title into graphicLink, so saveLink and the change check
                // always see the current text.
                graphicLink.setTitle(editable.toString());
            }
        });
    }

    /**
     * The button text and the remove button's visibility both follow whether a header image URL is
     * set.
     */
    private void refreshCoverButton() {
        if (graphicLink.getHeaderImgUrl() != null) {
            setCoverButton.setText("修改标题头图");
            removeCoverButton.setVisibility(View.VISIBLE);
        } else {
            setCoverButton.setText("设置标题头图");
            removeCoverButton.setVisibility(View.GONE);
        }
    }

    /**
     * Type 0 is text. Any other value turns on image mode for the rows, although only 1 selects
     * the image tab.
     */
    private void switchLinkType(int type) {
        isImageLink = type != 0;
        tvTextLink.setSelected(type == 0);
        tvImgLink.setSelected(type == 1);
        refreshHeaderImage(type);
        graphicLink.setType(type);
        // Every row must be rebound because isImageLink changes which views each row shows.
        adapter.notifyDataSetChanged();
        rvLinks.scrollToPosition(0);
    }

    /**
     * A header image, when set, takes the place of the type's default icon. The stored URL is
     * relative, so resourceHost is prepended.
     */
    private void refreshHeaderImage(int type) {
        if (graphicLink.getHeaderImgUrl() != null) {
            ImageLoader.loadFitCenter(ServerUrls.resourceHost + graphicLink.getHeaderImgUrl(), typeIcon);
        } else {
            typeIcon.setImageResource(type == 0 ? R.drawable.pic_link_text : R.drawable.pic_link_img);
        }
    }

    /**
     * Binds each LinkItem to a row. Clicks on the six child views registered in convert reach
     * onItemChildClick in setListener.
     */
    class LinkAdapter extends CommonAdapter<PageItem.LinkItem> {

        public LinkAdapter(List<PageItem.LinkItem> data) {
            super(data);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.rv_item_link;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, PageItem.LinkItem linkItem, int position) {
            baseViewHolder.addOnClickListener(R.id.iv_pic)
                    .addOnClickListener(R.id.tv_name)
                    .addOnClickListener(R.id.tv_desc)
                    .addOnClickListener(R.id.tv_link)
                    .addOnClickListener(R.id.iv_remove_vote)
                    .addOnClickListener(R.id.iv_add_vote);
            baseViewHolder.setText(R.id.tv_seq, String.valueOf(position))
                    .setText(R.id.tv_name, linkItem.getName())
                    .setText(R.id.tv_desc, linkItem.getDesc())
                    .setText(R.id.tv_link, linkItem.getLinkUrl());
            // The picture and description views are shown only for image links.
            baseViewHolder.setVisible(R.id.iv_pic, isImageLink)
                    .setVisible(R.id.tv_desc, isImageLink);
            if (TextUtils.isEmpty(linkItem.getImgUrl())) {
                baseViewHolder.setImageResource(R.id.iv_pic, R.drawable.ic_add);
            } else {
                // A cropped image is a local path until the work is saved; a saved one is a key
                // relative to the resource host.
                baseViewHolder.setImageUrl(R.id.iv_pic, linkItem.getImgUrl().startsWith("/") ? linkItem.getImgUrl()
                        : ServerUrls.resourceHost + linkItem.getImgUrl(), 4);
            }
        }
    }

    /**
     * Starts EditTextActivity with the current text, the row position (echoed back in the result),
     * an optional title and text_max_length, under the given request code.
     */
    private void openTextEditor(String linkItem, int position, int requestCode, String title, int length) {
        Intent intent = new Intent(LinkActivity.this,
                EditTextActivity.class);
        intent.putExtra("text_str", linkItem);
        intent.putExtra("edit_text_position", position);
        intent.putExtra("title", title);
        intent.putExtra("text_max_length", length);
        startActivityForResult(intent, requestCode);
    }

    /**
     * returnResult is reached only when both checks pass, and then only by way of the
     * sensitive-word check.
     */
    private void saveLink() {
        // 标题不能为空
        if (TextUtils.isEmpty(graphicLink.getTitle())) {
            UiUtils.postShortToast("标题不能为空");
        }
        // 每个链接都不能为空
        else if (hasEmptyLinkItem()) {
            UiUtils.postShortToast("每个链接的标题和链接地址都不能为空哦");
        }
        // 检查文字敏感词
        else {
            checkTitleSensitiveWords();
        }
    }

    /**
     * Only the name and link URL are required; description and picture may be empty. Returns true
     * at the first item missing either field.
     */
    private boolean hasEmptyLinkItem() {
        for (PageItem.LinkItem item : graphicLink.getList()) {
            if (TextUtils.isEmpty(item.getName()) || TextUtils.isEmpty(item.getLinkUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the word list cached under sensitive_words in preferences and collects every listed
     * word that the title contains, joined by commas. For example, title "ab cd" with list [b, x,
     * cd] gives "b,cd". A match only warns the user: the dialog is handed returnResult as its
     * callback. If no list is parsed, the result is returned at once.
     */
    private void checkTitleSensitiveWords() {
        String json = PreferenceUtil.getString("sensitive_words", "");
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> allSensitiveWords = (List<String>) JsonUtils.fromJson(json, type);
        if (allSensitiveWords == null) { // 没有敏感词数据
            returnResult();
        } else {
            StringBuilder sensitiveWordsBuilder = new StringBuilder();
            String title = graphicLink.getTitle();
            for (int i = 0; i < allSensitiveWords.size(); i++) {
                // This is a case-sensitive substring match, and a null title matches nothing.
                if ((title != null) && (title.indexOf(allSensitiveWords.get(i)) != -1)) {
                    if (sensitiveWordsBuilder.length() == 0) {
                        sensitiveWordsBuilder.append(allSensitiveWords.get(i));
                    } else {
                        sensitiveWordsBuilder.append(",").append(allSensitiveWords.get(i));
                    }
                }
            }
            if (sensitiveWordsBuilder.length() > 0) {
                SpecialHintDialog dialog = SpecialHintDialog.newInstance("您输入的标题"
                        + "包含 “" + sensitiveWordsBuilder.toString() + "” 等敏感词\r\n"
                        + "建议您修改，否则作品可能会被关闭。", () -> returnResult());
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                String tag = SpecialHintDialog.TAG;
                if (!(dialog instanceof DialogFragment)) {
                    dialog.show(supportFragmentManager, tag);
                } else {
                    VdsAgent.showDialogFragment((DialogFragment) dialog, supportFragmentManager, tag);
                }
            } else {
                returnResult();
            }
        }
    }

    /**
     * Sends the edited block and the original edit_position back with RESULT_OK, then closes the
     * screen.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("edit_position", editPosition);
        intent.putExtra("link", graphicLink);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * An identical serialization cancels at once. Any difference opens a dialog whose confirm
     * button goes through DiscardDialogListener.
     */
    private void exitWithConfirm() {
        String jsonStingNow = JsonUtils.toJson(graphicLink);
        if (jsonStingNow != null && jsonStingNow.equals(originalJson)) { // 没有编辑
            setResult(RESULT_CANCELED);
            finish();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确认放弃编辑么？")
                    .setPositiveButton("放弃", new DiscardDialogListener(this))
                    .setNegativeButton("取消", null)
                    .show();
        }

    }

    final void onDiscardConfirmed(@SuppressWarnings("unused") DialogInterface dialog,
                                        @SuppressWarnings("unused") int which) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Inserts an empty item right after the clicked row. The adapter position is the data index
     * plus 1 for the header, so clicking row 0 inserts at list index 1 and notifies adapter
     * position 2.
     */
    private void addLinkItemAfter(int position) {
        PageItem.LinkItem addItem = new PageItem.LinkItem();
        graphicLink.getList().add(position + 1, addItem);
        adapter.notifyItemInserted(position + 2); //有一个header
        // After 300 ms, once the insert animation has run, a full rebind refreshes every row's
        // tv_seq number and the list scrolls to the new row.
        UiUtils.postDelayed(() -> adapter.notifyDataSetChanged(), 300L);
        UiUtils.postDelayed(() -> rvLinks.scrollToPosition(position + 2), 300L);
    }

    private void confirmRemoveItem(final int position) {
        // The last remaining item cannot be deleted. With two or more items, deletion needs
        // confirmation, and the position is captured in the listener when the dialog opens.
        if (graphicLink.getList().size() < 2) {
            UiUtils.postShortToast("至少要保留一条哦!");
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("是否删除选项")
                    .setPositiveButton("删除", new RemoveItemDialogListener(this, position))
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    final void onRemoveItemConfirmed(int position,
                                    @SuppressWarnings("unused") DialogInterface dialog,
                                    @SuppressWarnings("unused") int which) {
        // The header shifts adapter positions by one, so removing list item 2 notifies adapter
        // position 3. The delayed full rebind then renumbers the remaining rows.
        graphicLink.getList().remove(position);
        adapter.notifyItemRemoved(position + 1); //有一个header
        UiUtils.postDelayed(() -> adapter.notifyDataSetChanged(), 300L);
    }

    /**
     * Asks an external crop activity to cut the picked picture into a 300×300 JPEG, written to a
     * new timestamped file under StoragePaths.zjxiuDir. The directory is created first if it is
     * missing.
     */
    private void cropImage(String picPath) {
        Uri srcUri = Uri.fromFile(new File(picPath));
        String libPath = StoragePaths.zjxiuDir;
        File pFile = new File(libPath);
        if (!pFile.exists()) {
            pFile.mkdirs();
        }
        croppedImagePath = libPath + "/IMG_" + System.currentTimeMillis() + ".jpeg";
        Uri dstUri = Uri.parse("file://" + croppedImagePath);
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        //以下针对7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cropIntent.addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (picPath != null) {
                File file = new File(picPath);
                srcUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            }
        }
        cropIntent.setDataAndType(srcUri, "image/*");
        cropIntent.putExtra("crop", "true");
        // Equal aspect values give a square crop, and the output is scaled to 300×300 pixels.
        cropIntent.putExtra("aspectX", 300);
        cropIntent.putExtra("aspectY", 300);
        cropIntent.putExtra("outputX", 300);
        cropIntent.putExtra("outputY", 300);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, dstUri);
        // With return-data false, the cropped image goes to EXTRA_OUTPUT instead of being returned
        // inside the result intent.
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(cropIntent, 11177);
    }
}

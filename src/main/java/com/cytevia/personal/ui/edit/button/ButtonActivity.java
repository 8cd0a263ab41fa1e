/*
 * Edits one page button and returns it to the caller. The button arrives as a serializable extra,
 * or is created with a white background, and a JSON snapshot of it is taken before any editing.
 * Every listener then writes its change straight into that single button object and updates a live
 * preview. The type tabs (0, 1, 2) decide which inputs are shown and which fields a save demands.
 * Back and cancel compare the current JSON with the snapshot and ask before leaving only when they
 * differ. A valid save returns the button and its edit position with RESULT_OK.
 */
package com.cytevia.personal.ui.edit.button;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.model.domain.ColorItem;
import com.cytevia.personal.model.domain.PageItem;
import com.cytevia.personal.ui.picture.replace.SelectPicActivity;
import com.cytevia.personal.utils.BaseAsyncTask;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ButtonActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_custom_button)
    TextView tvCustomButton;
    @BindView(R.id.tv_custom_img)
    TextView tvCustomImg;
    @BindView(R.id.rl_custom_button)
    RelativeLayout rlCustomButton;
    @BindView(R.id.rl_custom_img)
    RelativeLayout rlCustomImg;
    @BindView(R.id.rv_colors)
    RecyclerView rvColors;
    @BindView(R.id.ll_link_desc)
    LinearLayout llLinkDesc;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.et_link)
    EditText etLink;
    @BindView(R.id.tv_change_img)
    TextView tvChangeImg;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_custom_phone)
    TextView tvCustomPhone;
    @BindView(R.id.rl_custom_phone)
    RelativeLayout rlCustomPhone;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_phone_num)
    LinearLayout llPhoneNum;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.ll_link)
    LinearLayout llLink;
    /**
     * Palette shown in rvColors. initColors fills it, and it must be filled before the adapter is
     * built from it.
     */
    private List<ColorItem> colors;
    private ButtonColorAdapter colorAdapter;
    /**
     * The one object that every editor mutates. It is what a save returns and what the snapshot is
     * compared against.
     */
    private com.cytevia.personal.model.domain.PageItem.Button button;
    /**
     * Position supplied by the caller, which defaults to 0 when absent. It is returned unchanged
     * in the result so the caller can match the edited button to its slot.
     */
    private int editPosition;
    /**
     * JSON of the button as it stood when the screen opened. onBackPressed treats any difference
     * from it as unsaved edits.
     */
    private String initialSnapshot;

    @Override
    protected void preLoad() {
        editPosition = getIntent().getIntExtra("edit_position", 0);
        button = (com.cytevia.personal.model.domain.PageItem.Button) getIntent()
                .getSerializableExtra("button");
        // A missing extra means a new button. White is set here, before the snapshot is taken, so
        // the default colour does not itself count as an edit.
        if (button == null) {
            button = new com.cytevia.personal.model.domain.PageItem.Button();
            button.setBgColor("#FFFFFF");
        }
        // save to initial status
        initialSnapshot = com.cytevia.personal.utils.JsonUtils.toJson(button);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_button;
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    protected void setListener() {
        ivCancel.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        tvCustomButton.setOnClickListener(this);
        tvCustomImg.setOnClickListener(this);
        tvCustomPhone.setOnClickListener(this);

        tvChangeImg.setOnClickListener(this);

        // A colour is applied only when it differs from the current one. The full refresh is
        // needed because convert highlights whichever swatch matches button.getBgColor(), so both
        // the old and the new swatch must redraw.
        rvColors.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CommonAdapter mAdapter, View view, int position) {
                ColorItem item = (ColorItem) mAdapter.getData().get(position);
                // Colours are compared as the text of their string resource. That is the same form
                // stored in bgColor and parsed by applyBackgroundColor.
                String color = UiUtils.getString(item.getColorStrId());
                if (!color.equals(button.getBgColor())) {
                    button.setBgColor(color);
                    mAdapter.notifyDataSetChanged();

                    applyBackgroundColor(color);
                }
            }
        });

        // Each watcher copies the text into button on every change. The description and phone
        // watchers also mirror it in the preview.
        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                button.setDesc(s.toString());
                tvButton.setText(s.toString());
            }
        });
        etLink.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the link is trimmed when stored; the description and phone keep any
                // surrounding spaces.
                button.setUrl(s.toString().trim());
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                button.setPhone(s.toString());
                tvPhone.setText(s.toString());
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before the adapter is created, because the adapter is built from colors.
        initColors();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorAdapter = new ButtonColorAdapter(colors);
        rvColors.setLayoutManager(layoutManager);
        rvColors.setAdapter(colorAdapter);

        // A button passed in without a colour gets white, so applyBackgroundColor always receives
        // a parseable value.
        if (button.getBgColor() == null) {
            button.setBgColor("#FFFFFF");
        }
        applyBackgroundColor(button.getBgColor());
        etLink.setText(button.getUrl());
        etDesc.setText(button.getDesc());
        tvButton.setText(button.getDesc());
        etPhone.setText(button.getPhone());
        tvPhone.setText(button.getPhone());
        // The label wording depends on whether an image is already set. An existing image is
        // loaded from resourceHost plus its stored relative path.
        tvChangeImg.setText(button.getImg() != null ? "更换图片" : "选择图片");
        if (button.getImg() != null) {
            ImageLoader.loadPlain(ServerUrls.resourceHost + button.getImg(), ivImg);
        }
        // Restores the selected tab and the visible inputs for the stored type.
        updateTypeTabs(button.getType());
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_cancel:
                onBackPressed();
                break;
            case R.id.tv_save:
                saveButton();
                break;
            // Switching type changes only visibility and the type value. Fields entered under
            // another type stay in button and are returned on save.
            case R.id.tv_custom_button:
                updateTypeTabs(0);
                button.setType(0);
                break;
            case R.id.tv_custom_img:
                updateTypeTabs(1);
                button.setType(1);
                break;
            case R.id.tv_custom_phone:
                updateTypeTabs(2);
                button.setType(2);
                break;
            case R.id.tv_change_img:
                pickImage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With identical JSON (nothing edited), the screen closes at once. Otherwise a confirm
        // dialog asks first, and only its positive button leaves, through ButtonDiscardListener.
        if (com.cytevia.personal.utils.JsonUtils.toJson(button).equals(initialSnapshot)) {
            super.onBackPressed();
            return;
        }
        new AlertDialog.Builder(this).setTitle("提醒").setMessage("确认放弃编辑么？")
                .setPositiveButton("放弃", new ButtonDiscardListener(this))
                .setNegativeButton("取消", null).show();
    }

    /**
     * Actually finishes the activity after the user confirms discarding
     * unsaved edits via the back-press confirm dialog.
     */
    final void onDiscardConfirmed(DialogInterface dialog, int which) {
        // Calls the superclass directly so the snapshot check in onBackPressed is skipped. Going
        // through the override would only show the dialog again.
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择图片
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            String picUrl = data.getStringExtra("pic_url");
            if (picUrl != null) {
                // A value starting with a slash is a local file, which must be compressed and
                // uploaded before it can be stored. Any other value is already a server-relative
                // path, so it is shown through resourceHost and stored as it is.
                if (picUrl.startsWith("/")) {
                    uploadImage(picUrl);
                } else {
                    ImageLoader.loadPlain(ServerUrls.resourceHost + picUrl, ivImg);
                    button.setImg(picUrl);
                    // Same label rule as in initData, now that an image is set.
                    tvChangeImg.setText(button.getImg() != null ? "更换图片" : "选择图片");
                }
            }
        }
    }

    /**
     * 上传图片（压缩后上传）
     *
     * @param path 本地图片地址
     */
    private void uploadImage(String path) {
        // The loading indicator stays up until the upload callback reports success or failure.
        // Compression runs in doInBackground, and its result reaches uploadToServer through
        // onResult.
        showLoading("图片上传中");
        BaseAsyncTask compressImgTask = new BaseAsyncTask() {

            @Override
            protected void onResult(Object result) {
                uploadToServer((String) result);
            }

            @Override
            protected Object doInBackground() {
                return compressLocalImage();
            }

            // Returns the path of the compressed copy, or null when compression throws; the
            // exception is logged.
            protected String compressLocalImage() {
                String localCompressPicPath;
                try {
                    localCompressPicPath = com.cytevia.personal.utils.PictureUtil
                            .cacheCompressedPicture(path);
                } catch (Exception e) {
                    LogUtils.logException(e);
                    localCompressPicPath = null;
                }
                return localCompressPicPath;
            }

            protected void uploadToServer(final String localPath) {
                com.cytevia.personal.utils.QiniuUploader.uploadImage(localPath, new com.cytevia.personal.utils.QiniuUploader.UploadCallback<String>() {
                    @Override
                    public void onSuccess(String uploadUrl) {
                        // The preview shows the local compressed file, while button stores the URL
                        // returned by the upload. The saved value is therefore the remote one.
                        ImageLoader.loadPlain(localPath, ivImg);
                        button.setImg(uploadUrl);
                        UiUtils.postShortToast(R.string.upload_picture_success);
                        dismissLoading();
                        tvChangeImg.setText(button.getImg() != null ? "更换图片" : "选择图片");
                    }

                    @Override
                    public void onProgress(double speed) {

                    }

                    @Override
                    public void onFailure() {
                        // On failure button.img is left unchanged, so any previously chosen image
                        // is kept.
                        UiUtils.postShortToast(R.string.upload_picture_failed);
                        dismissLoading();
                    }
                });

            }
        };
        compressImgTask.execute();
    }

    private void pickImage() {
        Intent intent = new Intent(this, SelectPicActivity.class);
        // Request code 1001 must match the check in onActivityResult.
        startActivityForResult(intent, 1001);
    }

    private void saveButton() {
        // Checks run in order and stop at the first failure, with a toast. A link is required
        // unless the type is 2, and a description is required unless the type is 1. Type 1 also
        // needs an image, and type 2 needs a phone that passes the mobile or fixed-line format
        // check. For example, a type 2 button with an empty link and a filled description skips
        // the link check and goes on to the phone checks.
        String desc = etDesc.getText().toString().trim();
        String link = etLink.getText().toString().trim();
        if (button.getType() != 2 && TextUtils.isEmpty(link)) {
            UiUtils.postShortToast("链接不能为空");
        } else if (button.getType() != 1 && TextUtils.isEmpty(desc)) {
            UiUtils.postShortToast("描述不能为空");
        } else if (button.getType() == 1 && TextUtils.isEmpty(button.getImg())) {
            UiUtils.postShortToast("请设置链接图片");
        } else {
            if (button.getType() == 2) {
                if (TextUtils.isEmpty(button.getPhone())) {
                    UiUtils.postShortToast("电话号码不能为空");
                    return;
                } else if (!com.cytevia.personal.utils.FormatUtils.isMobilePhone(button.getPhone()) && !com.cytevia.personal.utils.FormatUtils.isFixedPhone(button.getPhone())) {
                    UiUtils.postShortToast("请输入正确的电话号码");
                    return;
                }
            }

            // The result carries the position back along with the whole button. Only this path
            // sets RESULT_OK.
            Intent data = new Intent();
            data.putExtra("edit_position", editPosition);
            data.putExtra("button", button);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * One drawable with 4dp corners backs both the text preview and the phone preview. Only the
     * string #FFFFFF switches to dark text, dark hint and the black phone icon; every other colour
     * uses white text and the white icon. Color.parseColor throws IllegalArgumentException for an
     * unparseable string.
     */
    private void applyBackgroundColor(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(UiUtils.dpToPx(4));
        tvButton.setBackgroundDrawable(drawable);
        llPhone.setBackgroundDrawable(drawable);
        if (color.equals("#FFFFFF")) {
            tvButton.setTextColor(UiUtils.getColor(R.color.theme_txt_black1));
            tvButton.setHintTextColor(UiUtils.getColor(R.color.theme_txt_hint2));
            tvPhone.setTextColor(UiUtils.getColor(R.color.theme_txt_black1));
            tvPhone.setHintTextColor(UiUtils.getColor(R.color.theme_txt_hint2));
            ivPhone.setImageResource(R.drawable.ic_phone_black);
        } else {
            tvButton.setTextColor(UiUtils.getColor(R.color.white));
            tvButton.setHintTextColor(UiUtils.getColor(R.color.white));
            tvPhone.setTextColor(UiUtils.getColor(R.color.white));
            tvPhone.setHintTextColor(UiUtils.getColor(R.color.white));
            ivPhone.setImageResource(R.drawable.ic_phone_white);
        }
    }

    private void initColors() {
        // Eleven swatches. custom_color10 comes first, then custom_color0 through custom_color9,
        // and this list order is the on-screen order.
        colors = new ArrayList<>();

        ColorItem colorItem2 = new ColorItem(R.color.custom_color10, R.string.custom_color10);
        colors.add(colorItem2);

        ColorItem colorItem = new ColorItem(R.color.custom_color0, R.string.custom_color0);
        colors.add(colorItem);

        ColorItem colorItem3 = new ColorItem(R.color.custom_color1, R.string.custom_color1);
        colors.add(colorItem3);

        ColorItem colorItem4 = new ColorItem(R.color.custom_color2, R.string.custom_color2);
        colors.add(colorItem4);

        ColorItem colorItem5 = new ColorItem(R.color.custom_color3, R.string.custom_color3);
        colors.add(colorItem5);

        ColorItem colorItem6 = new ColorItem(R.color.custom_color4, R.string.custom_color4);
        colors.add(colorItem6);

        ColorItem colorItem7 = new ColorItem(R.color.custom_color5, R.string.custom_color5);
        colors.add(colorItem7);

        ColorItem colorItem8 = new ColorItem(R.color.custom_color6, R.string.custom_color6);
        colors.add(colorItem8);

        ColorItem colorItem9 = new ColorItem(R.color.custom_color7, R.string.custom_color7);
        colors.add(colorItem9);

        ColorItem colorItem10 = new ColorItem(R.color.custom_color8, R.string.custom_color8);
        colors.add(colorItem10);

        ColorItem colorItem11 = new ColorItem(R.color.custom_color9, R.string.custom_color9);
        colors.add(colorItem11);

    }

    /**
     * Type 0 shows the link, the description, the palette and its own panel. Type 1 shows the
     * link, its image panel and the change-image label. Type 2 shows the phone number, the
     * description, the palette and its panel. Any other value selects no tab and hides all of
     * these views.
     */
    private void updateTypeTabs(int type) {
        tvCustomButton.setSelected(type == 0);
        tvCustomImg.setSelected(type == 1);
        tvCustomPhone.setSelected(type == 2);
        llLink.setVisibility(type == 0 || type == 1 ? View.VISIBLE : View.GONE);
        rlCustomButton.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        llPhoneNum.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        rvColors.setVisibility(type == 0 || type == 2 ? View.VISIBLE : View.GONE);
        llLinkDesc.setVisibility(type == 0 || type == 2 ? View.VISIBLE : View.GONE);
        rlCustomImg.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        rlCustomPhone.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        tvChangeImg.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Inner, not static, so convert can read the activity's current button.
     */
    class ButtonColorAdapter extends CommonAdapter<ColorItem> {

        public ButtonColorAdapter(List<ColorItem> datas) {
            super(datas);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.rv_item_text_color;
        }

        @Override
        protected void convert(BaseViewHolder holder, ColorItem item,
                         int position) {
            String color = UiUtils.getString(item.getColorStrId());
            holder.setImageResource(R.id.iv_color, item.getColorId());
            // The swatch equal to the current background gets the blue round shape, and every
            // other swatch gets the theme background.
            holder.setBackgroundRes(R.id.iv_color, color.equals(button.getBgColor()) ? R.drawable.shape_bg_blue_round
                    : R.color.theme_background);
        }
    }
}

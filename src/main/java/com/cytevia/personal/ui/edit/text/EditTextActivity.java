/*
 * Edits one text element and hands it back to the caller. preLoad takes the element, or builds an
 * empty type "1" one, and records its JSON; typing writes the text into it, and the four style
 * panels in the pager plus the font panel all share that same object. currentPanel holds the open
 * panel: -1 for none, 0 to 3 for the pager pages for color, size, alignment and style, and 4 for
 * the font panel shown in the keyboard's space. Save checks the text against stored sensitive
 * words before returning the element, and back compares the JSON with the record to decide whether
 * to ask first.
 */
package com.cytevia.personal.ui.edit.text;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Font;
import com.cytevia.personal.model.domain.PageItem;
import com.cytevia.personal.ui.edit.EditActivity;
import com.cytevia.personal.ui.edit.font.FontFileUtils;
import com.cytevia.personal.ui.edit.font.FontFragment;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.KeyboardObserver;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.widget.CustomViewPager;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本编辑页面
 */
public class EditTextActivity extends BaseActivity implements TextWatcher, View.OnClickListener, FontFragment.OnFontSelectedListener {
    public static final String TAG = EditTextActivity.class.getSimpleName();

    @BindView(R.id.ll_hint)
    LinearLayout llHint;

    @BindView(R.id.ll_parent)
    LinearLayout llParent;

    @BindView(R.id.iv_hide_key)
    ImageView ivHideKey;

    @BindView(R.id.et_content)
    EditText etContent;

    @BindView(R.id.iv_item)
    ImageView ivItem;

    @BindView(R.id.iv_cancel)
    ImageView ivCancel;

    @BindView(R.id.tv_save)
    TextView tvSave;

    @BindView(R.id.tv_select_all)
    View tvSelectAll;

    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    @BindView(R.id.tv_add_link)
    TextView tvAddLink;

    @BindView(R.id.tv_clear_style)
    TextView tvClearStyle;

    @BindView(R.id.vp_control)
    CustomViewPager vpControl;

    @BindView(R.id.tv_text_align)
    ImageView tvTextAlign;

    @BindView(R.id.tv_text_color)
    TextView tvTextColor;

    @BindView(R.id.tv_text_size)
    ImageView tvTextSize;

    @BindView(R.id.tv_text_style)
    ImageView tvTextStyle;

    @BindView(R.id.tv_font)
    TextView tvFont;

    /**
     * 对话框
     */
    private AlertDialog discardDialog;

    /**
     * 当前展开的面板，-1表示未展开
     */
    private int currentPanel = -1;

    /**
     * 原始内容
     */
    private String originalJson;

    /**
     * 编辑的文本样式
     */
    private PageItem.Element element;

    /**
     * 编辑的位置
     */
    private int position;

    /**
     * 组件图片
     */
    private String picUrl;

    /**
     * 键盘高度
     */
    private int keyboardHeight;

    /**
     * 字体fragment
     */
    private FontFragment fontFragment;

    /**
     * 文本样式控制面板
     */
    private List<BaseTextControlFragment> controlFragments;

    /**
     * Pages over controlFragments in list order, so the pager index equals the panel number.
     */
    private TextControlPagerAdapter pagerAdapter;

    @Override
    protected void preLoad() {
        // Read with the same keys the save result uses, so the caller gets back the position it
        // sent.
        position = getIntent().getIntExtra("positionInt", 0);
        element = (PageItem.Element) getIntent().getSerializableExtra("text_element");
        if (element == null) {
            element = new PageItem.Element();
            // A new element gets type "1" and empty properties but no css, so the css branches
            // below and in applyTextStyle are skipped until something creates it, as
            // onFontSelected does.
            element.setType("1");
            PageItem.Element.PropertiesBean properties = new PageItem.Element.PropertiesBean();
            element.setProperties(properties);
        }
        // Taken after any default is filled in, so closing an untouched new element shows no
        // discard dialog.
        originalJson = JsonUtils.toJson(element);

        // 组件图片
        picUrl = getIntent().getStringExtra("pic");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_edit_text;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void setListener() {
        ivCancel.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);
        ivHideKey.setOnClickListener(this);
        etContent.addTextChangedListener(this);
        tvTextColor.setOnClickListener(this);
        tvTextAlign.setOnClickListener(this);
        tvTextSize.setOnClickListener(this);
        tvTextStyle.setOnClickListener(this);
        tvClearStyle.setOnClickListener(this);
        tvAddLink.setOnClickListener(this);
        tvFont.setOnClickListener(this);

        // 触摸文本控件，关闭提示
        etContent.setOnTouchListener((View v, MotionEvent event) -> {
            // Any touch on the text hides the hint and closes an open panel, since calling
            // switchPanel with the open index toggles it shut.
            llHint.setVisibility(View.GONE);

            // 关闭样式面板
            if (currentPanel != -1) {
                switchPanel(currentPanel);
            }

            // Returning false leaves the touch to the EditText itself, so cursor placement and the
            // keyboard still work.
            return false;
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 观察输入法
        observeKeyboard();

        vpControl.setNoScroll(true);
        // With four pages, a limit of 3 keeps every page alive from any position (from page 0,
        // pages 1 to 3 stay), so each panel keeps its views and refreshIfInitialized reaches it.
        vpControl.setOffscreenPageLimit(3);

        // The list must exist before the adapter is built below, and each fragment gets etContent
        // and element here.
        createControlFragments();

        applyTextStyle();

        updateLinkButton();

        // 渲染文本
        if (element != null && element.getProperties() != null) {
            etContent.setText(element.getProperties().getContent());

            // 组件图片
            if (picUrl == null) {
                // Without a component image, the preview icon is hidden.
                ivItem.setVisibility(View.GONE);
            } else {
                ImageLoader.loadUrlSized(picUrl, R.dimen.img_width24, R.dimen.img_height24, ivItem);
            }

            UiUtils.setCursorToEnd(etContent);
        }

        if (element != null && element.getCss() != null && element.getCss().getColor() != null) {
            etContent.setTextColor(Color.parseColor(element.getCss().getColor()));
        }

        pagerAdapter = new TextControlPagerAdapter(controlFragments, getSupportFragmentManager());
        vpControl.setAdapter(pagerAdapter);

        // 显示提示
        if (!PreferenceUtil.getBoolean("font_guide", false)) {
            llHint.setVisibility(View.VISIBLE);
            PreferenceUtil.setBoolean("font_guide", true);
        }
    }

    /**
     * 观察软键盘
     */
    private void observeKeyboard() {
        KeyboardObserver.observeKeyboardChange(llParent, (int height, boolean isVisible) -> {
            // The height only grows: reports of 600, then 650, then 300 leave the container at
            // 650, so the font panel fills the space of the largest keyboard seen.
            if (keyboardHeight < height) {
                keyboardHeight = height;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight);
                flContainer.setLayoutParams(params);
            }
            updateContainerVisibility(isVisible);
        });
    }

    /**
     * 更新布局
     *
     * @param visible 是否可见
     */
    private void updateContainerVisibility(boolean visible) {
        // The open font panel keeps the container up even when the keyboard is hidden, so the font
        // list stays on screen in the keyboard's place.
        if (visible || currentPanel == 4) {
            // 键盘显示
            flContainer.setVisibility(View.VISIBLE);
        } else {
            // 键盘消失
            flContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 更新链接按钮样式
     */
    private void updateLinkButton() {
        // Only a non-null url switches the button to the edit label and the highlighted style.
        if (element.getProperties() != null && element.getProperties().getUrl() != null) {
            tvAddLink.setText("编辑链接");

            tvAddLink.setBackgroundResource(R.drawable.shape_bg_bubble_purple);
            tvAddLink.setTextColor(UiUtils.getColor(R.color.white));
        } else {
            tvAddLink.setText("添加链接");

            tvAddLink.setBackgroundResource(R.drawable.shape_bg_bubble);
            tvAddLink.setTextColor(UiUtils.getColor(R.color.theme_txt_hint1));
        }
    }

    /**
     * 应用文本样式
     */
    private void applyTextStyle() {
        // Size is reset to 14 first, so a css without a size (0), or no css at all, shows 14.
        etContent.setTextSize(14);

        if (element != null && element.getCss() != null) {
            // 设置文字颜色
            if (element.getCss().getColor() != null) {
                // Color.parseColor takes forms such as "#RRGGBB" and throws
                // IllegalArgumentException for text it can't parse.
                etContent.setTextColor(Color.parseColor(element.getCss().getColor()));
            } else {
                etContent.setTextColor(UiUtils.getColor(R.color.theme_txt_edit1));
            }

            // 设置文字大小
            if (element.getCss().getFontSize() != 0) {
                etContent.setTextSize(element.getCss().getFontSize());
            }

            // 设置对齐方式
            if (element.getCss().getTextAlign() != null) {
                TextStyleHelper.setAlignment((TextView) etContent, element.getCss().getTextAlign());
            } else {
                TextStyleHelper.setAlignment((TextView) etContent, "left");
            }

            // 设置字体样式
            TextStyleHelper.applyTypeface(etContent, element.getCss().getFontWeight(),
                    element.getCss().getFontStyle(), element.getCss().getFontFamily());

            // 设置下划线或删除线
            TextStyleHelper.applyUnderlineOrStrike(etContent, element.getCss().getTextDecoration());

            // 字体提示
            String fontFamily = element.getCss().getFontFamily();
            // The name is used only for the toast; a missing one leaves empty quotes in the
            // message.
            String fontName = "";
            if (element.getCss().getFontName() != null) {
                fontName = element.getCss().getFontName();
            }

            // Warns when FontFileUtils reports the chosen family as not downloaded.
            if (fontFamily != null && !FontFileUtils.isFontDownloaded(fontFamily)) {
                UiUtils.postShortToast("您当前使用的字体 \"" + fontName + "\" 还没有下载，下载后才能展示出效果哦");
            }
        }
    }

    /**
     * List order fixes the pager index: color 0, size 1, align 2 and style 3, matching the numbers
     * onClick passes to switchPanel.
     */
    private void createControlFragments() {
        controlFragments = new ArrayList<>();

        TextColorFragment colorFragment = new TextColorFragment();
        controlFragments.add(colorFragment);

        TextSizeFragment sizeFragment = new TextSizeFragment();
        controlFragments.add(sizeFragment);

        TextAlignFragment alignFragment = new TextAlignFragment();
        controlFragments.add(alignFragment);

        TextStyleFragment styleFragment = new TextStyleFragment();
        controlFragments.add(styleFragment);

        for (BaseTextControlFragment controlFragment : controlFragments) {
            // All panels share the same EditText and element object, so their changes land in the
            // element that is saved.
            controlFragment.setEditText(etContent);
            controlFragment.setElement(element);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Any button tap also dismisses the first-visit hint.
        llHint.setVisibility(View.GONE);

        switch (v.getId()) {
            case R.id.iv_cancel:
                onBackPressed();
                break;
            case R.id.tv_save:
                saveWithSensitiveCheck();
                break;
            case R.id.tv_select_all:
                etContent.selectAll();
                break;
            case R.id.iv_hide_key:
                hideKeyboard();
                break;
            case R.id.tv_add_link:
                Intent intent = new Intent(this, TextLinkActivity.class);

                // The current link and its description are passed only when properties exist;
                // otherwise TextLinkActivity gets neither.
                if (element.getProperties() != null) {
                    intent.putExtra("text_link", element.getProperties().getUrl());
                    intent.putExtra("text_link_desc", element.getProperties().getDes());
                }

                // 301 is the request code that onActivityResult matches to take the edited link.
                startActivityForResult(intent, 301);
                break;
            case R.id.tv_clear_style:
                // Clearing styles is offered only when the trimmed text is non-empty.
                if (!TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    showClearStyleDialog();
                }
                break;
            case R.id.tv_text_color:
                switchPanel(0);
                break;
            case R.id.tv_text_size:
                switchPanel(1);
                break;
            case R.id.tv_text_align:
                switchPanel(2);
                break;
            case R.id.tv_text_style:
                switchPanel(3);
                break;
            case R.id.tv_font:
                switchPanel(4);
                break;
        }
    }

    /**
     * 敏感词检测后保存
     */
    public void saveWithSensitiveCheck() {
        String sensitiveWordsJson = PreferenceUtil.getString("sensitive_words", "");

        List<String> sensitiveWords = JsonUtils.fromJson(sensitiveWordsJson, new TypeToken<List<String>>() {
        }.getType());
        // When no list can be read (null), saving goes ahead without a check.
        if (sensitiveWords == null) {
            saveAndFinish();
        } else {
            StringBuilder words = new StringBuilder();

            // The text comes from element, which afterTextChanged keeps in step with etContent.
            String content = element.getProperties() == null ? null : element.getProperties().getContent();
            for (int i = 0; i < sensitiveWords.size(); i++) {
                // Collects every listed word found as a substring, comma-joined in list order:
                // with words ["ab", "cd", "ef"] and content containing ab and ef, words becomes
                // "ab,ef".
                if (content != null && content.indexOf(sensitiveWords.get(i)) != -1) {
                    if (words.length() == 0) {
                        words.append(sensitiveWords.get(i));
                    } else {
                        words.append(",").append(sensitiveWords.get(i));
                    }
                }
            }

            if (words.length() > 0) {
                String message = "您输入的内容包含 “" + words.toString() + "” 等敏感词\r\n建议您修改，否则作品可能会被关闭。";

                // This branch doesn't save by itself; saveAndFinish is handed to the dialog as its
                // callback.
                SpecialHintDialog dialog = SpecialHintDialog.newInstance(message, this::saveAndFinish);
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                String tag = SpecialHintDialog.TAG;
                if (!(dialog instanceof DialogFragment)) {
                    dialog.show(supportFragmentManager, tag);
                } else {
                    VdsAgent.showDialogFragment((DialogFragment) dialog, supportFragmentManager, tag);
                }
            } else {
                // No listed word matched, so the element is returned straight away.
                saveAndFinish();
            }
        }
    }

    /**
     * 保存并关闭
     */
    public void saveAndFinish() {
        Intent intent = new Intent(this, EditActivity.class);

        // A size left at 0 is stored as 14, the same default that applyTextStyle shows.
        if (element.getCss() != null && element.getCss().getFontSize() == 0) {
            element.getCss().setFontSize(14);
        }

        // Same keys as preLoad reads, so the caller can put the element back at its position.
        intent.putExtra("text_element", element);
        intent.putExtra("positionInt", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Coming back to the screen with a panel open closes it, because switchPanel with the open
        // index toggles it off.
        if (currentPanel != -1) {
            switchPanel(currentPanel);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the link screen is used; when properties is null the link
        // is dropped, but the button is still refreshed.
        if (resultCode == RESULT_OK && requestCode == 301 && data != null) {
            String tvAddLink = data.getStringExtra("text_link");
            String tvTextLinkDesc = data.getStringExtra("text_link_desc");
            if (element.getProperties() != null) {
                element.getProperties().setUrl(tvAddLink);
                element.getProperties().setDes(tvTextLinkDesc);
            }

            updateLinkButton();
        }
    }

    /**
     * 清除样式
     */
    private void showClearStyleDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提醒")
                .setMessage("确认清除文本样式么？")
                .setPositiveButton("清除", new EditTextConfirmListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    final void onClearConfirmed(DialogInterface dialog, int which) {
        clearTextStyle();
    }

    /**
     * 清空文本样式
     */
    private void clearTextStyle() {
        // Style fields go back to defaults (size 14, the others null) while content and link stay;
        // with no css there is nothing to reset.
        if (element != null && element.getCss() != null) {
            element.getCss().setColor(null);
            element.getCss().setFontSize(14);
            element.getCss().setTextDecoration(null);
            element.getCss().setFontStyle(null);
            element.getCss().setTextAlign(null);
            element.getCss().setFontWeight(null);
            element.getCss().setFontName(null);
            element.getCss().setFontFamily(null);
        }

        // Redraws etContent from the reset css, then lets each panel show the defaults.
        applyTextStyle();

        refreshControlFragments();
    }

    /**
     * 刷新控制组件
     */
    private void refreshControlFragments() {
        for (BaseTextControlFragment controlFragment : controlFragments) {
            // Panels whose views aren't ready yet are skipped; they read the element when their
            // initData runs.
            controlFragment.refreshIfInitialized();
        }

        if (fontFragment != null) {
            // The font panel is told no font is chosen and redraws its list.
            fontFragment.setFontFamily(null);
            fontFragment.refreshAdapter();
        }
    }

    /**
     * 展开或关闭样式面板
     *
     * @param panel 面板
     */
    private void switchPanel(int panel) {
        // Tapping the open panel's button closes it; currentPanel becomes -1 only after 200 ms, so
        // a tap in that window still sees the old panel.
        if (panel == currentPanel) {
            // 关闭样式面板
            vpControl.setVisibility(View.GONE);
            if (panel == 4) {
                onFontPanelClosed();
            }
            UiUtils.postDelayed(() -> currentPanel = -1, 200);
        } else {
            // The font panel opens at once and sets currentPanel immediately; pager pages wait 200
            // ms before showing, and leaving the font panel for a pager page brings the keyboard
            // back first.
            if (panel == 4) {
                // 展开字体容器
                openFontPanel();
                vpControl.setVisibility(View.GONE);
                currentPanel = panel;
            } else {
                // 展开样式面板
                if (currentPanel == 4) {
                    showKeyboard();
                }

                UiUtils.postDelayed(() -> {
                    currentPanel = panel;
                    vpControl.setVisibility(View.VISIBLE);
                    // false jumps to the page without a scroll animation.
                    vpControl.setCurrentItem(currentPanel, false);
                }, 200);
            }
        }

        // Reads currentPanel when it runs rather than the panel argument, so the highlight follows
        // whatever the delayed updates have set; -1 clears every tab.
        UiUtils.postDelayed(() -> updateTabSelection(currentPanel), 200);
    }

    /**
     * 更新Tab选择
     *
     * @param tab tab
     */
    private void updateTabSelection(int tab) {
        tvTextColor.setSelected(tab == 0);
        tvTextSize.setSelected(tab == 1);
        tvTextAlign.setSelected(tab == 2);
        tvTextStyle.setSelected(tab == 3);
        tvFont.setSelected(tab == 4);
    }

    /**
     * 字体面板收起
     */
    private void onFontPanelClosed() {
        showKeyboard();
    }

    /**
     * 打开字体面板
     */
    private void openFontPanel() {
        // The font fragment is built and added once, then reused; only its first creation receives
        // the current family as the "font_family" argument.
        if (fontFragment == null) {
            fontFragment = new FontFragment();
            fontFragment.setOnFontSelectedListener(this);

            // 传入当前字体
            if (element.getCss() != null && element.getCss().getFontFamily() != null) {
                Bundle bundle = new Bundle();
                String fontFamily = element.getCss().getFontFamily();
                bundle.putString("font_family", fontFamily);
                fontFragment.setArguments(bundle);
            }

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, fontFragment)
                    .commit();
        }
        flContainer.setVisibility(View.VISIBLE);
        // When the observer reports the keyboard gone, updateContainerVisibility keeps the
        // container shown because switchPanel has set currentPanel to 4.
        hideKeyboard();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view of this window gives a usable token; ivHideKey is used here.
        inputMethodManager.hideSoftInputFromWindow(ivHideKey.getWindowToken(), 0);
    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests the keyboard without extra options.
        inputMethodManager.showSoftInput(etContent, 0);
    }

    /**
     * 展示放弃对话框
     */
    private void showDiscardDialog() {
        // A dialog that is already showing is not replaced, so repeated back presses don't stack
        // dialogs.
        if (discardDialog == null || !discardDialog.isShowing()) {
            discardDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确认放弃编辑么？")
                    .setPositiveButton("放弃", new EditTextCancelListener(this))
                    .setNegativeButton("取消", null)
                    .create();
            discardDialog.show();
        }
    }

    /**
     * Closes with RESULT_CANCELED and no data, dropping the edits.
     */
    final void onDiscardConfirmed(DialogInterface dialog, int which) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges()) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 检查是否有未保存的修改
     *
     * @return 有修改为true
     */
    private boolean hasUnsavedChanges() {
        // Edits of text, style, font or link all change the serialized element; originalJson is
        // always set by preLoad, so equals never runs on null.
        String json = JsonUtils.toJson(element);
        return !originalJson.equals(json);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Properties may be missing on a received element; creating them here means the typed text
        // is always stored.
        if (element.getProperties() == null) {
            PageItem.Element.PropertiesBean properties = new PageItem.Element.PropertiesBean();
            element.setProperties(properties);
        }

        element.getProperties().setContent(s.toString());
    }

    @Override
    public void onFontSelected(Font font) {
        // Creates css when absent, the path by which a new element first gets one in this class.
        if (element.getCss() == null) {
            PageItem.Element.CssBean css = new PageItem.Element.CssBean();
            element.setCss(css);
        }

        element.getCss().setFontFamily(font.getFontFamily());
        // The display name is kept for the not-downloaded toast in applyTextStyle.
        element.getCss().setFontName(font.getName());

        // 应用字体
        TextStyleHelper.applyTypeface(etContent, element.getCss().getFontWeight(),
                element.getCss().getFontStyle(), element.getCss().getFontFamily());
    }

    /**
     * The pager shows the very fragment objects held in controlFragments, so
     * refreshControlFragments reaches the visible panels.
     */
    static class TextControlPagerAdapter extends FragmentPagerAdapter {
        private List<BaseTextControlFragment> fragments;

        public TextControlPagerAdapter(List<BaseTextControlFragment> fragments, FragmentManager fm) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}

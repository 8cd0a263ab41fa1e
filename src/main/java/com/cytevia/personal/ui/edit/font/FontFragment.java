/*
 * Shows a three-column grid of fonts loaded by FontPresenter, lets the user pick one, and
 * downloads the authorized file when needed. The presenter calls showFonts, which prepends a
 * default entry and builds FontAdapter. A tap on the grid either selects a font whose file is
 * already in the authorized folder or starts a download, asking first on non-Wifi networks. The
 * selected family lives in fontFamily, with null meaning the default font. The click handler, the
 * download callbacks and the adapter all share it, and every row is redrawn after each change.
 */
package com.cytevia.personal.ui.edit.font;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.Font;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.widget.LoadingView;

import java.io.File;
import java.util.List;

public class FontFragment extends BaseFragment implements FontView {

    private FontAdapter adapter;
    @BindView(R.id.rv_font)
    RecyclerView rvFont;
    @BindView(R.id.loading)
    LoadingView loading;
    public interface OnFontSelectedListener {
        /**
         * 选中的字体，默认字体的fontFamily为null
         *
         * @param font 字体
         */
        void onFontSelected(Font font);
    }

    private OnFontSelectedListener fontSelectedListener;
    /**
     * Currently selected family; null selects the default row. It is set from the "font_family"
     * argument, by setFontFamily or by a tap.
     */
    private String fontFamily;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            fontFamily = arguments.getString("font_family");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_font;
    }

    protected FontPresenter newPresenter() {
        return new FontPresenter();
    }

    @Override
    protected void bindListeners() {
        loading.setReloadListener(() -> ((FontPresenter) mPresenter).loadFonts());
        rvFont.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {
                Font oldFont = (Font) adapter.getData().get(position);
                // Tapping the already selected font does nothing; the default row has a null
                // family, so tapping it again still re-selects it and notifies the listener.
                if (oldFont.getFontFamily() != null && oldFont.getFontFamily().equals(fontFamily)) {
                    return;
                }
                // Position 0 is the default entry added in showFonts, which needs no file; any
                // other font is selectable only once its authorized file exists, otherwise the tap
                // goes to the download flow.
                if (position == 0 || FontFileUtils.isFontDownloaded(oldFont.getFontFamily())) {
                    if (position == 0) {
                        fontFamily = null;
                    } else {
                        fontFamily = oldFont.getFontFamily();
                    }
                    if (fontSelectedListener != null) {
                        fontSelectedListener.onFontSelected(oldFont);
                    }
                    // Redraws every row so the previous selection loses its highlight.
                    adapter.notifyDataSetChanged();
                } else {
                    onFontClicked(oldFont);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        rvFont.setLayoutManager(layoutManager);
        ((FontPresenter) mPresenter).loadFonts();
        loading.setLoading();
    }

    @Override
    public void showFonts(List<Font> fonts) {
        // The default entry has only a name and a null family; the passed list itself is changed
        // by inserting it at index 0.
        Font defaultFont = new Font();
        defaultFont.setName("默认字体");
        fonts.add(0, defaultFont);
        adapter = new FontAdapter(fonts);
        View headView = UiUtils.inflate(R.layout.header_font);
        View footView = UiUtils.inflate(R.layout.header_font);
        adapter.addHeaderView(headView);
        adapter.addFooterView(footView);
        rvFont.setAdapter(adapter);
        loading.setLoadSucceed();
    }

    @Override
    public void showLoadFailed() {
        loading.setLoadFail();
    }


    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void onFontClicked(final Font LocalFont) {
        // With no network a toast is shown, on Wifi the download starts at once, and on any other
        // connection the user is asked to confirm first.
        if (NetworkUtils.isNetworkAvailable()) {
            if (NetworkUtils.isWifi()) {
                downloadFont(LocalFont);
            } else {
                new AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage("当前网络非Wifi环境，确认下载字体么?")
                        .setPositiveButton("确认下载", new DownloadConfirmListener(this, LocalFont))
                        .setNegativeButton("取消", null)
                        .show();
            }
        } else {
            UiUtils.postShortToast(R.string.network_unavailable);
        }
    }

    final void onDownloadConfirmed(Font LocalFont, DialogInterface dialog, int which) {
        downloadFont(LocalFont);
    }
    private void downloadFont(final Font font) {
        // Status 1 shows the row's progress bar and hides its download icon; the callbacks later
        // set 3 on success or 2 on failure.
        font.setDownloadStatus(1);
        adapter.notifyDataSetChanged();
        FontFileUtils.downloadAuthFont(font, new ApiFactory.DownloadCallback() {
            @Override
            public void onSuccess(File txtFile) {
                font.setDownloadStatus(3);
                UiUtils.postShortToast("字体 \"" + font.getName() + "\" 下载成功");
                // When the downloaded font is the current selection, for instance one passed in
                // before its file existed, the listener is told again now that the file is usable.
                if (font.getFontFamily() != null && font.getFontFamily().equals(fontFamily) && fontSelectedListener != null) {
                    fontSelectedListener.onFontSelected(font);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {
                font.setDownloadStatus(2);
                UiUtils.postShortToast("字体 \"" + font.getName() + "\" 下载失败，请重试");
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setOnFontSelectedListener(OnFontSelectedListener fontSelectedListener) {
        this.fontSelectedListener = fontSelectedListener;
    }

    class FontAdapter extends CommonAdapter<Font> {

        public FontAdapter(List<Font> data) {
            super(data);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.rv_item_font;
        }

        /**
         * Here the default entry is expected at position 1, one above its index in onItemClick,
         * and it gets no download button, no preview image and a stroked background. The download
         * area shows while the authorized file is missing; inside it, the progress bar and the
         * icon swap on status 1.
         */
        @Override
        protected void convert(BaseViewHolder holder, final Font item, int position) {
            // 是否显示下载
            holder.setVisible(R.id.fl_download_font, !FontFileUtils.isFontDownloaded(item.getFontFamily()) && position != 1);
            holder.setVisible(R.id.pb_download, item.getDownloadStatus() == 1);
            holder.setVisible(R.id.iv_download, position != 1 && item.getDownloadStatus() != 1);
            // 是否被选中
            int bg = fontFamily == null && position == 1 || fontFamily != null && fontFamily.equals(item.getFontFamily()) ? 1 : 0;
            // bg is 1 for the selected row: the default row when fontFamily is null, otherwise the
            // row whose family equals it; the four drawables combine selected or not with default
            // row or not.
            holder.setBackgroundRes(R.id.rl_item, bg != 0 ? (position == 1 ? R.drawable.shape_bg_blue_stroke_2dp : R.drawable.shape_bg_blue)
                    : (position == 1 ? R.drawable.shape_bg_white_grey_stroke : R.drawable.shape_bg_light_grey_font));

            holder.setText(R.id.tv_name, item.getName());
            loadFontTypeface(item, holder);
            holder.loadImage(R.id.iv_font, ServerUrls.resourceHost + item.getTmbPath(), 3);
            holder.setVisible(R.id.iv_font, position != 1);
        }

        private void loadFontTypeface(Font font, final BaseViewHolder holder) {
            // Entries without a family, such as the default one, use the system typeface.
            if (TextUtils.isEmpty(font.getFontFamily())) {
                holder.setTypeface(R.id.tv_name, Typeface.DEFAULT);
            } else {
                final File fontFile = FontFileUtils.getFontFile(font.getFontFamily());
                // A preview file of 50 bytes or less is treated as unusable and fetched again.
                if (fontFile != null && fontFile.length() > 50) {
                    holder.setTypeface(R.id.tv_name, fontFile);
                } else {
                    // A missing or too small preview is downloaded; on success an empty file falls
                    // back to the default typeface, and on failure the name keeps the typeface the
                    // holder already had.
                    FontFileUtils.downloadFont(font, new ApiFactory.DownloadCallback() {
                        @Override
                        public void onSuccess(File file) {
                            if (file != null && file.length() > 0) {
                                holder.setTypeface(R.id.tv_name, file);
                            } else {
                                holder.setTypeface(R.id.tv_name, Typeface.DEFAULT);
                            }
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }
            }
        }
    }
}

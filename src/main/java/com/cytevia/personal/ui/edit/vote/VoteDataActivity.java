/*
 * Shows the results of one vote. It reads a page id from the launching intent and asks
 * VoteDataPresenter to load the data, and on success it draws one row per option with its rank,
 * name, count, percentage bar and an optional image. The manage dialog reports back through three
 * callbacks. Sorting reorders the loaded list in place and undoes the sort from a copy taken at
 * load time. A colour choice swaps the background and the bar drawables. Saving captures the
 * content layout as a PNG once the storage permission is granted. renderItems reads voteData,
 * colorIndex and the list order on every redraw, so showVoteData must run before any callback uses
 * voteData.
 */
package com.cytevia.personal.ui.edit.vote;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ClipDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.VoteData;
import com.cytevia.personal.model.domain.VoteDataItem;
import com.cytevia.personal.utils.FormatUtils;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.PictureUtil;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.widget.LoadingView;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Collections;
import java.util.List;

public class VoteDataActivity extends BaseActivity implements View.OnClickListener, VoteDataManageDialogFragment.VoteDataManageCallback,
        VoteDataView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_manage)
    TextView tvManage;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.ll_items)
    LinearLayout llItems;
    @BindView(R.id.loading)
    LoadingView loading;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.sv_bg)
    ScrollView svBg;

    // 当前颜色样式
    private int colorIndex = 3;
    /**
     * Indexed by colorIndex in step with colors, so both arrays must keep the same length and
     * order. An index outside 0..3 throws ArrayIndexOutOfBoundsException when rendering.
     */
    private int[] progressDrawables = {R.drawable.shape_vote_progress0,
            R.drawable.shape_vote_progress1, R.drawable.shape_vote_progress2,
            R.drawable.shape_vote_progress3};
    private int[] colors = {R.color.vote_color0, R.color.vote_color1, R.color.vote_color2, R.color.vote_color3};
    /**
     * True while rows are shown sorted by vote count, high to low. It is passed to the manage
     * dialog so its sort toggle starts from the current state.
     */
    private boolean sorted;
    private String pageId;
    /**
     * Result of the last successful load. Its list is reordered in place by sorting, so its order
     * follows the sort option.
     */
    private VoteData voteData;
    /**
     * Items in the order they were loaded. They are used to restore that order when sorting is
     * turned off.
     */
    private List<VoteDataItem> originalItems;

    @Override
    protected BasePresenter createPresenter() {
        // Other methods cast mPresenter to VoteDataPresenter, so an override of newPresenter must
        // still return that type.
        return newPresenter();
    }

    @Override
    protected void preLoad() {
        // Passed unchanged to every load and reload call. It is null if the extra is absent.
        pageId = getIntent().getStringExtra("page_id");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_vote_data;
    }

    protected VoteDataPresenter newPresenter() {
        return new VoteDataPresenter();
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(this);
        tvManage.setOnClickListener(this);
        // A retry reuses the same pageId and goes through the same showVoteData or showLoadFail
        // path as the first load.
        loading.setReloadListener(() -> ((VoteDataPresenter) mPresenter).loadVoteData(pageId));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loading.setLoading();
        // Applies the default colour, index 3, before any data arrive, so the background matches
        // the bar colour renderItems will use.
        svBg.setBackgroundResource(colors[colorIndex]);
        llContent.setBackgroundResource(colors[colorIndex]);
        ((VoteDataPresenter) mPresenter).loadVoteData(pageId);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_manage:
                openManageDialog();
                break;
        }
    }

    @Override
    public void showVoteData(VoteData data) {
        loading.setLoadSucceed();
        // The manage button is only made visible here, after a successful load, so the dialog's
        // callbacks find voteData set.
        tvManage.setVisibility(View.VISIBLE);
        this.voteData = data;
        // Round-trips the list through JSON to build a separate list of items. Sorting voteData's
        // list in place then leaves this load-time order intact.
        originalItems = (List) JsonUtils.fromJson(JsonUtils.toJson(data.getList()), new TypeToken<List<VoteDataItem>>() {
        }.getType());
        renderItems();
    }

    @Override
    public void showLoadFail() {
        loading.setLoadFail();
    }

    /**
     * 打开管理对话框，设置按钮回调，传递给dialogfragment
     */
    private void openManageDialog() {
        // The dialog gets the current colour and sort state so it can highlight the colour and
        // label the sort action. It gets this activity as the receiver of its callbacks.
        VoteDataManageDialogFragment fragment = new VoteDataManageDialogFragment();
        fragment.setColorIndex(colorIndex);
        fragment.setSortDescending(sorted);
        fragment.setCallback(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!(fragment instanceof DialogFragment)) {
            fragment.show(fragmentManager, VoteDataManageDialogFragment.TAG);
        } else {
            VdsAgent.showDialogFragment((DialogFragment) fragment, fragmentManager, VoteDataManageDialogFragment.TAG);
        }
    }

    /**
     * 渲染数据列表
     */
    private void renderItems() {
        // Rebuilds the header and every row from scratch. It runs on load and again after each
        // sort or colour change.
        tvTitle.setText(voteData.getObj().getTitle());
        // The date range is only written when both times are positive. Otherwise tvTime keeps
        // whatever text it already had.
        if (voteData.getObj().getBeginTime() > 0 && voteData.getObj().getEndTime() > 0) {
            String dateStr = FormatUtils.formatDotDate(voteData.getObj().getBeginTime()) + " - " + FormatUtils.formatDotDate(voteData.getObj().getEndTime());
            tvTime.setText(dateStr);
        }

        // Clearing the old rows first keeps a re-render from appending a duplicate set.
        llItems.removeAllViews();
        for (int i = 0; i < voteData.getList().size(); i++) {
            View itemView = UiUtils.inflate(R.layout.list_item_vote_data);
            TextView tvSeq = (TextView) itemView.findViewById(R.id.tv_seq);
            TextView tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            TextView tvCount = (TextView) itemView.findViewById(R.id.tv_cnt);
            TextView tvPercent = (TextView) itemView.findViewById(R.id.tv_ratio);
            ImageView ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            ProgressBar pbItem = (ProgressBar) itemView.findViewById(R.id.pb);

            VoteDataItem item = voteData.getList().get(i);
            // The rank is the position in the current list. After a descending sort, 1 is the
            // option with the most votes.
            tvSeq.setText(String.valueOf(i + 1));
            tvDesc.setText(item.getName());
            tvCount.setText(item.getVoteNum() + "");
            tvPercent.setText(item.getPercent() + "%");
            // Type 0 shows no images. Any other type loads the option image from the resource host
            // plus the item's relative path, cropped to 40dp square, with a default placeholder.
            if (voteData.getObj().getType() == 0) {
                ivPic.setVisibility(View.GONE);
            } else {
                ivPic.setVisibility(View.VISIBLE);
                ImageLoader.loadCroppedBitmapPlaceholder(ServerUrls.resourceHost + item.getImgUrl(), ivPic,
                        UiUtils.dpToPx(40), UiUtils.dpToPx(40), 0, R.drawable.ic_vote_default);
            }

            // Each row gets its own ClipDrawable wrapping the current colour's shape, clipped
            // horizontally from the left, so the filled width follows the progress. The percentage
            // is truncated, for example 37.8 becomes 37.
            ClipDrawable progressDrawable = new ClipDrawable(UiUtils.getDrawable(progressDrawables[colorIndex]), Gravity.LEFT, ClipDrawable.HORIZONTAL);
            pbItem.setProgressDrawable(progressDrawable);
            pbItem.setProgress((int) item.getPercent());

            // Every row has the same fixed height of 72dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(72));
            itemView.setLayoutParams(lp);

            llItems.addView(itemView);
        }
    }

    @Override
    public void onSortChanged(boolean sortDesc) {
        // 排序
        sorted = sortDesc;
        // The comparator subtracts counts to order from high to low. For example, counts 5, 12, 8
        // become 12, 8, 5. Collections.sort is stable, so options with equal counts keep their
        // relative order.
        if (sorted) {
            Collections.sort(voteData.getList(), (item1, item2) -> item2.getVoteNum() - item1.getVoteNum());
        } else {
            // Turning sorting off refills voteData's list from originalItems rather than
            // re-sorting. This restores the load order exactly, ties included.
            voteData.getList().clear();
            voteData.getList().addAll(originalItems);
        }
        renderItems();
    }

    @Override
    public void onSaveRequested() {
        // 保存图片
        if (voteData.getList().size() > 60) {
            // Votes with more than 60 options are refused with a toast before any permission
            // check; exactly 60 options is allowed.
            UiUtils.shortToast("只有不超过60个选项的投票才可以保存为图片哦");
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 100 must match the code checked in onRequestPermissionsResult, or a
            // granted permission never leads to the save.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else {
            // showSaveSuccessDialog writes the image first and only then shows its prompt. Both
            // the granted path and the path that already has permission end up there.
            showSaveSuccessDialog();
        }
    }

    @Override
    public void onColorSelected(int index) {
        // 更改背景颜色
        colorIndex = index;
        // The index comes from the dialog's four swatches, 0 to 3. renderItems is needed so the
        // bars pick up the new drawable as well as the background.
        svBg.setBackgroundResource(colors[colorIndex]);
        llContent.setBackgroundResource(colors[colorIndex]);
        renderItems();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // An empty result array, as returned when the request is interrupted, counts as a
            // denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showSaveSuccessDialog();
            } else {
                UiUtils.shortToast("未获取文件读写权限！");
            }
        }
    }

    /**
     * 保存图片成功，弹框提示是否前往查看
     */
    private void showSaveSuccessDialog() {
        // The capture happens when the save is confirmed, so the image shows the current colour
        // and order. The path returned by the save is then handed to the media scanner and to the
        // dialog's view action.
        final String imgPath = PictureUtil.savePngToAlbum(captureView(llContent));
        // 把文件插入到系统图库
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imgPath)));
        // The positive button gets this activity and the saved path through VoteDataClickListener.
        // The negative button just closes the prompt.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage("保存成功是否前往查看?")
                .setPositiveButton("确定", new VoteDataClickListener(this, imgPath))
                .setNegativeButton("取消", null);
        if (!(builder instanceof AlertDialog.Builder)) {
            builder.show();
        } else {
            VdsAgent.showAlertDialogBuilder((AlertDialog.Builder) builder);
        }
    }

    final void openImage(String imgPath, DialogInterface dialog, int which) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("file://" + imgPath);
        i.setDataAndType(uri, "image/*");
        startActivity(i);
    }

    /**
     * 截图
     *
     * @param view view
     * @return bitmap
     */

    private Bitmap captureView(View view) {
        // The bitmap matches the view's current laid-out size at 4 bytes per pixel; for example,
        // 1080 by 3000 pixels takes about 13 MB. Bitmap.createBitmap throws
        // IllegalArgumentException if either size is zero, as it is before layout.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}

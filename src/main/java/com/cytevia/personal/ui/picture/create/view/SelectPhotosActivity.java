/*
 * Lets the user pick photos from storage in a grid and passes their paths on: back to the calling
 * screen in edit mode, or forward to EditActivity when creating. initData reads the launch extras,
 * sets the selection limit and checks storage permission. The presenter's loadPhotos runs either
 * at once or from onRequestPermissionsResult once access is granted. showPhotos, the view
 * callback, builds the PhotoGridAdapter whose selection onClick later reads, so the create button
 * does nothing until a non-empty photo list has arrived.
 */
package com.cytevia.personal.ui.picture.create.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Photo;
import com.cytevia.personal.ui.edit.EditActivity;
import com.cytevia.personal.ui.picture.adapter.PhotoGridAdapter;
import com.cytevia.personal.ui.picture.create.presenter.SelectPhotosPresenter;
import com.cytevia.personal.utils.ToastUtils;

import java.util.ArrayList;

public class SelectPhotosActivity extends BaseActivity implements SelectPhotosView {
    public static final String simpleName = SelectPhotosActivity.class.getSimpleName();
    @BindView(R.id.select_photos_grid)
    GridView photosGridView;
    @BindView(R.id.select_no_photo)
    TextView noPhotoView;
    @BindView(R.id.select_hint_number)
    TextView hintText;
    @BindView(R.id.select_number_hint)
    TextView numText;
    @BindView(R.id.select_create)
    RelativeLayout createBtn;
    @BindView(R.id.create_hint)
    TextView createHintText;
    private PhotoGridAdapter photoAdapter;
    /**
     * The same list object is given to the adapter, and showPhotos clears and refills it.
     */
    private ArrayList<Photo> photos = new ArrayList<Photo>();
    private boolean isEditMode; // 是否是在编辑状态下进入此界面
    private int picListSize;    // 编辑状态下当前图片总数
    private int addPosition;    // 编辑状态下插入的位置
    /**
     * Set in initData to 20 when creating, or to 50 minus picListSize when editing; for example,
     * 12 existing pictures leave room for 38 more.
     */
    private int maxSelectCount; // 最大可选择的照片数
    private String themeId;

    protected SelectPhotosPresenter newPresenter() {
        return new SelectPhotosPresenter();
    }

    @Override
    public void showPhotos(ArrayList<Photo> photos) {
        // The list is cleared first so a repeated call replaces the photos rather than adding to
        // them. An empty result hides the grid and shows the no-photo view without building an
        // adapter.
        this.photos.clear();
        if (photos.size() == 0) {
            photosGridView.setVisibility(View.GONE);
            noPhotoView.setVisibility(View.VISIBLE);
        } else {
            photosGridView.setVisibility(View.VISIBLE);
            noPhotoView.setVisibility(View.GONE);
            this.photos.addAll(photos);
            // A new adapter is built on every non-empty call with the current limit and edit flag,
            // so maxSelectCount must already have been set by initData.
            photoAdapter = new PhotoGridAdapter(mContext, this.photos, maxSelectCount, hintText, numText, isEditMode);
            photosGridView.setAdapter(photoAdapter);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_select_photos;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Missing extras fall back to create mode, zero existing pictures, insert position 0 and a
        // null theme id.
        isEditMode = getIntent().getBooleanExtra("editInto", false);
        picListSize = getIntent().getIntExtra("picListSize", 0);
        addPosition = getIntent().getIntExtra("addPosition", 0);
        themeId = getIntent().getStringExtra("theme_id");
        if (isEditMode) {
            maxSelectCount = 50 - picListSize;
            createHintText.setText("添加完成");
        } else {
            maxSelectCount = 20;
            createHintText.setText("开始创建");
        }
        hintText.setText(mContext.getResources().getString(R.string.select_photos_hint,
                maxSelectCount));

        // A value of 0 is PackageManager.PERMISSION_GRANTED. Any other value requests storage
        // access with request code 100, which onRequestPermissionsResult matches before loading.
        int flag = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (flag != 0) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    100);
        } else {
            ((SelectPhotosPresenter) mPresenter).loadPhotos(mContext);
        }
    }

    @Override
    protected void setListener() {

    }

    @OnClick({R.id.select_create})
    public void onClick(View v) {
        // Ignores a tap that ToastUtils.isFastClick reports as coming too soon after the previous
        // one.
        if (ToastUtils.isFastClick() == true) {
            return;
        }
        switch (v.getId()) {
            case R.id.select_create:
                // This is null until showPhotos has built an adapter, so taps made before a
                // non-empty load are ignored.
                if (photoAdapter != null) {
                    ArrayList<String> selectedPhotos = new ArrayList<String>();
                    for (Photo photo : photoAdapter.getSelectedPhotos()) {
                        selectedPhotos.add(photo.getPath());
                    }
                    // In edit mode the paths, even an empty list, go back to the caller with the
                    // insert position under result code 1022, and then the screen closes.
                    if (isEditMode) {
                        Intent intent = new Intent();
                        intent.putExtra("addPosition", addPosition);
                        intent.putStringArrayListExtra("addSelectedPhotos", selectedPhotos);
                        setResult(1022, intent);
                        finish();
                    } else {
                        // Creating needs at least one selected photo; otherwise a toast is shown
                        // and the screen stays open.
                        if (photoAdapter.getSelectedPhotos().size() == 0) {
                            ToastUtils.showToastById(R.string.please_select_photo);
                            return;
                        }
                        // Records a statistics event, then opens EditActivity with the selected
                        // paths and the theme id, and finishes this screen.
                        StatService.onEvent(mContext, "2", "eventLabel", 1);
                        Intent intent = new Intent(mContext, EditActivity.class);
                        intent.putStringArrayListExtra("SelectedPhotos", selectedPhotos);
                        intent.putExtra("theme_id", themeId);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only the request made in initData. A grantResults[0] of 0 means granted; a
        // denial only shows a toast, so no photos are loaded.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == 0) { //有文件读取权限
                ((SelectPhotosPresenter) mPresenter).loadPhotos(mContext);
            } else {
                ToastUtils.showToast("未获取文件读取权限！");
            }
        }
    }
}

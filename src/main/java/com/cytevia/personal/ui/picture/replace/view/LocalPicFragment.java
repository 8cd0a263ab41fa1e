/*
 * Lists device photos in a grid, with a camera cell in the first position, and returns the picked
 * or newly taken photo's path to the calling activity before finishing it. initData loads photos
 * through LocalPicPresenter once the storage permission is held, or asks for it and loads after it
 * is granted. loadPhotos rebuilds the list with a placeholder first and redraws the grid. The
 * camera output uri lives in a field that is saved and restored, so the path is still there when
 * the camera result arrives.
 */
package com.cytevia.personal.ui.picture.replace.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Photo;
import com.cytevia.personal.ui.picture.adapter.PhotoSelectAdapter;
import com.cytevia.personal.ui.picture.preview.view.PreviewPictureFragment;
import com.cytevia.personal.ui.picture.replace.presenter.LocalPicPresenter;
import com.cytevia.personal.utils.ClickUtils;
import com.cytevia.personal.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片列表
 */
public class LocalPicFragment extends BaseFragment implements PreviewPictureFragment.PhotoPreviewCallback, LocalPicView {

    /**
     * Class simple name, for use as a log or fragment tag.
     */
    public static final String TAG = LocalPicFragment.class.getSimpleName();
    @BindView(R.id.local_grid)
    GridView mLocalPicture;

    /**
     * After loadPhotos, index 0 holds a blank placeholder for the camera cell and device photos
     * start at index 1.
     */
    private ArrayList<Photo> photos = new ArrayList<Photo>();

    private PhotoSelectAdapter photoAdapter;

    /**
     * File the camera writes its picture to; it is kept in instance state because the activity may
     * be recreated while the camera app is open.
     */
    private Uri imageUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * The result code depends on the caller's intent flags: settingActivityInto gives 1202,
     * otherwise shareActivityInto gives 1302, otherwise 1002, and settingActivityInto wins when
     * both are set.
     */
    private void setResultAndFinish(String picUrl) {
        Intent data = new Intent();
        data.putExtra("picUrl", picUrl);
        data.putExtra("picPosition", getActivity().getIntent().getIntExtra("picPosition", -1));
        if (getActivity().getIntent().getBooleanExtra("settingActivityInto", false)) {
            getActivity().setResult(1202, data);
        } else if (getActivity().getIntent().getBooleanExtra("shareActivityInto", false)) {
            getActivity().setResult(1302, data);
        } else {
            getActivity().setResult(1002, data);
        }
        getActivity().finish();
    }

    @Override
    public void onPositionChanged(int position) {
        mLocalPicture.smoothScrollToPosition(position);
    }


    /**
     * Called from the preview dialog, and applies the same result-code choice as
     * setResultAndFinish.
     */
    @Override
    public void onPhotoConfirmed(String picUrl) {
        Intent data = new Intent();
        data.putExtra("picUrl", picUrl);
        data.putExtra("picPosition", getActivity().getIntent().getIntExtra("picPosition", -1));
        if (getActivity().getIntent().getBooleanExtra("settingActivityInto", false)) {
            getActivity().setResult(1202, data);
        } else if (getActivity().getIntent().getBooleanExtra("shareActivityInto", false)) {
            getActivity().setResult(1302, data);
        } else {
            getActivity().setResult(1002, data);
        }
        getActivity().finish();
    }

    public void showPhotoGrid(ArrayList<Photo> photos) {
        // The adapter is created once over the list passed in; later calls only redraw, which
        // works because loadPhotos always mutates this.photos in place.
        if (photoAdapter == null) {
            photoAdapter = new PhotoSelectAdapter(getActivity(), R.layout.select_picture_grid_item, photos, getFragmentManager(), this,true,true,true);
            mLocalPicture.setAdapter(photoAdapter);
        } else {
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadPhotos(List<Photo> photos) {
        this.photos.clear();
        // The placeholder is added even when there are no photos, so the camera cell always
        // appears; 3 device photos give a list of size 4.
        Photo photo=new Photo();
        this.photos.add(0, photo);
        if (photos.size() == 0) {
            ToastUtils.show(getActivity().getResources().getString(R.string.no_photo));
        } else {
            this.photos.addAll(photos);
        }

        // 刷新适配器
        showPhotoGrid(this.photos);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_picture;
    }


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initView() {
        mLocalPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {//拍照
                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imageUri = ClickUtils.getOutputMediaFileUri(1);//拍照获得图片需要指定路径，否则只会返回一个缩略图数据
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // Request code 102 is the one onActivityResult checks for.
                    startActivityForResult(intentCamera, 102);
                } else {
                    // Positions include the placeholder, so position 1 is the first device photo.
                    setResultAndFinish(photos.get(position).getPath());
                }
            }
        });
    }

    @Override
    protected void initData() {
        // 0 is PERMISSION_GRANTED; without the permission, loading waits for
        // onRequestPermissionsResult with request code 100.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else {
            ((LocalPicPresenter) presenter).loadLocalPhotos(getContext());
        }
    }

    protected LocalPicPresenter newPresenter() {
        return new LocalPicPresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the camera request returns the path; a cancelled capture
        // leaves the fragment open.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            setResultAndFinish(imageUri.getPath());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // An empty result array, as from an interrupted request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ((LocalPicPresenter) presenter).loadLocalPhotos(getContext());
            } else {
                ToastUtils.showMessage("未获取文件读取权限！");
            }
        }
    }

}

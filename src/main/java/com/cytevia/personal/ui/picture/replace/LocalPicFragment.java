/*
 * Shows the device's photos in a grid and returns the one the user picks as the hosting activity's
 * result. loadData checks storage permission first. With the permission, the presenter reads the
 * media store and calls back onPhotosLoaded, which refills pictures and shows them through a
 * single PreviewPictureAdapter. A grid tap, a choice in the preview, and a camera result with
 * request code 102 all go through returnPicture. That method finishes the activity with the path
 * and the caller's pic_position.
 */
package com.cytevia.personal.ui.picture.replace;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.cytevia.personal.PreviewPictureAdapter;
import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Photo;
import com.cytevia.personal.ui.picture.preview.PreviewPictureFragment;
import com.cytevia.personal.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
* 本地图片
*/
public class LocalPicFragment extends BaseFragment implements
        PreviewPictureFragment.PictureSelectListener,LocalPicView {

    public static final String TAG = LocalPicFragment.class.getSimpleName();
    @BindView(R.id.local_grid) GridView mLocalPicture;
    /**
     * The adapter is built over this same list, so later loads change it in place and only notify
     * the adapter.
     */
    private ArrayList<Photo> pictures = new ArrayList<>();;
    private PreviewPictureAdapter picAdapter;
    private Uri cameraUri;

    @Override protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_local_picture;
    }

    protected LocalPicPresenter newPresenter() {
        return new LocalPicPresenter();
    }

    /**
     * Request code 100 links this prompt to its branch in onRequestPermissionsResult, which loads
     * the photos once the permission is granted.
     */
    @Override protected void loadData() {
        boolean hasPermission = (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if(!hasPermission){
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
        }else{
            ((LocalPicPresenter) mPresenter).loadPhotos(getContext());
        }
    }

    @Override protected void initListener() {
        mLocalPicture.setOnItemClickListener(new LocalPicClickListener(this));
    }

    /**
     * The position indexes pictures, the list the adapter shows, so the two must stay in step.
     */
    final void onPhotoClick(AdapterView parent, View view, int position, long id){
        returnPicture(pictures.get(position).getPath());
    }

    /**
     * Finishes with result code 118 and an empty intent, so the caller can tell this apart from a
     * RESULT_OK pick by the code alone.
     */
    private void returnEmptyResult() {
        Intent intent = new Intent();
        activity.setResult(118, intent);
        activity.finish();
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 100){
            // An empty grantResults array means the prompt was cancelled, and it is handled like a
            // denial.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                ((LocalPicPresenter) mPresenter).loadPhotos(getContext());
            }else{
                UiUtils.postShortToast("未获取文件读取权限！");
            }
        }else if(requestCode == 200){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                returnEmptyResult();
            }else{
                UiUtils.postShortToast("未获取拍照权限！");
            }
        }
    }

    /**
     * An empty result leaves the grid cleared and shows a toast. Either way showPhotos runs, so
     * the adapter shows the cleared or refilled list.
     */
    @Override public void onPhotosLoaded(List<Photo> paths) {
        pictures.clear();
        if(paths.size() == 0){
            UiUtils.postLongToast(getActivity().getResources().getString(R.string.no_photo));
        }else{
            pictures.addAll(paths);
        }
        showPhotos(pictures);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            returnPicture(cameraUri.getPath());
        }
    }

    public void showPhotos(ArrayList<Photo> pictures) {
        // The first call builds the adapter over the list passed in. Later calls assume that same
        // list was changed and only notify the adapter.
        if (picAdapter == null) {
            picAdapter = new PreviewPictureAdapter(getActivity(), R.layout.select_picture_grid_item,
                    pictures, getFragmentManager(), this, false,true,true);
            mLocalPicture.setAdapter(picAdapter);
        } else {
            picAdapter.notifyDataSetChanged();
        }
    }

    private void returnPicture(String path){
        Intent intent = new Intent();
        intent.putExtra("pic_url", path);
        // Echoes the caller's pic_position, or -1 when it was not given, so the caller knows which
        // slot the picture belongs to.
        intent.putExtra("pic_position",
                getActivity().getIntent().getIntExtra("pic_position", -1));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onPictureChosen(final String s) {
        returnPicture(s);
    }

    @Override
    public void onPageChanged(int position) {
        // Keeps the grid scrolled to whichever picture the preview is showing.
        mLocalPicture.smoothScrollToPosition(position);
    }


}

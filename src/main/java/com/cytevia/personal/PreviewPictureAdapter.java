/*
 * Grid adapter for Photo items that sizes each cell to a quarter of the screen width and loads
 * either a local file or a server thumbnail into it. When isLocal and showCamera are both set,
 * slot 0 is drawn as a camera tile with no check box. Tapping a cell's check box calls
 * showPreview, which opens PreviewPictureFragment on a copy of the list. When showCamera is set,
 * that copy drops slot 0 and the position shifts down by one, so the fragment sees only the photos
 * after it.
 */
package com.cytevia.personal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.model.domain.Photo;
import com.cytevia.personal.ui.picture.preview.PreviewPictureFragment;
import com.cytevia.personal.utils.DensityUtils;
import com.cytevia.personal.widget.RecyclerImageView;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;

/**
 * GridView适配器
 */
public class PreviewPictureAdapter extends ArrayAdapter {
    public static final String TAG = PreviewPictureAdapter.class.getSimpleName();
    private Context context;
    private boolean showCamera;
    private boolean showCheckBox;
    private boolean isLocal;
    /**
     * The same list is passed to the ArrayAdapter superclass; getCount and getView read it
     * directly.
     */
    private ArrayList<Photo> photos;
    private int screenWidth;
    /**
     * Cell edge in pixels, computed once in the constructor and applied to every newly inflated
     * cell.
     */
    private int itemSize;
    private PreviewPictureFragment.PictureSelectListener listener;
    private FragmentManager fragmentManager;

    public PreviewPictureAdapter(Context context, int resource, ArrayList<Photo> photos,
                                 FragmentManager fragmentManager, PreviewPictureFragment.PictureSelectListener listener, boolean showCamera,
                                 boolean showCheckBox, boolean isLocal) {
        super(context, resource, photos);
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
        this.showCamera = showCamera;
        this.showCheckBox = showCheckBox;
        this.photos = photos;
        this.isLocal = isLocal;
        // context must be an Activity, because initItemSize casts it to read the window's display
        // metrics.
        initItemSize();
    }

    /**
     * 初始化GridView的Item大小
     */
    private void initItemSize() {
        // 屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, if dip2px yields 24 px for 8 dp and 12 px for 4 dp, a 1080 px screen gives
        // (1080 - 24 - 12 * 3) / 4 = 255 px per cell; integer division drops any remainder.
        screenWidth = dm.widthPixels;

        // 子item的宽(屏幕 - padding * 2 - horizontalSpace * 3) / 4
        itemSize = (screenWidth - DensityUtils.dip2px(context, 8) - DensityUtils.dip2px(context, 4) * 3) / 4;
    }

    @Override
    public int getCount() {
        // The camera tile counts as an item, since getView draws it from position 0 of photos
        // itself.
        return photos.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever the list shifts.
        return position;
    }

    static class ViewHolder {
        // 图片
        RecyclerImageView image;
        // "已选中"标志
        ImageView checkBox;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh view is inflated and given the square layout params; a recycled view gets
        // its holder back from the tag, so findViewById runs once per cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_picture_grid_item, parent, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            viewHolder = new ViewHolder();
            viewHolder.image = (RecyclerImageView) convertView.findViewById(R.id.tb);
            viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.img_preview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Returns the bare cell when there is no data, rather than indexing into an empty list.
        if (photos.size() <= 0) {
            return convertView;
        }
        Photo photo = photos.get(position);
        // The server thumbnail URL is built for every item but is only used when isLocal is false.
        String realUrl = ServerUrls.resourceHost + photo.getTmbPath();
        if (isLocal) {
            // 图片路径
            String path = photo.getPath();
            // 拍摄图片
            if (position == 0 && showCamera) {
                // Camera tile: the icon is centred on white, and the check box is hidden so this
                // slot cannot open a preview.
                viewHolder.image.setScaleType(ImageView.ScaleType.CENTER);
                viewHolder.image.setBackgroundColor(Color.WHITE);
                viewHolder.image.setImageResource(R.drawable.ic_camera);
                viewHolder.checkBox.setVisibility(View.GONE);
            } else {
                // Visibility is set again here because a recycled view may last have shown the
                // camera tile, with its check box gone.
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                // 异步加载图片
                ImageLoader.loadResized(path, viewHolder.image, 0.0F, 100, 100);
            }
        } else {
            // Remote images always get a visible check box unless showCheckBox hides it below.
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            ImageLoader.loadDimens(realUrl, R.dimen.grid_item_local_pic_width, R.dimen.grid_item_local_pic_height, viewHolder.image);
        }

        // 显示选择框
        if (!showCheckBox) {
            // Applied last so it overrides the visibility chosen in every branch above.
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        // The preview opens from the check box, not the image.
        viewHolder.checkBox.setOnClickListener(new PictureClickListener(this, position));

        return convertView;
    }

    /**
     * 预览图片
     *
     * @param position 预览当前位置的图片
     */
    final void showPreview(int position, View view) {
        try {
            // Works on a copy so that removing the camera slot leaves the adapter's own list
            // untouched.
            ArrayList<Photo> tempList = new ArrayList<>();
            tempList.addAll(photos);
            // For example, with the camera at index 0, tapping index 3 previews tempList index 2,
            // which is the same photo.
            if (showCamera) {
                tempList.remove(0);
                position--;
            }
            PreviewPictureFragment newFragment = PreviewPictureFragment.newInstance(position, tempList, -100, listener);
            FragmentManager manager = this.fragmentManager;
            String tag = TAG;
            // The fragment is shown directly or through VdsAgent.showDialogFragment, depending on
            // whether it is a DialogFragment; either way it is added under TAG.
            if (!(newFragment instanceof DialogFragment)) {
                newFragment.show(manager, tag);
            } else {
                VdsAgent.showDialogFragment((DialogFragment) newFragment, manager, tag);
            }
        } catch (Exception e) {
            // Any failure while building or showing the preview is only logged, and the tap then
            // has no visible effect.
            LogUtils.e(e);
        }
    }

}

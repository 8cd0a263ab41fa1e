/*
 * Grid adapter for picking photos, with numbered selection and a cap on further picks. Tapping a
 * cell's image opens PreviewPhotosFragment through showPreview. Tapping its selected flag goes
 * through onItemSelectClick, which calls selectPhoto or deselectPhoto and then redraws the grid.
 * These calls share selectedPhotos, each photo's seq (its 1-based pick order, or 0 when not
 * picked) and remaining, which drops by one per pick and rises by one per removal. getView
 * refreshes the hint and count text views from that state on every bind.
 */
package com.cytevia.personal;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytevia.personal.model.domain.Photo;
import com.cytevia.personal.ui.picture.create.PreviewPhotosFragment;
import com.cytevia.personal.ui.picture.create.SelectPhotosActivity;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.DensityUtils;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.widget.RecyclerImageView;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;

/**
 * GridView适配器
 */
public class SelectPhotosAdapter extends BaseAdapter {
    /**
     * This holds PreviewPictureAdapter's simple name, so both adapters show their fragments under
     * the same tag.
     */
    public static final String TAG = PreviewPictureAdapter.class.getSimpleName();
    private Context context;
    private SelectPhotosActivity activity;
    /**
     * setPhotos swaps in an empty list for null or empty input.
     */
    private ArrayList<Photo> photos = new ArrayList<>();
    /**
     * List order is pick order, and each photo's seq is its index here plus one.
     */
    private ArrayList<Photo> selectedPhotos = new ArrayList<Photo>();
    private int screenWidth;
    private int itemSize;
    /**
     * How many more photos may be picked; selectPhoto refuses once this reaches 0.
     */
    private int remaining;
    private TextView hintView;
    private TextView selectedCountView;
    private boolean multiSelect;
    private FragmentManager fragmentManager;

    public SelectPhotosAdapter(Context context, SelectPhotosActivity activity,
                               ArrayList<Photo> photos, int remaining, TextView hintView, TextView selectedCountView, boolean multiSelect, FragmentManager fragmentManager) {
        this.context = context;
        this.activity = activity;
        this.photos = photos;
        this.remaining = remaining;
        this.hintView = hintView;
        this.selectedCountView = selectedCountView;
        this.multiSelect = multiSelect;
        this.fragmentManager = fragmentManager;
        initItemSize();
    }

    /**
     * 设置数据源
     */
    public void setPhotos(ArrayList<Photo> photos) {
        // Null and empty input are treated alike; the grid is not redrawn here, so
        // notifyDataSetChanged is needed afterwards.
        if (CommonUtils.isEmpty(photos)) {
            this.photos = new ArrayList<>();
        } else {
            this.photos = photos;
        }
    }

    /**
     * 返回被选中的图片
     */
    public ArrayList<Photo> getSelectedPhotos() {
        // Returns the live list rather than a copy, so later picks and removals show up in it.
        return selectedPhotos;
    }

    /**
     * 初始化GridView的Item大小
     */
    private void initItemSize() {
        // 屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Same sizing as in PreviewPictureAdapter: four cells and three 4 dp gaps fit in the
        // screen width minus 8 dp.
        screenWidth = dm.widthPixels;

        // 子item的宽(屏幕 - padding * 2 - horizontalSpace * 3) / 4
        itemSize = (screenWidth - DensityUtils.dip2px(context, 8) - DensityUtils.dip2px(context, 4) * 3) / 4;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    public Photo getPhoto(int position) {
        return photos.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        // 图片
        RecyclerImageView image;
        // "已选中"标志
        View selectedFlag;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params are set by hand to an itemSize
            // square.
            convertView = LayoutInflater.from(context).inflate(R.layout.select_photos_grid_item, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            viewHolder = new ViewHolder();
            viewHolder.image = (RecyclerImageView) convertView.findViewById(R.id.photo_img);
            viewHolder.selectedFlag = convertView.findViewById(R.id.selected_flag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (photos.size() <= 0) {
            return convertView;
        }
        // Both listeners are rebuilt on each bind so that a recycled cell never acts on the photo
        // it showed before.
        final Photo photo = photos.get(position);
        // 图片路径
        final String path = photo.getPath();

        // 点击进入大图浏览图片
        viewHolder.image.setOnClickListener(new PhotoClickListener(this, position));
        // 点击已选中标志
        viewHolder.selectedFlag.setOnClickListener(new SelectClickListener(this, photo));

        // 异步加载图片
        ImageLoader.loadResized(path, viewHolder.image, 0.0F, 200, 200);

        // 该图片已被选中
        if (photo.getSeq() > 0) {
            // The flag's selected state follows seq, so a reused cell shows the current photo's
            // state.
            viewHolder.selectedFlag.setSelected(true);
        } else {
            viewHolder.selectedFlag.setSelected(false);
        }

        //剩余数量
        hintView.setText(context.getResources().getString(R.string.select_photos_hint,remaining));
        // 选中数量
        selectedCountView.setText(selectedPhotos.size() + "");

        // The hint and count views were just rewritten, which is how they follow picks once
        // notifyDataSetChanged redraws the grid.
        return convertView;
    }

    /**
     * 预览图片
     *
     * @param position 预览当前位置的图片
     */
    final void showPreview(int position, View view) {
        // Unlike PreviewPictureAdapter, the full list is passed with no slot removed, together
        // with this adapter and the activity.
        PreviewPhotosFragment newFragment = PreviewPhotosFragment.newInstance(position, photos, this, -100, activity);
        FragmentManager manager = this.fragmentManager;
        String tag = TAG;
        if (!(newFragment instanceof DialogFragment)) {
            newFragment.show(manager, tag);
        } else {
            VdsAgent.showDialogFragment((DialogFragment) newFragment, manager, tag);
        }
    }

    /**
     * 点击已选中标志
     */
    final void onItemSelectClick(Photo photo, View view) {
        // 如果该图片已被选中
        if (photo.getSeq() > 0) {
            // For example, with A at seq 1, B at 2 and C at 3, tapping B's flag deselects B; A
            // stays 1 and C becomes 2.
            deselectPhoto(photo);
        } else {
            selectPhoto(photo);
        }

        // The whole grid is redrawn because a removal can renumber other photos and change both
        // counters.
        notifyDataSetChanged();
    }

    /**
     * 选择一张图片
     */
    public void selectPhoto(Photo photo) {
        // At 0 the pick is refused with a toast and nothing changes.
        if (remaining == 0) {
            UiUtils.postShortToast("哎呦喂，添加的太多了，单个作品最多支持50张图片哦！");
            return;
        }
        // 选中标志
        selectedPhotos.add(photo);
        // 选中序号
        photo.setSeq(selectedPhotos.size());
        // For example, with 2 already picked and remaining at 3, a new pick gets seq 3 and
        // remaining drops to 2.
        remaining--;
    }

    /**
     * 取消选中一张图片
     */
    public void deselectPhoto(Photo photo) {
        // 取消选中标志
        photo.setSeq(0);
        // List.remove(Object) drops the first element equal to photo.
        selectedPhotos.remove(photo);
        // 剩余可选数量
        remaining++;

        // 重新排列所有选中图片的选中序号
        for (int i = 0; i < selectedPhotos.size(); i++) {
            // Renumbering keeps seq values running from 1 without gaps, in list order.
            selectedPhotos.get(i).setSeq(i + 1);
        }
    }

    /**
     * 获取剩余可选择的图片数量
     */
    public int getRemaining() {
        return remaining;
    }

}

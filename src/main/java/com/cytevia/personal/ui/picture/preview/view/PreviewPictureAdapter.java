/*
 * Supplies one pager page per photo. Each page inflates the preview item layout and loads the
 * photo into its image view, and the page count follows the list size. The list is the caller's
 * own, so photos the caller appends show up after notifyDataSetChanged.
 */
package com.cytevia.personal.ui.picture.preview.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytevia.personal.R;
import com.cytevia.personal.app.AppConfig2;
import com.cytevia.personal.model.domain.Photo;
import com.cytevia.personal.utils.image.ImageLoader;

import java.util.LinkedList;
import java.util.List;

/**
 * 照片预览适配器
 */
public class PreviewPictureAdapter extends PagerAdapter {

    private Context context;
    private List<Photo> photos = new LinkedList<Photo>();

    public PreviewPictureAdapter(Context context, List<Photo> photos) {
        this.context = context;
        // Keeps the caller's list reference in place of the empty default list.
        this.photos = photos;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the page view itself, so comparing
        // identity is enough to match them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.preview_picture_item, null);
        ImageView previewImage = (ImageView) view
                .findViewById(R.id.preview_pic_item);
        String imagePath = photos.get(position).getPath();
        // Paths starting with "/" are loaded as local files. Any other path gets
        // AppConfig2.IMAGE_SERVER put in front, so "a/b.jpg" becomes IMAGE_SERVER + "a/b.jpg".
        if (imagePath.startsWith("/")) {
            ImageLoader.loadImage(imagePath, previewImage);
        } else {
            ImageLoader.loadImage(AppConfig2.IMAGE_SERVER + imagePath, previewImage);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return photos.size();
    }
}

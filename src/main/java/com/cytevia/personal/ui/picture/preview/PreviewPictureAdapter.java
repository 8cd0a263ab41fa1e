/*
 * Pages a list of photos in a ViewPager, with one inflated image view per page. Each page loads
 * its image from the photo's path, falling back to the authed path when the path is empty. The
 * page view itself is the key the pager tracks.
 */
package com.cytevia.personal.ui.picture.preview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytevia.personal.R;
import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.model.domain.Photo;

import java.util.ArrayList;
import java.util.List;

public class PreviewPictureAdapter extends PagerAdapter {
    private Context context;
    private List<Photo> photos = new ArrayList<>();

    public PreviewPictureAdapter(Context context, List<Photo> photos) {
        this.context = context;
        this.photos = photos;
    }

    /**
     * There is one page per photo, and the list is held by reference, so code that grows the list
     * must notify the pager.
     */
    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.preview_picture_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.preview_pic_item);
        // Example: path "a/b.jpg" is loaded from ServerUrls.resourceHost + "a/b.jpg", while
        // "/sdcard/x.jpg" is loaded from the file.
        String path = photos.get(position).getPath();
        if(TextUtils.isEmpty(path)){
            path = photos.get(position).getAuthedPath();
        }
        // Remote paths are relative to the resource host, local ones start with "/"
        if(path!=null && !path.startsWith("/")){
            ImageLoader.loadFitCenter(ServerUrls.resourceHost+path,imageView);
        }else {
            ImageLoader.loadFromFile(path, imageView);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}

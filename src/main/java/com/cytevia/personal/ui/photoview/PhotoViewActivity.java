package com.cytevia.personal.ui.photoview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.PictureUtil;
import com.cytevia.personal.utils.UiUtils;

import java.io.File;

/**
 * 图片浏览：页面脚本 previewPhoto(pos, src[]) 打开，左右滑动查看，显示序号，可保存当前图片到相册
 */
public class PhotoViewActivity extends BaseActivity<BasePresenter> {

    @BindView(R.id.tv_seq)
    TextView tvSeq;
    @BindView(R.id.vp_photo)
    ViewPager vpPhoto;
    private String[] photoUrls;

    @Override
    protected int getRootView() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing array becomes empty, so the pager, the sequence label and save all cope with
        // zero photos.
        photoUrls = getIntent().getStringArrayExtra("photo_url");
        if (photoUrls == null) {
            photoUrls = new String[0];
        }
        // ViewPager clamps an out-of-range index, so the label reads back the current item instead
        // of using index.
        int index = getIntent().getIntExtra("photo_index", 0);
        vpPhoto.setAdapter(new PhotoPagerAdapter());
        vpPhoto.setCurrentItem(index, false);
        showSeq(vpPhoto.getCurrentItem());
    }

    @Override
    protected void setListener() {
        vpPhoto.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSeq(position);
            }
        });
    }

    private void showSeq(int position) {
        // The label is 1-based: position 0 of 5 reads "1/5". It is empty when there are no photos.
        tvSeq.setText(photoUrls.length == 0 ? "" : (position + 1) + "/" + photoUrls.length);
    }

    /**
     * 保存当前图片到相册
     */
    void save() {
        // With no photos there is nothing to index, so save does nothing.
        if (photoUrls.length == 0) {
            return;
        }
        ImageLoader.downloadFile(photoUrls[vpPhoto.getCurrentItem()], (file, url) -> {
            // The media scanner is pointed at the copied file's path, not at the downloaded file.
            String path = PictureUtil.copyImageToCache(file, url);
            // 通知相册刷新
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
            UiUtils.postShortToast(R.string.photo_saved);
        });
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photoUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page view is built fresh each time and removed in destroyItem, so no page view is
            // reused.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader.loadFitCenter(photoUrls[position], imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

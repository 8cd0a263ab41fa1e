/*
 * Lets the user pick an audio track from three pager tabs (local, library and a list fragment)
 * that share one AudioPlayer through the AudioPlayListener play/stop callbacks. The current music
 * URL and name come in as intent extras in preLoad and are handed to every fragment as arguments.
 * A pick arrives as an AudioUseEvent on EventBus: a null URL or one not starting with "/" is
 * returned at once with result code 116, while a path starting with "/" first goes to
 * CropAudioActivity (request 115), whose RESULT_OK reply is returned the same way. Deleting the
 * current music finishes with result code 117. selectTab keeps the header and pager in step from
 * both clicks and swipes.
 */
package com.cytevia.personal.ui.audio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.AudioUseEvent;
import com.cytevia.personal.MusicSelectEvent;
import com.cytevia.personal.R;
import com.cytevia.personal.StatusBarUtils;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.ui.audio.local.LocalAudioFragment;
import com.cytevia.personal.ui.audio.remote.AudioListFragment;
import com.cytevia.personal.ui.audio.remote.LibraryAudioFragment;
import com.cytevia.personal.ui.audio.search.SearchAudioActivity;
import com.cytevia.personal.utils.CommonUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AudioActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, AudioPlayListener {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_local_audio)
    TextView tvLocalAudio;
    @BindView(R.id.tv_library_audio)
    TextView tvLibraryAudio;
    @BindView(R.id.tv_my_audio)
    TextView tvMyAudio;
    @BindView(R.id.ll_delete_audio)
    LinearLayout llDeleteAudio;
    @BindView(R.id.tv_delete_audio)
    TextView tvDeleteAudio;
    @BindView(R.id.tv_curr_audio_name)
    TextView tvCurrAudioName;

    @BindView(R.id.pager)
    ViewPager pager;
    private String selectedMusicUrl;//当前音乐的URL
    private String selectedMusicName;//当前音乐的名称
    /**
     * Created in initData; play, stop and onPause all use this one instance, so a track started
     * from any tab is stopped by the same player.
     */
    private AudioPlayer audioPlayer;
    private List<BaseFragment> fragments;

    @Override
    protected void preLoad() {
        // Either extra may be absent, leaving the field null; fragments then receive null values
        // in their arguments.
        selectedMusicUrl = getIntent().getStringExtra("selected_music_url");
        selectedMusicName = getIntent().getStringExtra("selected_music_name");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_audio;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void setListener() {
        ivClose.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        tvLocalAudio.setOnClickListener(this);
        tvLibraryAudio.setOnClickListener(this);
        tvMyAudio.setOnClickListener(this);
        pager.addOnPageChangeListener(this);
        tvDeleteAudio.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColorCompat(this, ContextCompat.getColor(this, R.color.theme_main_color), ContextCompat.getColor(this, R.color.theme_main_color), false);
        audioPlayer = new AudioPlayer();
        fragments = createFragments();
        AudioPagerAdapter adapter = new AudioPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every fragment alive, so jumping from the first tab
        // to the last never recreates one.
        pager.setOffscreenPageLimit(2);
        // Opens on the library tab, the only tab that shows the search icon.
        selectTab(1);
        // The delete row is only made visible when a current music name was passed in.
        if (!TextUtils.isEmpty(selectedMusicName)) {
            llDeleteAudio.setVisibility(View.VISIBLE);
            tvCurrAudioName.setText("当前音乐：" + selectedMusicName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so the bus keeps no reference to a destroyed
        // activity; the @Subscribe method only receives events between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 创建选项卡
     */
    private List<BaseFragment> createFragments() {
        List<BaseFragment> fragments = new ArrayList<>();
        // The same Bundle instance is shared by the local and library fragments; the third
        // fragment gets its own bundle because it also carries audio_source.
        Bundle bundle = new Bundle();
        bundle.putString("selected_music_url", selectedMusicUrl);
        bundle.putString("selected_music_name", selectedMusicName);
        LocalAudioFragment localAudioFragment = new LocalAudioFragment();
        localAudioFragment.setArguments(bundle);
        localAudioFragment.setAudioListener(this);
        fragments.add(localAudioFragment);
        LibraryAudioFragment libraryAudioFragment = new LibraryAudioFragment();
        libraryAudioFragment.setArguments(bundle);
        libraryAudioFragment.setAudioListener(this);
        fragments.add(libraryAudioFragment);
        AudioListFragment audioListFragment = new AudioListFragment();
        Bundle myBundle = new Bundle();
        myBundle.putString("selected_music_url", selectedMusicUrl);
        myBundle.putString("selected_music_name", selectedMusicName);
        // Only the third tab receives audio_source, set to 1.
        myBundle.putInt("audio_source", 1);
        audioListFragment.setArguments(myBundle);
        audioListFragment.setAudioListener(this);
        fragments.add(audioListFragment);
        return fragments;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Runs before the fast-click check, so clicks that are then dropped are still reported to
        // the agent.
        VdsAgent.onClick(this, v);
        // A click that CommonUtils.isFastClick(500) flags is dropped before any navigation, tab
        // change or dialog.
        if (CommonUtils.isFastClick(500)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.iv_search:
                goActivity(SearchAudioActivity.class);
                break;
            case R.id.tv_local_audio:
                selectTab(0);
                break;
            case R.id.tv_library_audio:
                selectTab(1);
                break;
            case R.id.tv_my_audio:
                selectTab(2);
                break;
            case R.id.tv_delete_audio:
                showDeleteDialog();
                break;
        }
    }

    /**
     * 显示删除对话框
     */
    private void showDeleteDialog() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确认删除音乐么？")
                .setPositiveButton("删除", (dialog, which) -> {
                    // Result 117 carries no data intent, which sets the delete outcome apart from
                    // 116 for a chosen track.
                    setResult(117);
                    finish();
                })
                .setNegativeButton("取消", null).show();
    }

    /**
     * Positions map straight to list order: 0 local, 1 library, 2 list, the same indices selectTab
     * uses.
     */
    static class AudioPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments;

        public AudioPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * 选中tab
     */
    private void selectTab(int i) {
        // Search is shown only on tab 1; on tabs 0 and 2 it is GONE.
        ivSearch.setVisibility(i == 1 ? View.VISIBLE : View.GONE);
        tvLocalAudio.setSelected(i == 0);
        tvLibraryAudio.setSelected(i == 1);
        tvMyAudio.setSelected(i == 2);
        // No smooth scroll. When called from onPageSelected the pager is already on page i, so
        // this call does not start a second selection.
        pager.setCurrentItem(i, false);
    }

    @Subscribe
    public void onUseAudioEvent(AudioUseEvent event) {
        // A URL such as "http…" (or null) is used as-is; a path such as "/sdcard/a.mp3" is treated
        // as a local file and sent to cropping first.
        if (event.getUrl() == null || !event.getUrl().startsWith("/")) {
            //传递了音频的URL,直接返回结果
            String audioName = event.getName();
            String audioUrl = event.getUrl();
            returnMusicResult(audioName, audioUrl);
        } else {
            //传递了本地音乐路径
            Intent intent = new Intent(this, CropAudioActivity.class);
            intent.putExtra("selected_music_name", event.getName());
            intent.putExtra("selected_music_url", event.getUrl());
            intent.putExtra("selected_audio_size", event.getSize());
            // 115 is the request code onActivityResult matches to return the cropped result.
            startActivityForResult(intent, 115);
        }
    }

    private void returnMusicResult(String audioName, String audioUrl) {
        Intent intent = new Intent();
        intent.putExtra("musicName", audioName);
        intent.putExtra("musicPath", audioUrl);
        // 116 with musicName and musicPath extras is the success result; finish closes the screen
        // right after.
        setResult(116, intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        // Posted on every pause, including when search or crop opens on top, after playback has
        // been stopped; all three fields are null.
        EventBus.getDefault().post(new MusicSelectEvent(null, null, null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 115 is handled; data is read without a null check in
        // that case.
        if (resultCode == RESULT_OK && requestCode == 115) {
            String audioName = data.getStringExtra("selected_music_name");
            String audioUrl = data.getStringExtra("selected_music_url");
            returnMusicResult(audioName, audioUrl);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes go through here so the header highlight and search icon follow the visible page.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //播放音乐
    @Override
    public void play(String url) {
        // Called by the fragments through AudioPlayListener; audioPlayer is set in initData,
        // before any fragment can call in.
        audioPlayer.play(url);
    }

    //停止音乐
    @Override
    public void stop() {
        audioPlayer.stop();
    }
}

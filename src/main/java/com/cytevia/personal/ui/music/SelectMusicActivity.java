/*
 * Lets the user pick a background sound from three tabs and hands the choice back to the caller
 * with result code 116. The tabs are the user's own list loaded through the presenter, a paged
 * library of SelectMusicFragment pages, and audio files found through MediaStore. tabMode and
 * selectedIndex are the shared state: switchTab sets the tab and clears the selection, list clicks
 * and onMusicSelected set it, and confirmSelection reads both to build the result. Each preview
 * gets a fresh MediaPlayer that a worker thread prepares and starts, and tab changes, page changes
 * and onPause release it. Local files over 4 MiB go to CropMusicActivity first, smaller ones are
 * uploaded and the uploaded path is returned. initData must run bindTabViews and initLocalList
 * before switchTab, because switchTab uses the views those two methods look up.
 */
package com.cytevia.personal.ui.music;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.model.domain.Music;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Scene;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.QiniuUploader;
import com.cytevia.personal.utils.UiUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectMusicActivity extends BaseActivity implements View.OnClickListener, SelectMusicFragment.OnMusicSelectedListener, MusicActivityView {

    /**
     * Same object as this; used for adapters, toasts and the progress dialog.
     */
    private Context context;
    private int type; //2代表音乐，4代表声音
    /**
     * From the "topicId" extra, 0 if absent; passed to the presenter's loadTabs and to every
     * library page.
     */
    private long topicId;
    private String tag = "SelectMusicActivity.class";
    /**
     * Only forwarded to the crop screen, under the key "sceneid".
     */
    private String sceneId;
    /**
     * From the "music_list_my_tab" extra, 0 if absent; loadMyMusic gets true unless it is 1, and
     * it is forwarded to the crop screen.
     */
    private int musicListTab;
    boolean downloading = false;   //标识是否正在下载

    // 本地音乐列表
    private ArrayList<Music> localMusicList = new ArrayList<>();
    // 乱序音乐库列表
    private ArrayList<Music> libraryMusicList = new ArrayList<>();
    // 我的音乐列表
    private ArrayList<Music> myMusicList = new ArrayList<>();
    /**
     * Set only by onMusicSelected; when tabMode is 1, confirmSelection returns this object rather
     * than indexing a list.
     */
    private Music selectedLibraryMusic; // 乱序音乐库 选中音乐;

    /**
     * Replaced wholesale by showTabs and shared with the pager adapter.
     */
    private List<MusicTabItem> tabItems = new LinkedList<>(); // 乱序音乐库标签列表
    private LinearLayout localMusicLayout, myMusicLayout;
    private ListView localMusicListView; // 本地音乐列表
    private ListView myMusicListView; // 我的音乐列表
    private MediaPlayer mediaPlayer;
    private ProgressDialog progressDialog;
    /**
     * Starting at 2 matters: initLocalList runs before the first switchTab, so the local adapter
     * is built in local mode.
     */
    private int tabMode = 2; //标识当前是什么模式,0代表我的音乐，1代表乱序音乐库，2代表本地音乐
    private String bgMusicName;
    private LinearLayout libraryLayout;
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private FragmentPagerAdapter tabAdapter;
    private RelativeLayout emptyView;
    private TextView localMusicTab;
    private TextView libraryTab;
    private TextView myMusicTab;
    private int selectedIndex = -1;  // 标识当前选中哪一个音乐 -1代表还未选中
    private MusicListAdapter localMusicAdapter;
    private MusicListAdapter myMusicAdapter;
    private PhoneStatRec phoneStateReceiver;
    /**
     * JSON text with url, name and optional type that goes back as "musicJSONString".
     */
    private String musicJson;

    @Override
    protected int getRootView() {
        return R.layout.activity_select_music;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        RelativeLayout currentMusicWap = (RelativeLayout) findViewById(R.id.current_music_wrapper);
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults: type 2 (music) and topicId 0 when the extras are missing.
            type = intent.getIntExtra("type", 2);
            topicId = intent.getLongExtra("topicId", 0);
            sceneId = intent.getStringExtra("sceneId");
            Scene currentScene = (Scene) intent.getSerializableExtra("scene");
            musicListTab = intent.getIntExtra("music_list_my_tab", 0);
            if (currentScene != null) {
                bgMusicName = currentScene.getBgAudio();
                // bgAudio counts as absent when it is null, empty or the literal text "null"; then
                // the current-music row is hidden.
                if (bgMusicName != null && !bgMusicName.equals("null") && !bgMusicName.equals("")) {
                    // 设置当前背景音乐显示，但是要把扩展名去掉
                    currentMusicWap.setVisibility(View.VISIBLE);
                    try {
                        // bgAudio is read as JSON and its "name" field is shown without extension,
                        // for example {"name":"rain.mp3"} shows "rain"; if parsing fails, the raw
                        // bgAudio text stays as the name.
                        JSONObject json = new JSONObject(currentScene.getBgAudio());
                        bgMusicName = stripExtension(json.getString("name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // 隐藏布局
                    currentMusicWap.setVisibility(View.GONE);
                }
            }
        } else {
            finish();
        }


        TextView currentMusicTv = (TextView) findViewById(R.id.current_music_detail);
        // The label is only set for a non-empty name, otherwise it keeps its layout text.
        if (bgMusicName != null && !bgMusicName.equals("")) {
            currentMusicTv.setText(bgMusicName);
        }
        //删除当前音乐:将音乐名设置为无
        ImageView deleteMusicBtn = (ImageView) findViewById(R.id.delete_music_btn);
        deleteMusicBtn.setOnClickListener(this);

        RelativeLayout saveMusicLayout = (RelativeLayout) findViewById(R.id.rl_save_music);
        saveMusicLayout.setOnClickListener(this);
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty_view);
        // register phone stat receiver 注册手机状态监听广播
        phoneStateReceiver = new PhoneStatRec();
        IntentFilter filter = new IntentFilter();
        // Phone-state broadcasts reach PhoneStatRec, which pauses the preview during calls;
        // onDestroy unregisters it.
        filter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(phoneStateReceiver, filter);
        // Must come before switchTab, which sets the selected state on these tab views.
        bindTabViews();
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A cancelled dialog sets a shared static flag. Nothing here resets it, so any
                // reset happens inside QiniuUploader, which clears it when an upload starts.
                QiniuUploader.cancelled = true;
            }
        });
        // Looks up the three tab layouts that switchTab toggles. The local list is still empty
        // here, because loadLocalMusic only runs when the local tab is clicked.
        initLocalList();

        // 没有网络时显示我的音乐，有网络时显示乱序音乐库
        if (!NetworkUtils.isNetworkAvailable()) {
            switchTab(0);
        } else {
            switchTab(1);
        }
    }

    /**
     * 返回
     */
    public void back(View view) {
        finish();
    }

    @Override
    protected BasePresenter createPresenter() {
        // mPresenter from this is later cast to MusicActivityPresenter, so an override of
        // newPresenter has to return that type.
        return newPresenter();
    }

    /**
     * Cuts at the last dot: "a.b.mp3" gives "a.b", ".mp3" gives "", and a name with no dot comes
     * back unchanged; null and empty are returned as they are.
     */
    private static String stripExtension(String filename) {
        if (filename == null || filename.length() <= 0) return filename;

        int i = filename.lastIndexOf('.');

        if (i > -1 && i < filename.length()) {
            return filename.substring(0, i);
        }
        return filename;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 115 is the request used for CropMusicActivity; only its 115 result is forwarded. Path,
        // name and JSON are copied into a 116 result, no musicId is added, and data must be
        // non-null here.
        if (requestCode == 115 && resultCode == 115) {
            Intent intent = new Intent();
            intent.putExtra("musicPath", data.getStringExtra("musicPath"));
            intent.putExtra("musicName", data.getStringExtra("musicName"));
            intent.putExtra("musicJSONString", data.getStringExtra("musicJSONString"));
            setResult(116, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 我的音乐
            case R.id.my_music_tab:
                // Clicking the tab that is already active does nothing.
                if (!(tabMode == 0)) {
                    switchTab(0);
                    myMusicListView.setVisibility(View.VISIBLE);
                    if (NetworkUtils.isNetworkAvailable()) {
                        // Stops any preview before the list changes under it.
                        releasePlayer();
                        // The first visit fetches the list through the presenter and
                        // onLibraryMusicLoaded appends the result. Later visits rebuild the
                        // adapter so it is created with tabMode 0.
                        if (myMusicList.isEmpty()) {
                            ((MusicActivityPresenter) mPresenter).loadMyMusic(musicListTab != 1);
                        } else {
                            myMusicAdapter = null;
                            myMusicAdapter = new MusicListAdapter(context,
                                    myMusicList, tabMode);
                            myMusicListView.setAdapter(myMusicAdapter);
                            myMusicAdapter.notifyDataSetChanged();
                        }
                    } else if (myMusicAdapter != null) {
                        // 没有网络，直接查看本地缓存的。
                        myMusicAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // 本地音乐
            case R.id.local_music:
                if (!(tabMode == 2)) {
                    switchTab(2);
                    if (!localMusicList.isEmpty()) {
                        // loadLocalMusic appends, so clearing first keeps rows from doubling on
                        // each visit.
                        localMusicList.clear();
                    }
                    loadLocalMusic();
                    // Rebuilds the local adapter now that tabMode is 2, and resets list visibility
                    // so the local list view is shown.
                    initLocalList();
                    // 释放mediaplayer对象
                    releasePlayer();
                }
                break;
            // 乱序库
            case R.id.music_library:
                if (!(tabMode == 1)) {
                    // switchTab either requests the tab list on first entry or clears the current
                    // page's selection.
                    releasePlayer();
                    switchTab(1);
                }
                break;
            // 确定按钮，获取数据返回编辑界面
            case R.id.rl_save_music:
                confirmSelection();
                break;
            // 删除当前背景音乐
            case R.id.delete_music_btn:
                Intent intent = new Intent();
                // Removing the music returns the name "无" with an empty JSON string under the same
                // 116 code as a normal pick.
                intent.putExtra("musicName", "无");
                intent.putExtra("musicJSONString", "");
                setResult(116, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 选择项 选中
     * @param musicAdapter 要选择的数组适配器的引用
     */
    private void selectItem(int position, MusicListAdapter musicAdapter) {
        // position indexes whichever list matches tabMode; PlayByIndexTask resolves it the same
        // way when it runs.
        selectedIndex = position;
        musicAdapter.setSelectedPosition(selectedIndex);
        musicAdapter.notifyDataSetChanged();
        startPlayback(position);
    }

    /**
     * 显示乱序库时，需要先显示乱序库标签栏
     */
    @Override
    public void showTabs(List<MusicTabItem> tabItems) {
        this.tabItems = tabItems;

        // type goes to the pages as a string, for example 4 becomes "4".
        tabAdapter = new SelectMusicTabAdapter(getSupportFragmentManager(), this.tabItems, type + "", topicId);
        viewPager.setAdapter(tabAdapter);
        // The indicator always starts on the first page.
        tabIndicator.setViewPager(viewPager, 0);
        tabIndicator.setVisibility(View.VISIBLE);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A page change stops the preview and clears the adapter's current page. If that
                // page had a pick, onMusicSelected(null) then resets selectedIndex to -1.
                releasePlayer();
                ((SelectMusicTabAdapter) tabAdapter).getCurrentFragment().clearSelection();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 选择音乐
     */
    private void confirmSelection() {
        // Every pick needs the network, even local files, because they are uploaded before
        // returning.
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(context, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
        } else {
            // 标识用户是否选择音乐  -1代表没选择, 1表示乱序音乐库有选择的音乐
            if (selectedIndex == -1) Toast.makeText(context, R.string.please_select_music, Toast.LENGTH_SHORT).show();
            else if (tabMode == 0) {
                // 我的音乐列表, 关闭activity,将方法传回到修改界面，显示真实播放音乐
                Music music = myMusicList.get(selectedIndex);
                try {
                    JSONObject json = new JSONObject();
                    json.put("url", music.getPath());
                    json.put("name", music.getName());
                    // bizType 1 maps to JSON type 3 and 0 to type 2; any other value leaves "type"
                    // out.
                    if (music.getBizType() == 1) {
                        // 乱序音乐库音乐
                        json.put("type", 3);
                    } else if (music.getBizType() == 0) {
                        // 我的音乐
                        json.put("type", 2);
                    }
                    musicJson = json.toString();
                    Intent intent = new Intent();
                    intent.putExtra("musicPath", music.getPath());
                    intent.putExtra("musicName", music.getName());
                    intent.putExtra("musicJSONString", musicJson);
                    intent.putExtra("musicId", String.valueOf(music.getId()));
                    setResult(116, intent);
                    finish();

                } catch (JSONException e) {
                }

            } else if (tabMode == 1 && selectedLibraryMusic != null) {
                // 关闭activity, 将选中音乐对象传回
                try {
                    JSONObject json = new JSONObject();
                    json.put("url", selectedLibraryMusic.getPath());
                    json.put("name", selectedLibraryMusic.getName());
                    if (selectedLibraryMusic.getBizType() == 1) {
                        // 乱序音乐库音乐
                        json.put("type", 3);
                    } else if (selectedLibraryMusic.getBizType() == 0) {
                        // 我的音乐
                        json.put("type", 2);
                    }
                    musicJson = json.toString();
                    Intent intent = new Intent();
                    intent.putExtra("musicPath", selectedLibraryMusic.getPath());
                    intent.putExtra("musicName", selectedLibraryMusic.getName());
                    intent.putExtra("musicJSONString", musicJson);
                    intent.putExtra("musicId", String.valueOf(selectedLibraryMusic.getId()));
                    setResult(116, intent);
                    finish();

                } catch (JSONException e) {
                }

            } else if (tabMode == 2) {
                // 本地音乐列表
                // 大于4M的音乐文件裁剪
                if (Float.valueOf(localMusicList.get(selectedIndex).getSize()) > (1024 * 1024 * 4)) {
                    Toast.makeText(context, R.string.please_select_music_size_less_than_3M, Toast.LENGTH_SHORT).show();
                    // The adapter's formatted size is for display on the crop screen; the raw byte
                    // string goes as "bytesOfszie".
                    String showStringsize = localMusicAdapter.formatSize(localMusicList.get(selectedIndex).getSize());
                    Intent intent = new Intent(SelectMusicActivity.this, CropMusicActivity.class);
                    intent.putExtra("music_list_my_tab", musicListTab);
                    // 传递数据到裁剪界面
                    intent.putExtra("name", localMusicList.get(selectedIndex).getName());
                    intent.putExtra("path", localMusicList.get(selectedIndex).getSavePath());
                    intent.putExtra("size", showStringsize);
                    intent.putExtra("sceneid", sceneId);
                    intent.putExtra("bytesOfszie", localMusicList.get(selectedIndex).getSize());
                    startActivityForResult(intent, 115);
                } else {
                    // While the dialog is showing, repeat taps start no second upload.
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                        downloadAndSelect(localMusicList.get(selectedIndex));
                    }
                }
            }

        }

    }

    /**
     * 初始化本地列表
     */
    private void initLocalList() {
        localMusicLayout = (LinearLayout) findViewById(R.id.ll_local_music);
        myMusicLayout = (LinearLayout) findViewById(R.id.ll_my_music);
        localMusicListView = (ListView) findViewById(R.id.local_music_listview);
        myMusicListView = (ListView) findViewById(R.id.my_music_listview);
        libraryLayout = (LinearLayout) findViewById(R.id.rl_library_music);
        tabIndicator = (TabPageIndicator) findViewById(R.id.id_indicator);
        viewPager = (ViewPager) findViewById(R.id.id_pager);
        localMusicListView.setVisibility(View.VISIBLE);
        libraryLayout.setVisibility(View.GONE);
        myMusicListView.setVisibility(View.GONE);

        // The adapter wraps localMusicList itself, so later changes show after
        // notifyDataSetChanged.
        localMusicAdapter = new MusicListAdapter(context, localMusicList, tabMode);
        localMusicListView.setAdapter(localMusicAdapter);
        localMusicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position, localMusicAdapter);
            }
        });
    }

    /**
     * 我的音乐列表加载完成
     */
    @Override
    public void onLibraryMusicLoaded(List<Music> musicList) {
        // Results are appended, not replaced; onClick only asks for a load while the list is
        // empty.
        myMusicList.addAll(musicList);
        initMyMusicList();
    }

    /**
     * 初始化我的音乐列表
     */
    private void initMyMusicList() {
        // Shows only the my-music list view, whichever tab triggered the load.
        localMusicListView.setVisibility(View.GONE);
        libraryLayout.setVisibility(View.GONE);
        myMusicListView.setVisibility(View.VISIBLE);

        // Built with the current tabMode, which is 0 when the load came from the my-music tab.
        myMusicAdapter = new MusicListAdapter(context, myMusicList, tabMode);
        myMusicListView.setAdapter(myMusicAdapter);
        myMusicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position, myMusicAdapter);
            }
        });
    }

    /**
     * Uploads the local file at its save path through QiniuUploader.uploadWithCallback and, on
     * success, returns the uploaded path as the music URL with JSON type 2.
     */
    public void downloadAndSelect(Music music) {
        downloading = false;
        // A music with no save path fails at once, so the dialog is closed here.
        if (TextUtils.isEmpty(music.getSavePath())) {
            progressDialog.dismiss();
            Toast.makeText(context, "音乐地址不正确", Toast.LENGTH_SHORT).show();
        } else {
            QiniuUploader.uploadWithCallback(music.getSavePath(), type + "", music.getName(), false, new QiniuUploader.UploadCallback<String>() {
                @Override
                public void onSuccess(String path) {
                    progressDialog.dismiss();
                    if (!TextUtils.isEmpty(path)) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("url", path);
                            // Name and id are read from localMusicList at selectedIndex when the
                            // callback runs, not from the music argument.
                            json.put("name", localMusicList.get(selectedIndex).getName());
                            json.put("type", 2);
                            musicJson = json.toString();
                            Intent intent = new Intent();
                            intent.putExtra("musicPath", path);
                            intent.putExtra("musicName", localMusicList.get(selectedIndex).getName());
                            intent.putExtra("musicJSONString", musicJson);
                            intent.putExtra("musicId", String.valueOf(localMusicList.get(selectedIndex).getId()));
                            setResult(116, intent);
                            finish();
                        } catch (Exception e) {
                        } finally {
                            progressDialog.dismiss();
                        }
                    } else {
                        // An empty returned path means the upload gave nothing usable.
                        UiUtils.postShortToast(R.string.save_music_error);
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure() {
                    // Failure only closes the dialog; the user stays on the screen with the
                    // selection kept.
                    progressDialog.dismiss();
                }

                @Override
                public void onProgress(double v) {
                }
            });
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops preview sound while the screen is not in the foreground.
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消注册手机状态监听广播
        unregisterReceiver(phoneStateReceiver);
    }

    /**
     * 释放播放器
     */
    private void releasePlayer() {
        // Safe to call repeatedly: after the first call mediaPlayer is null and later calls do
        // nothing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 加载手机中的本地音频文件
     */
    private void loadLocalMusic() {
        // Queries every column of external audio with no filter or sort.
        Cursor musicCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null);


        // A null or empty cursor leaves the list untouched.
        if (musicCursor != null && musicCursor.getCount() > 0) {
            musicCursor.moveToFirst();
            while (!musicCursor.isAfterLast()) {
                Music music = new Music();
                // Each row becomes a Music with MediaStore id, title, absolute file path as save
                // path, and size in bytes as a string.
                music.setId(musicCursor.getInt(musicCursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                music.setName(musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
                // 获取本地音乐的绝对路径
                music.setSavePath(musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
                music.setSize(musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.SIZE)));
                localMusicList.add(music);
                musicCursor.moveToNext();
            }
        }
        // A null cursor has nothing to close.
        if (musicCursor != null) {
            musicCursor.close();
        }
    }

    /*
    播放音乐任务
     */
    private class PlayMusicTask implements Runnable {
        /**
         * Plays a Music object directly; used for library picks through playMusic.
         */
        private Music music;
        /**
         * Captured when the task is built on the main thread, right after playMusic made a new
         * player.
         */
        private final MediaPlayer player = mediaPlayer;

        public PlayMusicTask(Music music) {
            super();
            this.music = music;
        }

        @Override
        public void run() {
            // Toasts are posted through UiUtils, so the play thread needs no Looper and ends when
            // run returns.
            try {
                if (music.getPath() == null || music.getPath().trim().equals("")) {
                    UiUtils.postShortToast(R.string.select_music_is_wrong);
                    return;
                } else {
                    // Remote path is URL-encoded with '/' kept and put after RESOURCE_HOST, so "my
                    // songs/a b.mp3" becomes "my%20songs/a%20b.mp3".
                    player.setDataSource(ServerUrls.RESOURCE_HOST + Uri.encode(music.getPath(), "/"));
                }
                if (player != null) {
                    // prepare blocks until the stream is ready, which is why this runs off the
                    // main thread.
                    player.prepare();
                    player.start();
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalStateException e) {
            } catch (IOException e) {
                // Only I/O failures are shown; argument and state errors end the task silently.
                UiUtils.postShortToast(R.string.play_music_error);
            }
        }
    }

    /**
     * 播放音频
     */
    private void startPlayback(int index) {
        // A new player is made for every track, and the old one is stopped and released first. Each
        // worker keeps the player it was started with, and a release on the main thread makes its
        // later calls throw IllegalStateException, which it catches.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
        }
        // One new thread per preview.
        new Thread(new PlayByIndexTask(index)).start();
    }

    /**
     * 播放音乐任务
     */
    private class PlayByIndexTask implements Runnable {
        private int index;
        /**
         * Captured at construction, just after startPlayback made a new player.
         */
        private final MediaPlayer player = mediaPlayer;

        public PlayByIndexTask(int index) {
            super();
            this.index = index;
        }

        @Override
        public void run() {
            try {
                // tabMode is read when the thread runs, not when the task was made.
                if (tabMode == 0) {
                    if (myMusicList.get(index).getPath() == null || myMusicList.get(index).getPath().trim().equals("")) {
                        UiUtils.postShortToast(R.string.select_music_is_wrong);
                        return;
                    } else {
                        // My-music entries are remote: host plus the encoded path.
                        player.setDataSource(ServerUrls.RESOURCE_HOST + Uri.encode(myMusicList.get(index).getPath(), "/"));
                    }
                } else if (tabMode == 1) {
                    if (libraryMusicList.get(index).getPath() == null || libraryMusicList.get(index).getPath().trim().equals("")) {
                        UiUtils.postShortToast(R.string.select_music_is_wrong);
                        return;
                    } else {
                        player.setDataSource(ServerUrls.RESOURCE_HOST + Uri.encode(libraryMusicList.get(index).getPath(), "/")); //对url进行编码
                    }
                } else if (tabMode == 2) {
                    if (localMusicList.get(index).getSavePath() == null || localMusicList.get(index).getSavePath().trim().equals("")) {
                        UiUtils.postShortToast(R.string.select_music_is_wrong);
                        return;
                    } else {
                        // Local entries play straight from the file path on the device.
                        player.setDataSource(localMusicList.get(index).getSavePath());
                    }
                }
                if (player != null) {
                    player.prepare();
                    player.start();
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalStateException e) {
            } catch (IOException e) {
                // Only I/O failures are shown; argument and state errors end the task silently.
                UiUtils.postShortToast(R.string.play_music_error);
            }
        }
    }

    /**
     * 初始化绑定视图
     */
    private void bindTabViews() {
        localMusicTab = (TextView) findViewById(R.id.local_music);
        libraryTab = (TextView) findViewById(R.id.music_library);
        myMusicTab = (TextView) findViewById(R.id.my_music_tab);

        localMusicTab.setOnClickListener(this);
        libraryTab.setOnClickListener(this);
        myMusicTab.setOnClickListener(this);
        // type 4 labels the library tab as sounds; any other value labels it as music.
        if (type == 4) {
            libraryTab.setText(R.string.cytevia_sound);
        } else {
            libraryTab.setText(R.string.cytevia_music);
        }
    }

    /**
     * 音频标签切换
     *
     * @param index 标签索引
     */
    private void switchTab(int index) {
        // Any tab switch drops the selection, so a pick has to be made again before confirming.
        // Indexes other than 0–2 hide all three layouts.
        tabMode = index;
        selectedIndex = -1;
        myMusicLayout.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        myMusicTab.setSelected(index == 0);
        libraryLayout.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        libraryTab.setSelected(index == 1);
        localMusicLayout.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        localMusicTab.setSelected(index == 2);
        // 加载音频库标签
        if (index == 1) {
            // The first visit asks the presenter for the tab list; showTabs then builds the pager.
            // Later visits clear the current page's pick.
            if (tabAdapter == null) {
                ((MusicActivityPresenter) mPresenter).loadTabs(topicId, type, SelectMusicActivity.this);
            } else {
                ((SelectMusicTabAdapter) tabAdapter).getCurrentFragment().clearSelection();
            }

        }

    }

    @Override
    public void closeView() {
        finish();
    }

    /**
     * 乱序库音乐选中回调
     */
    @Override
    public void onMusicSelected(Music music) {
        // Null means a page cleared its pick, and selectedIndex goes back to -1.
        selectedLibraryMusic = music;
        if (selectedLibraryMusic == null) {
            selectedIndex = -1; // 取消选中
        } else {
            // 1 only marks "something chosen"; confirmSelection uses selectedLibraryMusic itself.
            selectedIndex = 1; // 选中
            playMusic(selectedLibraryMusic);
        }
    }

    @Override
    public void onNoData() {

    }

    /**
     * Protected factory so a subclass can supply its own presenter; it must still be a
     * MusicActivityPresenter.
     */
    protected MusicActivityPresenter newPresenter() {
        return new MusicActivityPresenter();
    }

    /**
     * 播放单个指定音乐
     */
    private void playMusic(Music music) {
        // Same player handover as startPlayback, but the track comes as an object.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
        }
        new Thread(new PlayMusicTask(music)).start();
    }

    /**
     * 自定义手机状态监听广播
     */
    public class PhoneStatRec extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The call state is read from TelephonyManager, not from the broadcast extras.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // Nothing resumes playback when the call ends.
                    break;
                // 通话中
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    break;
                // 来电响铃
                case TelephonyManager.CALL_STATE_RINGING:
                    // 电话来了，需要暂停音乐
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    break;
            }
        }

    }

}

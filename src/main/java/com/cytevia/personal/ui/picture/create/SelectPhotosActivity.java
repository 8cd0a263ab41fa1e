/*
 * Lets the user pick photos from the device gallery, grouped by folder, and then either starts
 * editing or hands the choice back to the caller. initData reads the intent extras, sets the
 * selection limit and, once storage permission is held, asks SelectPhotosPresenter to load photos,
 * which come back through showPhotos. buildFolders turns that map into folder rows plus an
 * all-photos row, the grid shows currentPhotos, the menu button toggles the folder list and the
 * create button calls confirmSelection.
 */
package com.cytevia.personal.ui.picture.create;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.cytevia.personal.R;
import com.cytevia.personal.SelectPhotosAdapter;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Photo;
import com.cytevia.personal.model.domain.Theme;
import com.cytevia.personal.ui.edit.EditActivity;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class SelectPhotosActivity extends BaseActivity implements SelectPhotosView {

    public static final String TAG = SelectPhotosActivity.class.getSimpleName();

    @BindView(R.id.select_photos_top_bar)
    View                          topBar;

    @BindView(R.id.select_photos_menu)
    ImageView                     menuBtn;

    @BindView(R.id.select_photos_title)
    TextView                      titleText;

    @BindView(R.id.select_photos_path_list)
    ListView                      pathList;

    private PhotoPathAdapter      pathAdapter;

    @BindView(R.id.select_photos_grid)
    GridView                      photosGridView;

    @BindView(R.id.select_no_photo)
    TextView                      noPhotoView;

    @BindView(R.id.select_hint_number)
    TextView                      hintText;

    @BindView(R.id.select_number_hint)
    TextView                      numText;

    @BindView(R.id.select_create)
    RelativeLayout                createBtn;

    @BindView(R.id.create_hint)
    TextView                      createHintText;

    private SelectPhotosAdapter   photosAdapter;

    /**
     * Folder name to its photos; after buildFolders it also holds the all-photos list under the
     * all_photos string, which is how a click on row 0 finds its photos.
     */
    private HashMap<String, LinkedList<Photo>> photosByFolder   = new HashMap<>();

    /**
     * Shared by reference with photosAdapter, so clearing and refilling this list changes what the
     * grid shows.
     */
    private ArrayList<Photo>      currentPhotos  = new ArrayList<>();

    /**
     * Folder rows in display order; once buildFolders has run, index 0 is the all-photos row.
     */
    private LinkedList<PhotoFolder> folders         = new LinkedList<>();

    private boolean isEditing;

    private int picListSize;

    private int addPosition;

    private int maxSelectCount;

    private Theme theme;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected SelectPhotosPresenter newPresenter() {
        return new SelectPhotosPresenter();
    }

    @Override
    protected void setListener() {
        pathList.setOnItemClickListener(new PathItemClickListener(SelectPhotosActivity.this));
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_select_photos;
    }

    /**
     * Switches from the folder list back to the grid and shows the clicked folder. position
     * indexes folders, whose names key photosByFolder, so the two must stay in step; row 0
     * resolves to the all-photos list. The adapter is created here only if showPhotos has not
     * already created it.
     */
    final void onFolderSelected(AdapterView<?> parent, View view, int position, long id) {
        pathList.setVisibility(View.GONE);
        noPhotoView.setVisibility(View.GONE);
        photosGridView.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.VISIBLE);
        currentPhotos.clear();
        titleText.setText(folders.get(position).getName());
        currentPhotos.addAll(photosByFolder.get(folders.get(position).getName()));
        menuBtn.setSelected(false);
        if (photosAdapter == null) {
            photosAdapter = new SelectPhotosAdapter(mContext, SelectPhotosActivity.this,
                    currentPhotos, maxSelectCount, hintText, numText, isEditing, getSupportFragmentManager());
            photosGridView.setAdapter(photosAdapter);
        } else {
            photosAdapter.setPhotos(currentPhotos);
        }
        photosAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        isEditing = getIntent().getBooleanExtra("edit_into", false);
        picListSize = getIntent().getIntExtra("pic_list_size", 0);
        addPosition = getIntent().getIntExtra("add_position", 0);
        theme = (Theme) getIntent().getSerializableExtra("theme_id");
        // In edit mode the limit is what remains of 50 after the photos the caller already has:
        // with pic_list_size 12, maxSelectCount is 38.
        if (isEditing) {
            maxSelectCount = 50 - picListSize;
            createHintText.setText("添加完成");
        } else {
            maxSelectCount = 50;
            createHintText.setText("开始创建");
        }
        hintText.setText(mContext.getResources().getString(R.string.select_photos_hint, maxSelectCount));
        // Photos load at once if write storage permission is held; otherwise loading waits for
        // onRequestPermissionsResult with request code 100.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else {
            ((SelectPhotosPresenter) mPresenter).loadPhotos(mContext);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the 100 request from initData is handled; on denial nothing is loaded and only a
        // toast is shown.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ((SelectPhotosPresenter) mPresenter).loadPhotos(mContext);
            } else {
                UiUtils.postShortToast("未获取文件读取权限！");
            }
        }
    }

    @Override
    public void showPhotos(HashMap<String, LinkedList<Photo>> photos) {
        // Clearing first drops the all-photos entry added by an earlier buildFolders, which would
        // otherwise be iterated as an ordinary folder and counted twice.
        photosByFolder.clear();
        // With no photos the empty text replaces everything, the menu is made unclickable and
        // photosAdapter is left as it was, so if it is still null the create button does nothing.
        if (photos.size() == 0) {
            photosGridView.setVisibility(View.GONE);
            noPhotoView.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.GONE);
            pathList.setVisibility(View.GONE);
            menuBtn.setClickable(false);
            return;
        } else {
            photosGridView.setVisibility(View.VISIBLE);
            noPhotoView.setVisibility(View.GONE);
            pathList.setVisibility(View.GONE);
            topBar.setVisibility(View.VISIBLE);
        }
        photosByFolder.putAll(photos);
        // buildFolders refills currentPhotos with every photo, so the grid opens on all photos.
        buildFolders();
        if (photosAdapter == null) {
            photosAdapter = new SelectPhotosAdapter(mContext, SelectPhotosActivity.this,
                    currentPhotos, maxSelectCount, hintText, numText, isEditing, getSupportFragmentManager());
            photosGridView.setAdapter(photosAdapter);
        } else {
            photosAdapter.setPhotos(currentPhotos);
        }
        photosAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.select_photos_menu, R.id.select_create})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (UiUtils.isFastClick()) { return; }
        switch (v.getId()) {
            case R.id.select_photos_menu:
                togglePathList();
                break;
            case R.id.select_create:
                // photosAdapter is null until photos have been shown, so there is nothing to
                // confirm before then.
                if (photosAdapter != null) {
                    confirmSelection();
                }
                break;
        }
    }

    /**
     * 照片选择确认
     */
    public void confirmSelection() {
        ArrayList<String> paths = new ArrayList<>();
        for (Photo photo : photosAdapter.getSelectedPhotos()) {
            paths.add(photo.getPath());
        }
        // In edit mode the paths go back to the caller with result code 1022 and the add_position
        // it sent, even when none are selected.
        if (isEditing) {
            Intent intent = new Intent();
            intent.putExtra("add_position", addPosition);
            intent.putStringArrayListExtra("add_select_photo", paths);
            setResult(1022, intent);
            finish();
        } else {
            // Starting a new work needs at least one photo; the paths and the theme from the
            // incoming intent go to EditActivity and this screen closes.
            if (photosAdapter.getSelectedPhotos().size() == 0) {
                UiUtils.postShortToast(R.string.please_select_photo);
            } else {
                StatService.onEvent(mContext, "2", "eventLabel", 1);
                Intent intent = new Intent(mContext, EditActivity.class);
                intent.putStringArrayListExtra("select_photo", paths);
                intent.putExtra("theme_id", theme);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Builds folder rows from photosByFolder and gathers every photo into one list. For folder A
     * with 3 photos and B with 2, folders becomes all-photos (5), then A and B in the map's
     * unspecified iteration order, and allPhotos holds all five.
     */
    private void buildFolders() {
        currentPhotos.clear();
        LinkedList<Photo> allPhotos = new LinkedList<>();
        folders = new LinkedList<>();
        int count = 0;
        for (HashMap.Entry<String, LinkedList<Photo>> entry : photosByFolder.entrySet()) {
            PhotoFolder folder = new PhotoFolder();
            String name = entry.getKey();
            LinkedList<Photo> photos = entry.getValue();
            allPhotos.addAll(photos);
            folder.setName(name);
            folder.setCount(photos.size());
            // Each list has at least one photo because the presenter creates a list only when
            // adding its first photo, so get(0) gives the cover.
            folder.setCover(photos.get(0).getPath());
            folders.add(folder);
            count += photos.size();
        }
        PhotoFolder folder = new PhotoFolder();
        folder.setName(getResources().getString(R.string.all_photos));
        folder.setCount(count);
        // The all-photos cover is the cover of whichever folder was built first; showPhotos calls
        // this only for a non-empty map, so folders has an element here.
        folder.setCover(folders.get(0).getCover());
        folders.add(0, folder);
        // 将所有图片文件夹加入到目录首位
        photosByFolder.put(getResources().getString(R.string.all_photos), allPhotos);
        currentPhotos.addAll(allPhotos);
    }

    private void togglePathList() {
        if (pathList.getVisibility() == View.VISIBLE) {
            menuBtn.setSelected(false);
            photosGridView.setVisibility(View.VISIBLE);
            noPhotoView.setVisibility(View.GONE);
            pathList.setVisibility(View.GONE);
        } else {
            menuBtn.setSelected(true);
            photosGridView.setVisibility(View.GONE);
            noPhotoView.setVisibility(View.GONE);
            pathList.setVisibility(View.VISIBLE);
            // The adapter is made once around the current folders list and set again each time the
            // list opens.
            if (pathAdapter == null) {
                pathAdapter = new PhotoPathAdapter(mContext, folders);
            }
            pathList.setAdapter(pathAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open folder list and only leaves the screen when the list is
        // hidden.
        if (pathList.getVisibility() == View.VISIBLE) {
            togglePathList();
        } else {
            super.onBackPressed();
        }
    }

    public GridView getPhotosGridView() {
        return photosGridView;
    }
}

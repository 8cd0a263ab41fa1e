/*
 * Runs the editor for one long page. It builds a LongPage from saved instance state, a draft JSON,
 * picked photos or a server load, and shows its elements in a draggable RecyclerView under a
 * header that edits title, description, music and cover. Taps on row controls open child
 * activities with startActivityForResult, and onActivityResult writes their results back into
 * longPage.getElement() at the returned position, refreshes the adapter and calls syncCover. The
 * field selectedPosition is shared by the click listener, the drag listener and the adapter to
 * place the add panel. Drafts are written in onStop, and onBackPressed compares the current JSON
 * with the snapshot taken in showPage to decide whether to ask before leaving.
 */
package com.cytevia.personal.ui.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mobstat.StatService;
import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.StoragePaths;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.adapter.BaseItemDraggableAdapter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.animation.MyItemAnimator;
import com.cytevia.personal.base.adapter.callback.ItemDragAndSwipeCallback;
import com.cytevia.personal.base.adapter.listener.ConsumeTouchListener;
import com.cytevia.personal.base.adapter.listener.ItemDragListener;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.model.domain.PageItem;
import com.cytevia.personal.model.domain.Style;
import com.cytevia.personal.model.domain.Theme;
import com.cytevia.personal.ui.audio.AudioActivity;
import com.cytevia.personal.ui.audio.AudioPlayer;
import com.cytevia.personal.ui.edit.button.ButtonActivity;
import com.cytevia.personal.ui.edit.cover.CoverActivity;
import com.cytevia.personal.ui.edit.form.AddFormActivity;
import com.cytevia.personal.ui.edit.link.LinkActivity;
import com.cytevia.personal.ui.edit.phone.PhoneActivity;
import com.cytevia.personal.ui.edit.text.EditTextActivity;
import com.cytevia.personal.ui.edit.text.EditTitleActivity;
import com.cytevia.personal.ui.edit.video.VideoActivity;
import com.cytevia.personal.ui.edit.vote.VoteActivity;
import com.cytevia.personal.ui.picture.create.SelectPhotosActivity;
import com.cytevia.personal.ui.picture.operation.OperationPicActivity;
import com.cytevia.personal.ui.picture.replace.SelectPicActivity;
import com.cytevia.personal.ui.preview.PreviewActivity;
import com.cytevia.personal.ui.preview.PreviewHtmlUtils;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.LoginHelper;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 编辑长页面
public class EditActivity extends BaseActivity<EditPresenter> implements View.OnClickListener, LongPageView {
	public static final String TAG = EditActivity.class.getSimpleName();
	@BindView(R.id.title_bg)
	View titleBg;
	@BindView(R.id.iv_cancel)
	View ivCancel;
	@BindView(R.id.tv_preview)
	View btnPreview;
	@BindView(R.id.tv_no_network)
	View tvNoNetWork;
	@BindView(R.id.ll_no_network)
	View llNoNetwork;
	@BindView(R.id.rv_items)
	RecyclerView rvItems;
	@BindView(R.id.tv_cover)
	TextView tvCover;
	@BindView(R.id.course_txt1)
	View courseText1;
	@BindView(R.id.course_txt2)
	View courseText2;
	@BindView(R.id.course_txt3)
	View courseText3;
	@BindView(R.id.course_txt4)
	View courseText4;
	@BindView(R.id.course_txt5)
	View courseText5;
	@BindView(R.id.course_txt6)
	View courseText6;
	@BindView(R.id.fab)
	FloatingActionButton fab;
	@BindView(R.id.edit_course)
	View courseView;
	/**
	 * The header views below are looked up only in setupHeader, so they stay null until the
	 * adapter has been built; getDraftPage checks titleEdit for that reason.
	 */
	private EditText titleEdit;
	private LinearLayout descLayout;
	private EditText descEdit;
	private TextView musicText;
	private ImageView musicIcon;
	private TextView musicSettingText;
	private ImageView coverImage;
	private ImageView descControl;
	private PageItemAdapter adapter;
	private ItemTouchHelper itemTouchHelper;
	private ItemDragAndSwipeCallback dragCallback;
    /**
     * Position reported by the drag listener when a drag starts; onItemReleased compares it with
     * selectedPosition to move the add panel along with the list.
     */
    private int dragFromPosition;
	/**
	 * Data position of the item whose add panel is open, or null when no panel is open; a boxed
	 * Integer so that null can mean none.
	 */
	private Integer selectedPosition;
	// 初始化数据的参数
	// 传入的图片
	private ArrayList<String> selectedPhotos;
	/**
	 * pageId and pageCode are only used to load an existing page, on the first load and on retry.
	 */
	private String pageId;
	private String pageCode;
	private Theme theme;
	// 长页面数据模型
	private LongPage longPage;

    // 上一次编辑的草稿 Json，用于恢复当前编辑数据
    private String draftJson;
    // 加载作品时的 Json，返回时与当前作品 Json 相比较，如果有改变，提示保存
	private String originalPageJson;
	//是否保存草稿
	private boolean shouldSaveOnStop = true;

	@Override
	protected EditPresenter createPresenter() {
		return new EditPresenter();
	}

	@Override
	protected void preLoad() {
		// Reads the launch extras before the layout is bound; which of them is non-null decides
		// the branch initData takes.
		selectedPhotos = (ArrayList<String>) getIntent()
				.getSerializableExtra("select_photo");
		pageId = getIntent().getStringExtra("page_id");
		pageCode = getIntent().getStringExtra("page_code");
		theme = (Theme) getIntent().getSerializableExtra("theme_id");
        draftJson = getIntent().getStringExtra("page_draft");
        // 崩溃恢复：像草稿一样打开 CrashHandler 写下的 crash.txt
        if ("recovery".equals(getIntent().getStringExtra("entrance"))) {
            // When crash.txt is missing, the exception is only logged and draftJson keeps whatever
            // the intent carried.
            try {
                draftJson = PreviewHtmlUtils.readStream(new FileInputStream(StoragePaths.appDir + "/crash.txt"));
            } catch (FileNotFoundException e) {
                LogUtils.logException(e);
            }
        }
	}

	@Override
	protected int getRootView() {
		return R.layout.activity_edit;
	}

	@Override
	protected void setListener() {
		ivCancel.setOnClickListener(this);
		btnPreview.setOnClickListener(this);
		tvCover.setOnClickListener(this);
		fab.setOnClickListener(this);
		tvNoNetWork.setOnClickListener(this);
		// Only child clicks matter here; their view ids reach this listener because convert
		// registers each one with addOnClickListener.
		rvItems.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onItemClick(final CommonAdapter adapter, View view, int position) {

			}

			@Override
			public void onItemChildClick(CommonAdapter adapter, View view, int position) {
				// Both header fields lose focus before any panel change or child screen, so
				// neither keeps focus while the list rows change.
				titleEdit.clearFocus();
				descEdit.clearFocus();
				final PageItem pageItem = (PageItem) adapter.getData().get(position);
				switch (view.getId()) {
					case R.id.iv_add: {
						// Moves the add panel under this item. The old row is refreshed to hide
						// its panel and the new row to show it, each at data position + 1 because
						// the header is adapter row 0. Moving from item 2 to item 5 refreshes rows
						// 3 and 6.
						final Integer previousPosition = selectedPosition;
						selectedPosition = position;
						// The size check skips refreshing the old row when items have been removed
						// and that position no longer exists.
						if (previousPosition != null && adapter.getData().size() > previousPosition) {
							adapter.notifyItemChanged(previousPosition + 1);
						}
						adapter.notifyItemChanged(position + 1);
					}
					break;
					case R.id.iv_img: {
						openPhotoPicker(position);
					}
					break;
					case R.id.iv_close: {
						// Closing clears the selection; the previous row and the tapped row are
						// both refreshed at position + 1, so the panel disappears and the add
						// button returns.
						final Integer previousPosition = selectedPosition;
						selectedPosition = null;
						if (previousPosition != null) {
							adapter.notifyItemChanged(previousPosition + 1);
						}
						adapter.notifyItemChanged(position + 1);
					}
					break;
					case R.id.iv_text:
						openAddText(position);
						break;
					case R.id.iv_delete: {
						// 弹出对话框确认是否删除
						confirmDeleteItem(position);
						break;
					}
					case R.id.iv_pic:
					case R.id.tv_text: {
						// Dispatch follows the item type used in convert: type 0 splits by which
						// view was tapped (picture editor or text editor), and types 1 to 6 each
						// open the editor for their own payload.
						if (pageItem.getType() == 0) {
							if (view.getId() == R.id.iv_pic) {
								openPicEditor(position);
							} else {
								editTextItem(position);
							}
						} else if (pageItem.getType() == 1) {
							openFormEdit(position, pageItem);
						} else if (pageItem.getType() == 2) {
							openPhoneEdit(position, pageItem);
						} else if (pageItem.getType() == 3) {
							openButtonEdit(position, pageItem);
						} else if (pageItem.getType() == 4) {
							openVideoEdit(position, pageItem);
						} else if (pageItem.getType() == 5) {
							openVoteEdit(position, pageItem);
						} else if (pageItem.getType() == 6) {
							openLinkEdit(position, pageItem);
						}
						break;
					}
					case R.id.iv_button: {
						openButtonAdd(position);
						break;
					}
					case R.id.iv_video: {
						openVideoAdd(position);
						break;
					}
					case R.id.iv_vote: {
						openVoteAdd(position);
						break;
					}
					case R.id.iv_link: {
						openLinkAdd(position);
						break;
					}
					case R.id.iv_form: {
						openFormAdd(position);
						break;
					}
					case R.id.iv_phone: {
						openPhoneAdd(position);
						break;
					}
				}
			}

		});
		rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// 计算title透明度
				int offset = getScrollOffset();
				updateTitleAlpha(offset);
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The player is created before any data branch, so the music icon can work whichever way
		// the page was obtained.
		audioPlayer = new AudioPlayer();
		rvItems.setLayoutManager(new LinearLayoutManager(this));
		// Saved instance state is checked first, so after a rotation the live page wins over the
		// draft or the photos still in the intent.
		if (savedInstanceState != null) {
			longPage = (LongPage) savedInstanceState
					.getSerializable("long_page");
		}
        if (longPage != null) {
			// 恢复长页面数据，比如屏幕旋转后
            setupAdapter();
        } else if (draftJson != null) {
            // 恢复上次编辑的草稿
        	LongPage draftPage = JsonUtils.fromJson(draftJson, LongPage.class);
			// A draft that does not parse shows the no-network error view, the same one a failed
			// server load uses.
			if (draftPage != null) {
				showPage(draftPage);
				// A draft is saved nowhere else, so leaving it always asks first (no baseline).
				originalPageJson = null;
			} else {
				showLoadError();
			}
        } else if (selectedPhotos != null) {
			// 通过选择照片、主题创建长页面
			longPage = mPresenter.createLongPage(selectedPhotos, theme);
			// A page built from photos never goes through showPage, so originalPageJson stays null
			// and leaving it always asks first; the same holds after the activity is recreated.
			setupAdapter();
		} else {
			// 编辑已有长页面
			showLoading();
			// The loading overlay stays until showPage or showLoadError dismisses it.
			mPresenter.loadPage(pageId, pageCode);
		}
	}

    private AudioPlayer audioPlayer;
    private boolean musicPlaying;

    @Override
    protected void onPause() {
        super.onPause();
        if (audioPlayer != null) {
            // Stopping here means music never keeps playing while another screen, such as a child
            // editor, is in front.
            audioPlayer.stop();
        }
        if (musicIcon != null) {
            musicIcon.setImageResource(R.drawable.ic_music_play);
        }
        // Playback has stopped, so the next tap on the icon starts it again.
        musicPlaying = false;
    }

    private boolean titleHintShown;

	/**
	 * Request 1013 brings back a text element that onActivityResult inserts as a new item just
	 * below this position.
	 */
	private void openAddText(int position) {
		Intent i = new Intent(this, EditTextActivity.class);
		i.putExtra("positionInt", position);
		i.putExtra("add_text", true);
		startActivityForResult(i, 1013);
	}

	/**
	 * The existing button is passed in; request 1051 replaces it in place with the edited one at
	 * the same position.
	 */
	private void openButtonEdit(int position, PageItem pageItem) {
		Intent intent = new Intent(this, ButtonActivity.class);
		intent.putExtra("edit_position", position);
		intent.putExtra("button", pageItem.getButton());
		startActivityForResult(intent, 1051);
	}

	/**
	 * With no button extra the screen starts empty; request 1050 inserts the result as a new type
	 * 3 item below the position.
	 */
	private void openButtonAdd(int position) {
		Intent intent = new Intent(this, ButtonActivity.class);
		intent.putExtra("edit_position", position);
		startActivityForResult(intent, 1050);
	}

	/**
	 * A work may hold one vote only; when one exists a toast is posted and nothing opens.
	 */
	private void openVoteAdd(int position) {
		if (hasVote()) {
			UiUtils.postShortToast("每个作品只能添加一个投票哦!");
		} else {
			Intent intent = new Intent(this, VoteActivity.class);
			intent.putExtra("edit_position", position);
			startActivityForResult(intent, 1070);
		}
	}

	/**
	 * Request 1071 writes the edited vote back onto the item at edit_position.
	 */
	private void openVoteEdit(int position, PageItem pageItem) {
		Intent intent = new Intent(this, VoteActivity.class);
		intent.putExtra("edit_position", position);
		intent.putExtra("vote", pageItem.getVote());
		startActivityForResult(intent, 1071);
	}

	/**
	 * Request 1081 replaces the graphic link of the item at edit_position.
	 */
	private void openLinkEdit(int position, PageItem pageItem) {
		Intent intent = new Intent(this, LinkActivity.class);
		intent.putExtra("edit_position", position);
		intent.putExtra("link", pageItem.getGraphicLink());
		startActivityForResult(intent, 1081);
	}

	/**
	 * Request 1018 replaces the form on the item at edit_position.
	 */
	private void openFormEdit(int position, PageItem pageItem) {
		Intent intent = new Intent(this, AddFormActivity.class);
		intent.putExtra("edit_position", position);
		intent.putExtra("form", pageItem.getForm());
		startActivityForResult(intent, 1018);
	}

	/**
	 * Request 1016 replaces the phone payload on the item at edit_position.
	 */
	private void openPhoneEdit(int position, PageItem pageItem) {
		Intent phoneIntent = new Intent(this, PhoneActivity.class);
		phoneIntent.putExtra("edit_position", position);
		phoneIntent.putExtra("phone", pageItem.getPhone());
		startActivityForResult(phoneIntent, 1016);
	}

	/**
	 * Request 1015 inserts a new type 2 phone item below the position.
	 */
	private void openPhoneAdd(int position) {
		Intent phoneIntent = new Intent(this, PhoneActivity.class);
		phoneIntent.putExtra("edit_position", position);
		startActivityForResult(phoneIntent, 1015);
	}

	/**
	 * Request 1080 inserts a new type 6 link item below the position.
	 */
	private void openLinkAdd(int position) {
		Intent intent = new Intent(this, LinkActivity.class);
		intent.putExtra("edit_position", position);
		startActivityForResult(intent, 1080);
	}

	/**
	 * A work may hold one form only, checked by hasForm before the form screen opens.
	 */
	private void openFormAdd(int position) {
		if (hasForm()) {
			UiUtils.postShortToast("每个作品只能添加一个表单哦!");
		} else {
			Intent intent = new Intent(this, AddFormActivity.class);
			intent.putExtra("edit_position", position);
			startActivityForResult(intent, 1017);
		}
	}

	/**
	 * Linear scan for a type 1 item that stops at the first match; an empty element list gives
	 * false.
	 */
	private boolean hasForm() {
		boolean hasForm = false;
		for (PageItem item : longPage.getElement()) {
			if (item.getType() == 1) {
				hasForm = true;
				break;
			}
		}
		return hasForm;
	}

	/**
	 * Same scan as hasForm, looking for type 5.
	 */
	private boolean hasVote() {
		boolean hasVote = false;
		for (PageItem item : longPage.getElement()) {
			if (item.getType() == 5) {
				hasVote = true;
				break;
			}
		}
		return hasVote;
	}

	/**
	 * A work may hold one video only; request 1060 inserts the new type 4 item.
	 */
	private void openVideoAdd(int position) {
		if (hasVideo()) {
			UiUtils.postShortToast("每个作品只能添加一个视频哦!");
		} else {
			Intent intent = new Intent(this, VideoActivity.class);
			intent.putExtra("edit_position", position);
			startActivityForResult(intent, 1060);
		}
	}

	private void openVideoEdit(int position, PageItem pageItem) {
		Intent intent = new Intent(this, VideoActivity.class);
		intent.putExtra("edit_position", position);
		intent.putExtra("video", pageItem.getVideo());
		startActivityForResult(intent, 1061);
	}

	/**
	 * Same scan as hasForm, looking for type 4.
	 */
	private boolean hasVideo() {
		boolean hasVideo = false;
		for (PageItem item : longPage.getElement()) {
			if (item.getType() == 4) {
				hasVideo = true;
				break;
			}
		}
		return hasVideo;
	}

	/**
	 * Counts sub-elements of type "2" with a non-null image source across all items; this is the
	 * number checked against the limit of 50 and passed to the photo picker as pic_list_size.
	 */
	private int countImageElements() {
		int count = 0;
		for (PageItem item : longPage.getElement()) {
			if (item.getElements() != null) {
				for (PageItem.Element e : item.getElements()) {
					if (e.getType().equals("2")
							&& e.getProperties() != null
							&& e.getProperties().getImgSrc() != null) {
						count++;
					}
				}
			}
		}
		return count;
	}

	/**
	 * Estimates the scroll distance as if every row had the height of the first visible one: with
	 * 200 px rows, first visible position 3 and its top at -50, the result is 200 * 3 + 50 = 650.
	 */
	public int getScrollOffset() {
		LinearLayoutManager layoutManager = (LinearLayoutManager) rvItems
				.getLayoutManager();
		int scrollHeight = 0;
		int firstVisiblePosition = layoutManager
				.findFirstVisibleItemPosition();
		View firstItemView = layoutManager.findViewByPosition(firstVisiblePosition);
		if (firstItemView != null) {
			scrollHeight = firstItemView.getHeight() * firstVisiblePosition - firstItemView.getTop();
		}
		return scrollHeight;
	}

	// 更新标题栏透明度
	private void updateTitleAlpha(int offset) {
		// The title becomes fully opaque after 168 dp of scrolling: an offset equal to 84 dp in
		// pixels gives 0.5. Values up to 0.05 snap to 0, so the bar is fully clear near the top.
		float alpha = (float) offset / UiUtils.dpToPx(168);
		if (alpha >= 1) {
			alpha = 1;
		}
		if (alpha <= 0.05) {
			alpha = 0;
		}
		titleBg.setAlpha(alpha);
	}

	/**
	 * Builds the adapter, drag support and header. It runs once per page obtained, from initData
	 * or showPage, and needs longPage to be set.
	 */
	private void setupAdapter() {
		ItemDragListener itemDragListener = new ItemDragListener() {
			@Override
            public void onItemSelected(RecyclerView.ViewHolder viewHolder, int pos) {
                rvItems.setBackgroundResource(R.color.theme_txt_hint3);
                dragFromPosition = pos;
			}

			@Override
			public void onItemMoved(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

			}

			@Override
			public void onItemReleased(RecyclerView.ViewHolder viewHolder, int pos) {
                rvItems.setBackgroundResource(R.color.transparent);
                if (rvItems.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || rvItems.isComputingLayout()) {
                    return;
                }
                // 拖动后同步添加面板所在的位置
                if (selectedPosition != null) {
                    // Keeps the panel on the same item after a move. With selected 3 and a drag
                    // from 1 to 4, the selected item shifts up, so it becomes 2; with selected 3
                    // and a drag from 5 to 2, it shifts down to 4; dragging the selected item
                    // itself moves it to the drop position.
                    if (selectedPosition == dragFromPosition) {
                        selectedPosition = pos;
                    } else if (selectedPosition > dragFromPosition) {
                        if (pos >= selectedPosition) {
                            selectedPosition--;
                        }
                    } else {
                        if (pos <= selectedPosition) {
                            selectedPosition++;
                        }
                    }
                }

                // A full refresh is needed because every row between the two positions shows a new
                // number; syncCover follows because the first image may have changed.
                adapter.notifyDataSetChanged();
                // 更新封面
                syncCover();
			}
		};
		adapter = new PageItemAdapter(longPage.getElement());

		// The callback works on the adapter, and the helper it feeds is attached to the list
		// before the adapter is set.
		dragCallback = new ItemDragAndSwipeCallback(adapter);
		itemTouchHelper = new ItemTouchHelper(dragCallback);
		itemTouchHelper.attachToRecyclerView(rvItems);
		// Drag starts on touching the iv_move handle.
		adapter.enableDragWith(itemTouchHelper, R.id.iv_move, false);
		adapter.setOnItemDragListener(itemDragListener);
		adapter.setDragViewId(R.id.iv_move);
		rvItems.setItemAnimator(new MyItemAnimator());
		rvItems.setAdapter(adapter);
		setupHeader();
        // The tutorial overlay appears until finishCourse stores the edit_course preference as
        // true.
        if (!PreferenceUtil.getBoolean("edit_course", false)) {
            showCourse();
        }
	}

	/**
	 * Inflates a new header and gap footer for the freshly built adapter, wires the header
	 * controls to onClick and fills them from longPage.
	 */
	private void setupHeader() {
		View headerView = UiUtils.inflate(R.layout.header_edit);
		titleEdit = (EditText) headerView.findViewById(R.id.et_title);
		descEdit = (EditText) headerView.findViewById(R.id.et_desc);
		descLayout = (LinearLayout) headerView.findViewById(R.id.ll_desc);
		musicText = (TextView) headerView.findViewById(R.id.tv_music);
		musicIcon = (ImageView) headerView.findViewById(R.id.iv_music);
		musicSettingText = (TextView) headerView.findViewById(R.id.tv_music_setting);
		coverImage = (ImageView) headerView.findViewById(R.id.iv_cover);
		descControl = (ImageView) headerView.findViewById(R.id.iv_desc_control);
		descControl.setOnClickListener(this);
		descControl.setOnTouchListener(new ConsumeTouchListener());
		headerView.findViewById(R.id.ll_music).setOnClickListener(this);
		headerView.findViewById(R.id.ll_music).setOnTouchListener(new ConsumeTouchListener());
		musicSettingText.setOnClickListener(this);
		musicSettingText.setOnTouchListener(new ConsumeTouchListener());
		musicText.setOnTouchListener(new ConsumeTouchListener());
		musicText.setOnClickListener(this);
		musicIcon.setOnClickListener(this);
		musicIcon.setOnTouchListener(new ConsumeTouchListener());
		View gapFooter = UiUtils.inflate(R.layout.gap_list);
		// The header takes adapter row 0, which is why data positions are shifted by one in the
		// notify calls elsewhere.
		adapter.addHeaderView(headerView);
		adapter.addFooterView(gapFooter);
		titleEdit.setText(longPage.getTitle());
		descEdit.setText(longPage.getDescription());
		// The music name is set only when both audio and its name exist; otherwise the layout's
		// own text stays.
		if (longPage.getAudio() != null && longPage.getAudio().getName() != null) {
			musicText.setText(longPage.getAudio().getName());
		}
		ImageLoader.loadCover(longPage.getCover(), coverImage);
	}

	/**
	 * Starts the tutorial at step 1 with the other five texts hidden; each listener receives this
	 * activity and moves to the next step.
	 */
	private void showCourse() {
		courseView.setVisibility(View.VISIBLE);
		courseText1.setVisibility(View.VISIBLE);
		courseText2.setVisibility(View.GONE);
		courseText3.setVisibility(View.GONE);
		courseText4.setVisibility(View.GONE);
		courseText5.setVisibility(View.GONE);
		courseText6.setVisibility(View.GONE);
		courseText1.setOnClickListener(new CourseStep1Listener(this));
		courseText2.setOnClickListener(new CourseStep2Listener(this));
		courseText3.setOnClickListener(new CourseStep3Listener(this));
		courseText4.setOnClickListener(new CourseStep4Listener(this));
		courseText5.setOnClickListener(new CourseStep5Listener(this));
		courseText6.setOnClickListener(new CourseStep6Listener(this));
	}

	/**
	 * Each step method hides the previous text and shows the next one, so exactly one text is
	 * visible at a time.
	 */
	final void showCourseStep2(View v) {
		courseText1.setVisibility(View.GONE);
		courseText2.setVisibility(View.VISIBLE);
	}

	final void showCourseStep3(View v) {
		courseText2.setVisibility(View.GONE);
		courseText3.setVisibility(View.VISIBLE);
	}

	final void showCourseStep4(View v) {
		courseText3.setVisibility(View.GONE);
		courseText4.setVisibility(View.VISIBLE);
	}

	final void showCourseStep5(View v) {
		courseText4.setVisibility(View.GONE);
		courseText5.setVisibility(View.VISIBLE);
	}

	final void showCourseStep6(View v) {
		courseText5.setVisibility(View.GONE);
		courseText6.setVisibility(View.VISIBLE);
	}

	/**
	 * Storing the preference stops setupAdapter from showing the tutorial again on later pages.
	 */
	final void finishCourse(View v) {
		courseText6.setVisibility(View.GONE);
		courseView.setVisibility(View.GONE);
		PreferenceUtil.setBoolean("edit_course", true);
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		// Returns early whenever UiUtils.isFastClick reports true, so such a tap does nothing.
		if (UiUtils.isFastClick()) {
			return;
		}
		switch (view.getId()) {
			case R.id.iv_cancel:
				onBackPressed();
				break;
			case R.id.ll_music:
			case R.id.tv_music:
			case R.id.tv_music_setting: {
				openMusicPicker();
			}
			break;
			case R.id.tv_preview: {
				if (longPage != null) {
					// The first preview with an empty title scrolls to the header and shows a hint
					// dialog once; titleHintShown lets a second tap go on to import, where
					// previewPage fills a placeholder title.
					String title = titleEdit.getText().toString().trim();
					if (TextUtils.isEmpty(title) && !titleHintShown) {
						rvItems.scrollToPosition(0);
						//添加标题提醒弹窗
						AddTitleHintDialogFragment addTitleHintDialogFragment = new AddTitleHintDialogFragment();
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        String tag = AddTitleHintDialogFragment.TAG;
                        if (addTitleHintDialogFragment instanceof DialogFragment) {
                            VdsAgent.showDialogFragment((DialogFragment) addTitleHintDialogFragment, supportFragmentManager, tag);
                        } else {
                            addTitleHintDialogFragment.show(supportFragmentManager, tag);
                        }
						titleHintShown = true;
					} else {
						importImages();
					}
				}
			}
			break;
			case R.id.tv_cover: {
				// The cover screen opens only when a page exists and the login check returns true;
				// request 1201 returns the new inner and share covers.
				if (longPage != null && LoginHelper.checkAndLogin(getSupportFragmentManager())) {
					Intent intent = new Intent(this, CoverActivity.class);
					intent.putExtra("inner_cover", longPage.getCover());
					intent.putExtra("share_cover", longPage.getScover());
					startActivityForResult(intent, 1201);
				}
			}
			break;
			case R.id.iv_desc_control: {
				toggleDesc();
			}
			break;
			case R.id.iv_music: {
				if (audioPlayer != null) {
					// Without audio a toast is posted and the play state is not touched. Otherwise
					// each tap flips musicPlaying and the icon shows pause while playing and play
					// when stopped.
					if (longPage.getAudio() == null) {
						UiUtils.postShortToast("还没有添加音乐哦~");
						return;
					}
					if (musicPlaying) {
						audioPlayer.stop();
					} else {
						audioPlayer.play(longPage.getAudio().getUrl());
					}
					musicPlaying = !musicPlaying;
					musicIcon
							.setImageResource(musicPlaying ? R.drawable.ic_music_pause
									: R.drawable.ic_music_play);
				}
			}
			break;
			case R.id.et_title: {
				// Request 1012 returns the new title, which is written to both longPage and the
				// header field.
				openTitleEditor();
			}
			break;
			case R.id.tv_no_network: {
				// Hides the error view and repeats the same load that initData started.
				retryLoad();
			}
			break;
		}
	}

    @Override
    protected void onStop() {
        super.onStop();
        // A draft is written every time the activity stops, unless exit was confirmed or nothing
        // changed, or the editor is being closed after the work was saved (PreviewActivity
        // finishes it and clears the draft).
        if (shouldSaveOnStop && !isFinishing()) {
	        mPresenter.saveDraft(getDraftPage());
        }
    }

	/**
	 * 存草稿的作品：写入标题和简介；应用崩溃时 CrashHandler 也把它写入 crash.txt
	 */
	public LongPage getDraftPage() {
		// Copies the header text into longPage before returning the same object, so calling this
		// also updates the live page, and onBackPressed serializes the updated state.
		if (titleEdit != null) {
			longPage.setTitle(titleEdit.getText().toString());
			longPage.setDescription(descEdit.getText().toString());
		}
		return longPage;
	}

    private void toggleDesc() {
		// The description block starts either shown or hidden by the layout; each tap flips it and
		// swaps the arrow icon to match.
		if (descLayout.getVisibility() == View.GONE) {
			descLayout.setVisibility(View.VISIBLE);
			descControl.setImageResource(R.drawable.ic_desc_open);
		} else {
			descLayout.setVisibility(View.GONE);
			descControl.setImageResource(R.drawable.ic_desc_closed);
		}
	}

	private void importImages() {
		// The overlay stays up until onImagesImported leads to previewPage, which dismisses it.
		showLoading("正在导入图片…");
		mPresenter.uploadImages(longPage);
	}

	@Override
	public void onImagesImported() {
		// 图片导入完成后预览
		previewPage();
	}

	private void previewPage() {
		// Empty fields are filled before preview: an empty title becomes a placeholder and an
		// empty description becomes the first text snippet. Request 108 may return a Style to
		// apply.
		String title = titleEdit.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			title = "标题未填写";
		}
		longPage.setTitle(title);
		// 简介
		String description = descEdit.getText().toString().trim();
		if (TextUtils.isEmpty(description)) {
			// 默认取文本内容
			description = getFirstTextSnippet();
		}
		longPage.setDescription(description);
		//停止loading 展现页面
		dismissLoading();
		StatService.onEvent(mContext, "3", "eventLabel", 1);
		//传递参数给预览页
		Intent intent = new Intent(this, PreviewActivity.class);
		intent.putExtra("page_info", longPage);
		intent.putExtra("from_edit", true);
		startActivityForResult(intent, 108);
	}

	/**
	 * Takes the first type 0 item whose first element has non-null content, turns line breaks into
	 * spaces and keeps at most 40 characters; 100 characters give the first 40. Items whose
	 * content is empty after that are skipped, and "" is returned when none qualify.
	 */
	private String getFirstTextSnippet() {
		String snippet = "";
		for (PageItem item : longPage.getElement()) {
			if (item.getType() == 0 && item.getElements() != null
					&& item.getElements().size() > 0
					&& item.getElements().get(0).getProperties().getContent() != null) {
				snippet = item.getElements().get(0).getProperties().getContent();
				snippet = snippet.replace("\n", " ").replace("\r", " ");
				if (!TextUtils.isEmpty(snippet)) {
					int length = snippet.length();
					snippet = snippet.substring(0, length > 40 ? 40 : length);
					break;
				}
			}
		}
		return snippet;
	}

	private void openMusicPicker() {
		Intent intent = new Intent(this, AudioActivity.class);
		// The current music, if any, is passed so the picker can mark it. Its result comes back as
		// resultCode 116 or 117, which onActivityResult checks regardless of request code.
		intent.putExtra("selected_music_url", longPage.getAudio() != null ? longPage.getAudio().getUrl() : null);
		intent.putExtra("selected_music_name", longPage.getAudio() != null ? longPage.getAudio().getName() : null);
		startActivityForResult(intent, 116);
	}

	private void openTitleEditor() {
		Intent i = new Intent(this, EditTitleActivity.class);
		i.putExtra("title", longPage.getTitle());
		startActivityForResult(i, 1012);
	}

	private void retryLoad() {
		llNoNetwork.setVisibility(View.GONE);
		showLoading();
		mPresenter.loadPage(pageId, pageCode);
	}

	@Override
	public void showPage(LongPage longPage) {
		// Takes over the loaded page, and with it the data the adapter will show.
		dismissLoading();
		this.longPage = longPage;
		// A missing head image gets a default before the snapshot below, so that default is not
		// counted as an unsaved change.
		if (this.longPage.getUserInfo() != null
				&& this.longPage.getUserInfo().getHeadImg() == null) {
			this.longPage
					.getUserInfo()
					.setHeadImg(
							"http://res.example/default_head.png");
		}
        // Baseline JSON for onBackPressed; a page equal to this on back is left without a prompt.
        originalPageJson = JsonUtils.toJson(this.longPage);
		setupAdapter();
		llNoNetwork.setVisibility(View.GONE);
	}

	@Override
	public void showLoadError() {
		dismissLoading();
		llNoNetwork.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 父组件返回，增加照片
		if (requestCode == 1021 && resultCode == 1022) {
			final int position = data.getIntExtra("add_position", 0);
			ArrayList<String> selectPhotos = (ArrayList<String>) data
					.getSerializableExtra("add_select_photo");
			// 创建界面显示内容
			final ArrayList<PageItem> newItems = new ArrayList<PageItem>();
			for (String s : selectPhotos) {
				// 通过选择照片创建界面item
				newItems.add(mPresenter.createPageItem(null, s));
			}
			insertItems(position, newItems);
		} else if (requestCode == 1031) {
			// 图片处理返回
			if (resultCode == 1032) {
				int position = data.getIntExtra("pic_position", -1);
				if (position != -1) {
					String imageUrl = data.getStringExtra("image_url");
					longPage.getElement().get(position).getElements().get(1)
							.getProperties().setImgSrc(imageUrl);
					adapter.notifyDataSetChanged();
					syncCover();
				}
			} else if (resultCode == 1033) {
				int position = data.getIntExtra("pic_position", -1);
				if (position != -1) {
					longPage.getElement().get(position).getElements().get(1)
							.getProperties().setImgSrc(null);
					adapter.notifyDataSetChanged();
					syncCover();
				}
			} else if (resultCode == 1034) {
				int position = data.getIntExtra("pic_position", -1);
				if (position != -1) {
					String pic_url = data.getStringExtra("pic_url");
					longPage.getElement().get(position).getElements().get(1)
							.getProperties().setImgSrc(pic_url);
					adapter.notifyDataSetChanged();
					syncCover();
				}
			}
		}
		// 父组件返回, 音乐模块
		if (resultCode == 116) {
			applyMusicResult(data);
		}
		if (resultCode == 117) {
			clearMusic();
		}
		// 父组件返回，以下逻辑用于子组件更新父组件UI
		if (resultCode == Activity.RESULT_OK) {
			// Every branch below needs RESULT_OK and dispatches on the request code that started
			// the child screen.
			switch (requestCode) {
				case 108:
					//修改整体样式
					Style stype = (Style) data.getSerializableExtra("style_info");
					if (longPage != null) {
						longPage.setStyle(stype);
					}
					if (rvItems != null) {
						rvItems.scrollToPosition(0);
					}
					break;
				case 1201:
					// The remote inner cover is stored on the page, while the local copy, when
					// present, is what gets displayed.
					String innerCover = data.getStringExtra("inner_cover");
					String innerCoverLocal = data.getStringExtra("inner_cover_local");
					String shareCover = data.getStringExtra("share_cover");
					longPage.setCover(innerCover);
					longPage.setScover(shareCover);
					ImageLoader.loadCover(innerCoverLocal == null ? innerCover
							: innerCoverLocal, coverImage);
					break;
				case 1012:
					String title = data.getStringExtra("title");
					longPage.setTitle(title);
					titleEdit.setText(title);
					break;
				case 1011:
					// 编辑文本模块返回
					int positionInt = data.getIntExtra("positionInt", 0);
					PageItem.Element edit_text = (PageItem.Element) data
							.getSerializableExtra("text_element");
					longPage.getElement().get(positionInt).getElements().set(0, edit_text);
					adapter.notifyDataSetChanged();
					syncCover();
					break;
				case 1001:
					// 更换图片返回
					int position = data.getIntExtra("pic_position", -1);
					if (position != -1) {
						String pic_url = data.getStringExtra("pic_url");
						longPage.getElement().get(position).getElements().get(1)
								.getProperties().setImgSrc(pic_url);
						adapter.notifyDataSetChanged();
						syncCover();
					}
					break;
				case 1013:
					// 插入文本模块返回,在选择的下标下面添加文本模块
					int positionTextInt = data.getIntExtra("positionInt", 0);
					PageItem.Element edit_text_text = (PageItem.Element) data
							.getSerializableExtra("text_element");

					// 创建界面item
					PageItem textPageItem = mPresenter.createPageItem(null, null);
					textPageItem.getElements().set(0, edit_text_text);
					insertItem(positionTextInt, textPageItem);
					break;
				case 1015:
					// 添加电话模块返回
					int phonePosition = data.getIntExtra("edit_position", 0);
					PageItem.Phone phone = (PageItem.Phone) data
							.getSerializableExtra("phone");
					// 创建界面item
					PageItem phonePageItem = mPresenter.createPageItem(null, null);
					phonePageItem.setType(2);
					phonePageItem.setPhone(phone);
					insertItem(phonePosition, phonePageItem);
					break;
				case 1017:
					// 添加表单模块返回
					int formPosition = data.getIntExtra("edit_position", 0);
					PageItem.Form form = (PageItem.Form) data
							.getSerializableExtra("form");
					// 创建界面item
					PageItem formPageItem = mPresenter.createPageItem(null, null);
					formPageItem.setType(1);
					formPageItem.setForm(form);
					insertItem(formPosition, formPageItem);
					break;
				case 1050:
					// 添加按钮模块返回
					int buttonPosition = data.getIntExtra("edit_position", 0);
					PageItem.Button button = (PageItem.Button) data
							.getSerializableExtra("button");
					// 创建界面item
					PageItem buttonPageItem = mPresenter.createPageItem(null, null);
					buttonPageItem.setType(3);
					buttonPageItem.setButton(button);
					insertItem(buttonPosition, buttonPageItem);
					break;
				case 1060:
					// 添加视频模块返回
					int videoPosition = data.getIntExtra("edit_position", 0);
					PageItem.Video video = (PageItem.Video) data
							.getSerializableExtra("video");
					// 创建界面item
					PageItem videoPageItem = mPresenter.createPageItem(null, null);
					videoPageItem.setType(4);
					videoPageItem.setVideo(video);
					insertItem(videoPosition, videoPageItem);
					break;
				case 1070:
					// 添加投票模块返回
					int votePosition = data.getIntExtra("edit_position", 0);
					PageItem.Vote vote = (PageItem.Vote) data
							.getSerializableExtra("vote");
					// 创建界面item
					PageItem votePageItem = mPresenter.createPageItem(null, null);
					votePageItem.setType(5);
					votePageItem.setVote(vote);
					insertItem(votePosition, votePageItem);
					break;
				case 1080:
					// 文本链接模块返回
					int textLinkPosition = data.getIntExtra("edit_position", 0);
					PageItem.GraphicLink graphicLink = (PageItem.GraphicLink) data
							.getSerializableExtra("link");
					// 创建界面item
					PageItem textLinkPageItem = mPresenter.createPageItem(null, null);
					textLinkPageItem.setType(6);
					textLinkPageItem.setGraphicLink(graphicLink);
					insertItem(textLinkPosition, textLinkPageItem);
					break;
				case 1016:
					// 更新电话模块返回
					int phoneEditPosition = data.getIntExtra("edit_position", 0);
					PageItem.Phone editPhone = (PageItem.Phone) data
							.getSerializableExtra("phone");
					longPage.getElement().get(phoneEditPosition).setPhone(editPhone);
					adapter.notifyDataSetChanged();
					break;
				case 1018:
					// 更新表单模块返回
					int formEditPosition = data.getIntExtra("edit_position", 0);
					PageItem.Form editForm = (PageItem.Form) data
							.getSerializableExtra("form");
					longPage.getElement().get(formEditPosition).setForm(editForm);
					adapter.notifyDataSetChanged();
					break;
				case 1051:
					// 编辑按钮模块返回
					int buttonEditPosition = data.getIntExtra("edit_position", 0);
					PageItem.Button editButton = (PageItem.Button) data
							.getSerializableExtra("button");
					longPage.getElement().get(buttonEditPosition)
							.setButton(editButton);
					adapter.notifyDataSetChanged();
					break;
				case 1061:
					// 编辑视频模块返回
					int videoEditPosition = data.getIntExtra("edit_position", 0);
					PageItem.Video editVideo = (PageItem.Video) data
							.getSerializableExtra("video");
					longPage.getElement().get(videoEditPosition).setVideo(editVideo);
					adapter.notifyDataSetChanged();
					break;
				case 1071:
					// 编辑投票模块返回
					int voteEditPosition = data.getIntExtra("edit_position", 0);
					PageItem.Vote editVote = (PageItem.Vote) data
							.getSerializableExtra("vote");
					longPage.getElement().get(voteEditPosition).setVote(editVote);
					adapter.notifyDataSetChanged();
					break;
				case 1081:
					// 编辑连接模块返回
					int linkEditPosition = data.getIntExtra("edit_position", 0);
					PageItem.GraphicLink editLink = (PageItem.GraphicLink) data
							.getSerializableExtra("link");
					longPage.getElement().get(linkEditPosition).setGraphicLink(editLink);
					adapter.notifyDataSetChanged();
					break;
			}
		}
	}

	private void clearMusic() {
		// A page with an id gets an empty Audio object; a page without an id gets null. In both
		// cases the header shows the no-music text.
		if (longPage.getId() != null) {
			LongPage.Audio audio = new LongPage.Audio();
			longPage.setAudio(audio);
		} else {
			longPage.setAudio(null);
		}
		musicText.setText("背景音乐未设置");
	}

	private void applyMusicResult(Intent data) {
		// The extension is cut at the last dot: "song.mp3" becomes "song" and "a.b.mp3" becomes
		// "a.b". An Audio object is created only when none exists, then URL and name are set on
		// it.
		String musicPath = data.getStringExtra("musicPath");
		String musicName = data.getStringExtra("musicName");
		if (musicName.contains(".")) {
			musicName = musicName.substring(0, musicName.lastIndexOf("."));
		}
		if (longPage.getAudio() == null) {
			LongPage.Audio audio = new LongPage.Audio();
			longPage.setAudio(audio);
		}
		longPage.getAudio().setUrl(musicPath);
		longPage.getAudio().setName(musicName);
		musicText.setText(musicName);
	}

	// 插入一个新的item
	private void insertItem(int position, PageItem pageItem) {
		// New items go just below the tapped item.
		longPage.getElement().add(position + 1, pageItem);
		// Page item position + 1 is adapter row position + 2, the header taking row 0.
		adapter.notifyItemInserted(position + 2);
		// 600 ms later every row is rebound, so row numbers and the add panel catch up after the
		// insert animation.
		UiUtils.postDelayed(() -> adapter.notifyDataSetChanged(), 600);
		// 如果插入的是第一张图片，就把它作为封面
		syncCover();
	}

	// 如果封面为空或者是本地路径，就同步成第一张图片
	private void syncCover() {
		// Only an empty or local cover (a path starting with "/") is replaced: "/sdcard/a.jpg"
		// becomes the first image source, while a remote "img/b.jpg" is kept. With no image
		// anywhere, the value becomes null. The share cover follows the same rule.
		String imgSrc = findFirstImageSrc();
		if (longPage.getCover() == null
				|| longPage.getCover().startsWith("/")) {
			longPage.setCover(imgSrc);
		}
		if (longPage.getScover() == null
				|| longPage.getScover().startsWith("/")) {
			longPage.setScover(imgSrc);
		}
	}

	private String findFirstImageSrc() {
		// 先从页面的每一个item中找到img type的item，然后返回它的img src
		String s = null;
		// Returns the image source (element 1) of the first type 0 item that has at least two
		// elements and a non-null image, or null.
		for (PageItem pageItem : longPage.getElement()) {
			if (pageItem.getType() == 0
					&& pageItem.getElements().size() > 1
					&& pageItem.getElements().get(1).getProperties().getImgSrc() != null) {
				s = pageItem.getElements().get(1).getProperties().getImgSrc();
				break;
			}
		}
		return s;
	}

	private void openPhotoPicker(int position) {
		int count = countImageElements();
		// The current image count is checked against the limit of 50 and also passed on, together
		// with the position, for request 1021.
		if (count >= 50) {
			UiUtils.postShortToast("最多只能添加50张图片哦!");
		} else {
			Intent intent = new Intent(this, SelectPhotosActivity.class);
			intent.putExtra("edit_into", true);
			intent.putExtra("add_position", position);
			intent.putExtra("pic_list_size", count);
			startActivityForResult(intent, 1021);
		}
	}

	private int insertPosition;

	private void insertItems(int position, ArrayList<PageItem> newItems) {
		// Photos go just below the tapped item, and a full refresh renumbers every row.
		insertPosition = position + 1;
		longPage.getElement().addAll(insertPosition, newItems);
		adapter.notifyDataSetChanged();
		syncCover();
	}

	/**
	 * 删除一个item
	 */
	private void confirmDeleteItem(int position) {
		// At least one item must remain, so lists with fewer than two items post a toast instead
		// of a dialog.
		if (longPage.getElement().size() < 2) {
			UiUtils.postShortToast("至少要保留一条哦!");
			return;
		}
		new AlertDialog.Builder(this)
				.setTitle("确认删除此条目么？")
				.setMessage("删除后相关数据无法恢复哦...")
				.setPositiveButton("删除",
						new DeleteItemListener(this, position))
				.setNegativeButton("取消", null).show();
	}

	/**
	 * Called from DeleteItemListener with the dialog callback arguments; the removal is announced
	 * at position + 1 for the header, followed by a delayed full refresh and a cover sync, since
	 * the first image may have gone.
	 */
	final void removeItem(int position, DialogInterface dialog, int which) {
		longPage.getElement().remove(position);
		adapter.notifyItemRemoved(position + 1);
		UiUtils.postDelayed(() -> adapter.notifyDataSetChanged(), 600);
		syncCover();
	}

	/**
	 * 编辑文本模块
	 */
	private void editTextItem(int position) {
		// Passes the text element (slot 0) and, as context, the image source from slot 1; request
		// 1011 brings the edited text back.
		PageItem item = longPage.getElement().get(position);
		Intent i = new Intent(this, EditTextActivity.class);
		i.putExtra("positionInt", position);
		i.putExtra("text_element", (Serializable) item.getElements().get(0));
		i.putExtra("pic", item.getElements().get(1).getProperties()	.getImgSrc());
		startActivityForResult(i, 1011);
	}

	/**
	 * 点击正中间的图片
	 */
	private void openPicEditor(int position) {
		// An item that already has an image opens the picture editor (request 1031); otherwise a
		// single picture is picked (request 1001), subject to the 50 image limit.
		if (longPage.getElement() != null && longPage.getElement().get(position).getElements() != null
				&& longPage.getElement().get(position).getElements().get(1).getProperties() != null
				&& longPage.getElement().get(position).getElements().get(1).getProperties().getImgSrc() != null
				) {
			String url = longPage.getElement().get(position).getElements().get(1).getProperties().getImgSrc();
			// Remote paths are made absolute: "img/a.jpg" becomes ServerUrls.resourceHost +
			// "img/a.jpg", while a local "/sdcard/x.jpg" is passed unchanged.
			if (url != null && !url.startsWith("/")) {
				url = ServerUrls.resourceHost + url;
			}

			// 点击的正中间的图片
			Intent intent = new Intent(mContext, OperationPicActivity.class);
			// 修改图片
			intent.putExtra("pic_url", url);
			// 这张图片在item列表中的位置，方便更新
			intent.putExtra("pic_position", position);
			startActivityForResult(intent, 1031);
		} else {
			int count = countImageElements();
			if (count >= 50) {
				UiUtils.postShortToast("最多只能添加50张图片哦!");
			} else {
				Intent intent = new Intent(mContext, SelectPicActivity.class);
				intent.putExtra("pic_position", position);
				startActivityForResult(intent, 1001);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Unchanged pages close at once and clear the draft; shouldSaveOnStop is turned off first
		// so onStop does not write a fresh draft. Anything else, including any page without a
		// baseline, goes through confirmExit.
		String pageJson = JsonUtils.toJson(getDraftPage());
		if (originalPageJson != null && originalPageJson.equals(pageJson)) {
			shouldSaveOnStop = false;
			mPresenter.clearDraft();
			finish();
		} else {
			confirmExit();
		}
	}

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//防止数据被回收
		if (longPage != null) {
			// The whole page is kept across recreation; initData reads it back under the same key.
			outState.putSerializable("long_page", longPage);
		}
	}

	// 是否放弃修改过的作品并退出
	private void confirmExit() {
		// The confirm button leads to onExitConfirmed through ExitConfirmListener; cancel simply
		// closes the dialog and keeps editing.
		new AlertDialog.Builder(this)
				.setTitle("确认退出编辑区？")
				.setMessage("当前页面还没有保存，直接退出将导致页面数据丢失！")
				.setPositiveButton("确认", new ExitConfirmListener(this))
				.setNegativeButton("取消", null).show();
	}

	final void onExitConfirmed(DialogInterface dialog, int which) {
		// Confirmed exit drops the draft and turns off the save in onStop, so the discarded edits
		// are not written back as a new draft.
		shouldSaveOnStop = false;
		mPresenter.clearDraft();
		finish();
	}

	// 文本、图片、表单、按钮、视频、投票、链接模块
	private class PageItemAdapter extends BaseItemDraggableAdapter<PageItem> {

		/**
		 * Rows are bound from the given page item list, with one layout for every type.
		 */
		public PageItemAdapter(List<PageItem> data) {
			super(data);
		}

		@Override
		protected int getItemLayoutId() {
			return R.layout.rv_item_edit;
		}

		@Override
		protected void convert(BaseViewHolder helper, PageItem item, int position) {
			// Every child id handled in onItemChildClick must be registered here, or its taps
			// never reach that listener.
			helper.addOnClickListener(R.id.iv_pic).addOnClickListener(R.id.iv_add)
					.addOnClickListener(R.id.iv_delete).addOnClickListener(R.id.iv_close)
					.addOnClickListener(R.id.iv_img).addOnClickListener(R.id.iv_text)
					.addOnClickListener(R.id.tv_text).addOnClickListener(R.id.iv_move)
					.addOnClickListener(R.id.iv_phone).addOnClickListener(R.id.iv_form)
					.addOnClickListener(R.id.iv_button).addOnClickListener(R.id.iv_link)
					.addOnClickListener(R.id.iv_vote).addOnClickListener(R.id.iv_video);
			// 添加面板显示在选中位置的下一行
			helper.setVisible(R.id.rl_add_item, selectedPosition != null && position == selectedPosition + 1);
			// The add button is hidden on the row that shows the open panel and visible everywhere
			// else.
			helper.setVisible(R.id.iv_add, selectedPosition == null || (position != selectedPosition + 1));
			// The row number is the position passed to convert, so a move or insert needs a rebind
			// for the numbers to update.
			helper.setText(R.id.tv_number, "" + position);
			// The default hint is set on every bind; the video case replaces it with its own.
			helper.setHint(R.id.tv_text, "点击编辑文字");
			switch (item.getType()) {
				case 0: {
					// 文本和图片
					String imgSrc = null;
					String text = null;
					// Scans every sub-element: type "2" gives the image and type "1" the text. A
					// later element of the same type overwrites an earlier one, and elements
					// without properties are skipped.
					if (item.getElements() != null) {
						for (PageItem.Element element : item.getElements()) {
							if (element.getProperties() != null) {
								if (element.getType().equals("2")) {
									imgSrc = element.getProperties().getImgSrc();
								} else if (element.getType().equals("1")) {
									text = element.getProperties().getContent();
								}
							}
						}
					}
					helper.setScaleType(R.id.iv_pic,ImageView.ScaleType.CENTER_CROP);
					helper.loadImageWithBaseUrl(R.id.iv_pic, imgSrc, R.dimen.img_width_common, R.dimen.img_width_common);
					helper.setText(R.id.tv_text, text);
					// The text link tag appears only when the first element carries a URL.
					if (item.getElements() != null && item.getElements().get(0).getProperties().getUrl() != null ) {
						helper.show(R.id.tv_tag);
						helper.setText(R.id.tv_tag, "文本链接");
					} else {
						helper.hide(R.id.tv_tag);
					}
				}
				break;
				case 1: {
					// 表单
					helper.show(R.id.tv_tag);
					helper.setText(R.id.tv_tag, "表单");
					helper.setScaleType(R.id.iv_pic,ImageView.ScaleType.CENTER_INSIDE);
					helper.setImageResource(R.id.iv_pic, R.drawable.ic_add_form_edit);
					if (item.getForm() != null) {
						helper.setText(R.id.tv_text, item.getForm().getTitle());
					}
				}
				break;
				case 2: {
					// 电话
					helper.show(R.id.tv_tag);
					helper.setText(R.id.tv_tag, "电话");
					helper.setScaleType(R.id.iv_pic,ImageView.ScaleType.CENTER_INSIDE);
					helper.setImageResource(R.id.iv_pic, R.drawable.ic_add_phone);
					// Description and number are shown on two lines, and only when both are
					// present; otherwise the text is set to null.
					helper.setText(R.id.tv_text,item.getPhone() != null && item
							.getPhone().getDesc() != null && item.getPhone()
							.getPhone() != null ? item.getPhone().getDesc()
							+ "\n" + item.getPhone().getPhone() : null);
				}
				break;
				case 3: {
					// 按钮
					helper.show(R.id.tv_tag);
					helper.setText(R.id.tv_tag,"按钮");
					if (item.getButton() != null) {
						helper.setScaleType(R.id.iv_pic,ImageView.ScaleType.CENTER_INSIDE);
						// A button of type 1 shows its own image, and the other types show a
						// generic icon.
						if (item.getButton().getType() == 1) {
							helper.loadImageWithBaseUrl(R.id.iv_pic, item.getButton().getImg(),R.dimen.img_width_common, R.dimen.img_width_common);
						} else {
							helper.setImageResource(R.id.iv_pic, R.drawable.ic_button_edit_item);
						}
					}
					// For types 0 and 2 the description comes first, then the URL: desc "Buy" and
					// URL "u" give "Buy\nu". Type 1 shows the URL alone, and a missing part adds
					// nothing.
					helper.setText(R.id.tv_text,
							((item.getButton() != null && item.getButton().getDesc() != null && (item.getButton().getType() == 0 || item
									.getButton().getType() == 2)) ? item
									.getButton().getDesc()
									+ "\n"
									: "") + ((item.getButton() != null && item.getButton().getUrl() != null) ?item.getButton().getUrl(): ""));
				}
				break;
				case 4: {
					// 视频
					helper.show(R.id.tv_tag);
					helper.setText(R.id.tv_tag, "视频");
					helper.setScaleType(R.id.iv_pic,ImageView.ScaleType.CENTER_INSIDE);
					helper.setImageResource(R.id.iv_pic,R.drawable.ic_add_video);
					helper.setHint(R.id.tv_text, "点击编辑视频描述");
					if (item.getVideo() != null) {
						helper.setText(R.id.tv_text, item.getVideo().getDesc());
					}
				}
				break;
				case 5: {
					// 投票
					helper.show(R.id.tv_tag);
					helper.setText(R.id.tv_tag,"投票");
					helper.setScaleType(R.id.iv_pic,ImageView.ScaleType.CENTER_INSIDE);
					helper.setImageResource(R.id.iv_pic, R.drawable.ic_vote_edit);
					if (item.getVote() != null) {
						helper.setText(R.id.tv_text, item.getVote().getTitle());
					}
				}
				break;
				case 6: {
					// 跳转链接
					helper.show(R.id.tv_tag);
					helper.setText(R.id.tv_tag, "链接");
					// With a graphic link, its header image is shown when present, otherwise a
					// generic icon, and its title goes below.
					if (item.getGraphicLink() != null) {
						helper.setScaleType(R.id.iv_pic, ImageView.ScaleType.CENTER_INSIDE);
						if (item.getGraphicLink().getHeaderImgUrl() != null) {
							helper.loadImageWithBaseUrl(R.id.iv_pic, item.getGraphicLink().getHeaderImgUrl(), R.dimen.img_width_common, R.dimen.img_width_common);
						} else {
							helper.setImageResource(R.id.iv_pic, R.drawable.ic_link_edit_item);
						}
						helper.setText(R.id.tv_text, item.getGraphicLink().getTitle());
					}
				}
				break;
			}
		}
	}
}

/*
 * Shows a paged list of fans, either the default list or, when opened with author_into, a given
 * author's, and lets each row follow or unfollow that fan. The presenter loads pages and runs
 * follow requests, reporting back through the FansView callbacks, which update the shared fansList
 * and adapter. page holds the next page to request: loadFans and the retry path ask for page 1,
 * showFans resets and advances it, and load-more asks for its current value. Follow changes are
 * posted on EventBus, and leaving after arriving from a message triggers an attention check and a
 * delayed fans refresh event.
 */
package com.cytevia.personal.ui.fans;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mobstat.StatService;
import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.FansRefreshEvent;
import com.cytevia.personal.model.domain.Fans;
import com.cytevia.personal.FollowChangedEvent;
import com.cytevia.personal.ui.main.EditGuideDialogFragment;
import com.cytevia.personal.ui.theme.ThemeRepository;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.utils.DateUtils;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.PathUtils;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FansActivity extends BaseActivity implements View.OnClickListener, CommonAdapter.OnLoadMoreListener, FansView, EditGuideDialogFragment.GuideFinishListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rv_fans)
    RecyclerView rvFans;
    @BindView(R.id.ll_no_network)
    LinearLayout llNoNetWork;
    @BindView(R.id.ll_no_content)
    LinearLayout llNoContent;
    @BindView(R.id.btn_create)
    Button btnCreate;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_empty_hint)
    TextView tvEmptyHint;

    /**
     * Null until showFans first reaches its non-empty branch; then shared by reference with the
     * adapter, so clearing or appending here changes what the list shows.
     */
    private List<Fans> fansList;
    /**
     * Created at the same moment as fansList and registered there as the load-more source.
     */
    private FansAdapter adapter;
    /**
     * Next page number to request; starts at 1 and grows by one after each displayed page, so
     * after pages 1 and 2 load it is 3.
     */
    private int page = 1;
    /**
     * Read in preLoad from the from_message extra; only used to derive messageSource.
     */
    boolean fromMessage;
    // "0" when opened from a message, used to show unread marks
    private String messageSource;
    /**
     * True when viewing another author's fans; it selects the title, skips the empty-state hint
     * and goes with authorId into every fans request.
     */
    private boolean authorInto = false;
    /**
     * Read from the intent only when authorInto is set; otherwise it stays null in the requests.
     */
    private String authorId;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void preLoad() {
        // A missing extra means false, which leaves messageSource null and hides every unread dot.
        fromMessage = getIntent().getBooleanExtra("from_message",false);
        messageSource = fromMessage?"0":null;
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_fans;
    }

    /**
     * Overridable factory; the casts to FansPresenter throughout the activity need whatever it
     * returns to be one.
     */
    protected FansPresenter newPresenter() {
        return new FansPresenter();
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(this);
        llNoNetWork.setOnClickListener(this);
        btnCreate.setOnClickListener(this);
        // Row taps mark an unread fan as read locally and open that fan's profile; taps on the
        // follow button follow or unfollow.
        rvFans.addOnItemTouchListener(new OnItemClickListener(){
            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {
                Fans fans = (Fans) adapter.getData().get(position);
                // Only the local flag changes; the whole list is redrawn so the row's unread dot
                // disappears. No request is sent from this handler.
                if(fans.getIsCheck()==0){
                    fans.setIsCheck(1);
                    FansActivity.this.adapter.notifyDataSetChanged();
                }
                // A row without user info cannot open a profile, so the tap only clears its unread
                // mark.
                if(fans.getUserInfo()!=null){
                    Intent intent = new Intent(FansActivity.this, UserInfoActivity.class);
                    intent.putExtra("userId", fans.getUserInfo().getId());
                    FansActivity.this.startActivity(intent);
                    FansActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
            }

            @Override
            public void onItemChildClick(CommonAdapter adapter, View view, int position) {
                switch (view.getId()){
                    // convert registers only the follow button as a clickable child, so other
                    // child ids fall to default.
                    case R.id.tv_follow:
                        Fans fans = (Fans) adapter.getData().get(position);
                        followFans(fans);
                        break;
				default:
					break;
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read before loadFans runs below, since both values are passed to every fans request.
        authorInto = getIntent().getBooleanExtra("author_into", false);
        if (authorInto) {
            tvTitle.setText("TA的粉丝");
            authorId = getIntent().getStringExtra("author_id");
        } else {
            tvEmptyHint.setText("拥有粉丝就等于拥有劳斯莱斯\n想要收获一箩筐粉丝就先去做个作品吧！");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvFans.setLayoutManager(linearLayoutManager);
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this)
                .size(1)
                .marginResId(R.dimen.space_middle,R.dimen.space_middle)
                .color(getResources().getColor(R.color.theme_background2))
                .build();
        rvFans.addItemDecoration(divider);
        // The indicator is dismissed by showFans, or by showLoadFailed when page 1 fails.
        showLoading();
        loadFans();
    }

    private void followFans(Fans fans) {
        // Status 0 means not followed, so the tap follows at once; any other status, such as 1 or
        // 2 in convert's labels, asks for confirmation before unfollowing.
        if (fans.getStatus() == 0) {
            showLoading();
            ((FansPresenter) mPresenter).followUser(fans);
        } else {
            showUnfollowDialog(fans);
        }
    }

    private void showUnfollowDialog(Fans fans) {
        // The fan is captured in the positive-button listener, so confirming acts on the row that
        // was tapped; cancel just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认不再关注此用户么？")
                .setPositiveButton("确定", new CancelFollowClickListener(this, fans))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Reached from CancelFollowClickListener; the dialog and button index are not used. The result
     * arrives at showUnfollowed or showUnfollowError.
     */
    final void onUnfollowConfirmed(Fans fans, DialogInterface di, int which) {
        showLoading();
        ((FansPresenter) mPresenter).unfollowUser(fans);
    }

    /**
     * Only called on back press in message mode; its callback here, onAttentionChecked, does
     * nothing.
     */
    private void refreshFans(){
        ((FansPresenter) mPresenter).checkAttention();
    }

    /**
     * Always asks for page 1, which makes showFans replace the list rather than append.
     */
    private void loadFans() {
        ((FansPresenter) mPresenter).requestFans(authorInto, authorId,1);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_no_network:
                // Hiding the error view before retrying lets showLoadFailed show it again if page
                // 1 fails once more.
                llNoNetWork.setVisibility(View.GONE);
                showLoading();
                loadFans();
                break;
            case R.id.btn_create:
                onCreateClick();
                break;
            default:
                break;
        }
    }

    private void onCreateClick() {
        // Repeated taps in quick succession are ignored.
        if (!CommonUtils.isFastClick()) {
            StatService.onEvent(mContext, "1", "eventLabel", 1);
            // While the create_guide preference is false the guide dialog opens and theme
            // selection waits for onGuideFinished; otherwise theme selection starts at once.
            if(!PreferenceUtil.getBoolean("create_guide",false)){
                EditGuideDialogFragment editGuideDialogFragment = new EditGuideDialogFragment();
                editGuideDialogFragment.setFinishListener(this);
                FragmentManager fragmentManager = getSupportFragmentManager();
                String tag = EditGuideDialogFragment.TAG;
                // Both branches show the guide under EditGuideDialogFragment.TAG; the
                // DialogFragment branch goes through the analytics agent.
                if (!(editGuideDialogFragment instanceof DialogFragment)) {
                    editGuideDialogFragment.show(fragmentManager, tag);
                } else {
                    VdsAgent.showDialogFragment((DialogFragment) editGuideDialogFragment, fragmentManager, tag);
                }
            }else{
                ThemeRepository.INSTANCE.selectThemeFor(this);
            }
        }
    }

    @Override
    public void showFans(List<Fans> list, int pageNum) {

        dismissLoading();
        // An empty first page shows the empty state and leaves fansList, adapter and page
        // untouched. An empty later page takes the else branch, appends nothing, still advances
        // page, and ends load-more below.
        if (pageNum == 1 && list.size() == 0) {
            llNoContent.setVisibility(View.VISIBLE);
        } else {
            llNoContent.setVisibility(View.GONE);
            if(fansList==null){
                fansList = new ArrayList<>();
                adapter = new FansAdapter(fansList);
                rvFans.setAdapter(adapter);
                adapter.setOnLoadMoreListener(this);
            }
            // A first page, as after a retry, replaces the list and resets page to 1 before the
            // increment below makes it 2.
            if (pageNum == 1) {
                page = 1;
                fansList.clear();
                adapter.setPageSize(10);
            }
            fansList.addAll(list);
            adapter.notifyDataSetChanged();
            // Example: page 1 arrives with 10 rows, page becomes 2, and the next load-more asks
            // for page 2.
            page++;
            adapter.loadMoreComplete();
            // A page shorter than 10 rows is taken as the last; exactly 10 keeps load-more open,
            // so a total that is a multiple of 10 costs one more request that comes back empty.
            if (list.size() < 10) {
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void showLoadFailed(int pageNum) {
        // A first-page failure replaces the list with the retry view; later failures only mark
        // load-more as failed and leave loaded rows visible.
        if (pageNum == 1) {
            llNoNetWork.setVisibility(View.VISIBLE);
            dismissLoading();
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showFollowStatus(Fans fans) {
        // The fan's status is not changed here; the list is redrawn from whatever the Fans object
        // now holds.
        EventBus.getDefault().post(new FollowChangedEvent());
        dismissLoading();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showFollowError() {
        dismissLoading();
        UiUtils.postShortToast("操作失败,请重新尝试");
    }

    @Override
    public void showUnfollowed(Fans fans) {
        EventBus.getDefault().post(new FollowChangedEvent());
        dismissLoading();
        // Status 0 turns the row back to the "+关注" style on redraw and makes the next tap follow
        // without confirmation.
        fans.setStatus(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showUnfollowError() {
        dismissLoading();
        UiUtils.postShortToast("操作失败,请重新尝试");
    }

    /**
     * Callback for refreshFans; nothing on this screen is updated.
     */
    @Override
    public void onAttentionChecked() {
    }

    /**
     * Asks for the page stored in page, which showFans has already moved past the last loaded one.
     */
    @Override
    public void onLoadMoreRequested() {
        ((FansPresenter) mPresenter).requestFans(authorInto, authorId, page);
    }

    /**
     * Binds one fan row: avatar, name, gender, VIP mark, relative follow time, unread dot and a
     * follow button whose text and style follow the fan's status.
     */
    class FansAdapter extends CommonAdapter<Fans>{

        public FansAdapter(List<Fans> data) {
            super(data);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.rv_item_fans;
        }

        @Override
        protected void convert(BaseViewHolder holder, Fans item, int position) {
            if(item.getUserInfo()!=null){
                String headImg = item.getUserInfo().getHeadImg();
                // WeChat avatars ("qlogo") are already absolute URLs
                if(headImg!=null&&!headImg.contains("qlogo")){
                    // Other paths are joined to the resource host after
                    // PathUtils.trimLeadingSlashes; a null headImg is passed to loadImage
                    // unchanged.
                    headImg = ServerUrls.RESOURCE_HOST + PathUtils.trimLeadingSlashes(headImg);
                }
                holder.loadImage(R.id.iv_fans, headImg, R.dimen.img_width_common, R.dimen.img_height_common);
                holder.setText(R.id.tv_name, item.getUserInfo().getAuthorName());
                // Sex 2 shows the woman icon; any other value shows the man icon.
                holder.setImageResource(R.id.iv_gender, item.getUserInfo().getSex()==2? R.drawable.ic_woman:R.drawable.ic_man);
            }
            // The VIP mark needs user info with applyStatus 2.
            holder.setVisible(R.id.iv_vip, item.getUserInfo()!=null&&item.getUserInfo().getApplyStatus()==2);
            holder.setText(R.id.tv_time, DateUtils.formatRelativeTime(item.getAttenTime()));
            // The follow button is hidden only on the signed-in user's own row; with no signed-in
            // id or no user info it is shown.
            if(UserSession.getUserId()==null||item.getUserInfo()==null||!UserSession.getUserId().equals(item.getUserInfo().getId())){
                holder.setVisible(R.id.tv_follow, true);
            }else{
                holder.setVisible(R.id.tv_follow, false);
            }
            // The unread dot needs both an unchecked fan and messageSource "0".
            holder.setVisible(R.id.view_read_status,item.getIsCheck()==0&&"0".equals(messageSource));
            // Makes the follow button a child click target so onItemChildClick receives its taps.
            holder.addOnClickListener(R.id.tv_follow);
            // Status 2 shows the mutual label, 1 the followed label, and any other value the blue
            // "+关注" prompt; only 0 follows on tap.
            if(item.getStatus()==2){
                holder.setText(R.id.tv_follow,"互相关注");
                holder.setBackgroundRes(R.id.tv_follow, R.drawable.rectangle_gray);
                holder.setTextColor(R.id.tv_follow,UiUtils.getColor(R.color.theme_txt_hint1));
            }else if(item.getStatus()==1){
                holder.setText(R.id.tv_follow,"已关注");
                holder.setBackgroundRes(R.id.tv_follow, R.drawable.rectangle_gray);
                holder.setTextColor(R.id.tv_follow, UiUtils.getColor(R.color.theme_txt_hint1));
            }else{
                holder.setText(R.id.tv_follow,"+关注");
                holder.setBackgroundRes(R.id.tv_follow, R.drawable.shape_bg_blue_stroke);
                holder.setTextColor(R.id.tv_follow, UiUtils.getColor(R.color.theme_main_color));
            }
        }

    }

    @Override
    public void onBackPressed() {
        // In message mode, leaving starts an attention check and posts a FansRefreshEvent 1000 ms
        // later, after the activity has already begun to finish.
        if("0".equals(messageSource)){
            refreshFans();
            UiUtils.postDelayed(()->{
                    EventBus.getDefault().post(new FansRefreshEvent());
            },1000);
        }
        super.onBackPressed();
    }

    /**
     * Reached when the guide shown by onCreateClick finishes; continues to theme selection as a
     * tap with the guide already seen would.
     */
    @Override
    public void onGuideFinished() {
        ThemeRepository.INSTANCE.selectThemeFor(this);
    }
}

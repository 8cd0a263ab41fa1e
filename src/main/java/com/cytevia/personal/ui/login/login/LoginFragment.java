/*
 * Shows the login screen as a dialog with two tabs, phone login at pager index 0 and account login
 * at index 1, in a pager fed by LoginFragmentAdapter. initData builds the adapter on the child
 * fragment manager and selects the first tab, and onClick switches tabs or closes the dialog. When
 * the presenter reports success through onLoginSuccess, the user JSON is saved to preferences and
 * the session, a login event is posted on the default EventBus, the optional callback runs and the
 * dialog closes.
 */
package com.cytevia.personal.ui.login.login;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.UserLoginEvent;
import com.cytevia.personal.ui.login.third.ThirdLoginFragment;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.widget.CustomViewPager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 登录对话框，包括快速登录和登录界面
 */
public class LoginFragment extends BaseDialogFragment implements LoginView {

	public static final String TAG = LoginFragment.class.getSimpleName();

	@BindView(R.id.viewpager)
	CustomViewPager mPager;

	@BindView(R.id.phone_login_text)
	TextView phoneText;

	@BindView(R.id.phone_login_line)
	TextView phoneLine;

	@BindView(R.id.cytevia_login_text)
	TextView cyteviaText;

	@BindView(R.id.cytevia_login_line)
	TextView cyteviaLine;

	private FragmentManager childFragmentManager;
	private FragmentPagerAdapter pagerAdapter;
	private Map<String, String> paramMap = new HashMap<>();
	private ThirdLoginFragment thirdLoginFragment;

	private LoginCallback loginListener;

	@Override
	protected BasePresenter createPresenter() {
		return newPresenter();
	}

	public ThirdLoginFragment getThirdLoginFragment() {
		return thirdLoginFragment;
	}

	public void setThirdLoginFragment(ThirdLoginFragment thirdLoginFragment) {
		this.thirdLoginFragment = thirdLoginFragment;
	}

	@OnClick({R.id.login_cancel, R.id.phone_login, R.id.cytevia_login})
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.login_cancel:
				// Allows dismissal even after the host has saved its state, where a plain dismiss
				// would throw.
				dismissAllowingStateLoss();
				break;
			// Phone login is page 0 in LoginFragmentAdapter (QuickLoginFragment); its label and
			// underline are both marked selected so the active tab is highlighted, and the other
			// pair is cleared.
			case R.id.phone_login:
				phoneText.setSelected(true);
				phoneLine.setSelected(true);
				cyteviaText.setSelected(false);
				cyteviaLine.setSelected(false);
				mPager.setCurrentItem(0);
				break;
			// Account login is page 1 (CommLoginFragment), with the selection reversed.
			case R.id.cytevia_login:
				phoneText.setSelected(false);
				phoneLine.setSelected(false);
				cyteviaText.setSelected(true);
				cyteviaLine.setSelected(true);
				mPager.setCurrentItem(1);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be set here, before onCreateDialog builds the dialog from it.
		setStyle(STYLE_NORMAL, R.style.TabBarTheme_Login);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		mActivity = (BaseActivity) getActivity();
		return view;
	}

	@Override
	protected int getRootView() {
		return R.layout.fragment_login;
	}

	protected LoginPresenter newPresenter() {
		return new LoginPresenter();
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initData() {
		// Pages live in the child fragment manager, so they belong to this dialog rather than to
		// the activity.
		childFragmentManager = getChildFragmentManager();
		pagerAdapter = new LoginFragmentAdapter(childFragmentManager, getContext());
		mPager.setNoScroll(true);
		mPager.setAdapter(pagerAdapter);
		// The initial selection mirrors the phone_login case of onClick: page 0 with its tab
		// highlighted.
		phoneText.setSelected(true);
		phoneLine.setSelected(true);
		cyteviaText.setSelected(false);
		cyteviaLine.setSelected(false);
		mPager.setCurrentItem(0);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older versions keep the
		// default dialog window; on 23 and later the window is white, with dark status-bar icons
		// over a transparent status bar.
		if (Build.VERSION.SDK_INT >= 23) {
			dialog.getWindow().setBackgroundDrawableResource(R.color.white);
			dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
		return dialog;
	}

	@Override
	public void onLoginSuccess(JSONObject jsonObject) {
		dismissLoading();
		// isNull is true both when memberType is missing and when it is JSON null, so either case
		// stores false.
		if (jsonObject.isNull("memberType")) {
			PreferenceUtil.setBoolean("member_type", false);
		} else {
			PreferenceUtil.setBoolean("member_type", true);
		}
		PreferenceUtil.setString("user", jsonObject.toString());
		UserBean userBean = JsonUtils.fromJson(jsonObject, UserBean.class);
		UserSession.saveUser(userBean);
		UiUtils.postShortToast(R.string.login_success);
		finishLogin();
	}


	@Override
	public void onVerifySuccess(JSONObject jsonObject) {

	}

	@Override
	public void showError(String error, int tag) {
		UiUtils.showToast(error);
	}

	@Override
	public void showMobileError(String message) {

	}

	/**
	 * The event is posted and the callback called before dismissal, so listeners run while the
	 * dialog still exists; the callback is skipped when none is set.
	 */
	private void finishLogin() {
		EventBus.getDefault().post(new UserLoginEvent());
		if (loginListener != null) {
			loginListener.onLoginComplete();
		}
		dismissAllowingStateLoss();
	}

	public LoginCallback getLoginListener() {
		return loginListener;
	}

}

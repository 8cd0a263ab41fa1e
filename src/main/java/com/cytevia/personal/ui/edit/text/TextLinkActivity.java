/*
 * Screen for editing a text link and its description. preLoad reads both values from the launching
 * intent's text_link and text_link_desc extras, and initData puts them into the two edit fields.
 * The back view navigates back, the finish view validates and submits, and the clear view asks for
 * confirmation first. Submitting and a confirmed clear both end in returnResult, which hands the
 * current pair back with RESULT_OK and closes the screen.
 */
package com.cytevia.personal.ui.edit.text;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class TextLinkActivity extends BaseActivity implements View.OnClickListener {
	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.tv_finish)
	TextView tvFinish;
	@BindView(R.id.tv_clear)
	TextView tvClear;
	@BindView(R.id.et_link)
	EditText etLink;
	@BindView(R.id.et_desc)
	EditText etDesc;
	private String linkText;
	private String linkDesc;

	@Override
	protected void preLoad() {
		linkText = getIntent().getStringExtra("text_link");
		linkDesc = getIntent().getStringExtra("text_link_desc");
	}

	@Override
	protected int getRootView() {
		return R.layout.activity_text_link;
	}

	@Override
	protected BasePresenter createPresenter() {
		return null;
	}

	@Override
	protected void setListener() {
		ivBack.setOnClickListener(this);
		tvFinish.setOnClickListener(this);
		tvClear.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		etLink.setText(linkText);
		etDesc.setText(linkDesc);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// When CommonUtils.isFastClick reports a rapid repeat, the click is dropped before any
		// action runs.
		if (CommonUtils.isFastClick()) {
			return;
		}

		switch (v.getId()) {
		case R.id.iv_back:// 返回
			onBackPressed();
			break;
		case R.id.tv_clear:// 清除链接
			showClearDialog();
			break;

		case R.id.tv_finish:// 完成
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		// Both values are trimmed before validation, so input of only spaces counts as empty and
		// shows a toast without closing the screen.
		linkText = etLink.getText().toString().trim();
		linkDesc = etDesc.getText().toString().trim();

		if (TextUtils.isEmpty(linkText)) {
			UiUtils.postShortToast("链接不能为空");
			return;
		}

		if (TextUtils.isEmpty(linkDesc)) {
			UiUtils.postShortToast("链接描述不能为空");
			return;
		}

		returnResult();
	}

	private void returnResult() {
		// A confirmed clear also arrives as RESULT_OK, with both extras null rather than as a
		// cancelled result.
		Intent data = new Intent(this, EditTextActivity.class);
		data.putExtra("text_link", linkText);
		data.putExtra("text_link_desc", linkDesc);
		setResult(RESULT_OK, data);

		finish();
	}

	private void showClearDialog() {
		new AlertDialog.Builder(this).setTitle("提醒").setMessage("确认清除文本链接么？")
				.setPositiveButton("清除", new TextLinkClearListener(this))
				.setNegativeButton("取消", null).show();
	}

	/**
	 * Called by TextLinkClearListener from the confirm dialog; the dialog and button index are not
	 * used.
	 */
	final void onClearConfirmed(DialogInterface dialog, int which) {
		clearLink();
	}

	private void clearLink() {
		linkText = null;
		linkDesc = null;

		returnResult();
	}
}

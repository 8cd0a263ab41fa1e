/*
 * Builds a dialog with a title, a message, an edit field or an image, and cancel, between and
 * confirm buttons, from fields that callers fill through the setters. Only onCreateView reads
 * those fields: it inflates the layout, caches the views, applies the mode, then sets button
 * visibility and texts. Setters called after the view exists do not change the dialog on screen. A
 * button click goes to onClick, which may first dismiss the dialog, notifying the listener before
 * and after, and then reports the click with index 1, 2 or 3 and the edit field.
 */
package com.cytevia.personal.common.operationdialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.utils.DensityUtils;
import com.cytevia.personal.ImageLoader;

/**
 * Dialog with up to three buttons whose settings, given through the setters before it is shown,
 * are read when onCreateView builds the view.
 */
public class OperationDialogFragment extends DialogFragment implements View.OnClickListener {
    private String title;
    private String message;
    private String cancelText;
    private String confirmText;
    private String betweenText;
    private String editHint;
    /**
     * Drawable resource for the image modes. It is used only when greater than zero, and then it
     * takes precedence over imageUrl.
     */
    private int imageRes;
    private String imageUrl;
    /**
     * Passed to getResources().getColor, so it must be a color resource id, not a color value,
     * whenever any button text is set.
     */
    private int buttonTextColor;
    /**
     * Applied only when a non-empty message is set; otherwise the layout's gravity stays.
     */
    private int messageGravity;
    /**
     * Fallback hint, used only when editHint is empty and this id is greater than zero.
     */
    private int editHintRes;
    /**
     * All three flags default to true, so every button closes the dialog unless a caller turns
     * this off.
     */
    private boolean dismissOnCancel = true;
    private boolean dismissOnBetween = true;
    private boolean dismissOnConfirm = true;
    /**
     * Controls the between button and its left divider; anything but VISIBLE, including an unset
     * null, hides both.
     */
    private VisibleEnum leftVisibility;
    /**
     * Controls the confirm button and its right divider, with the same rule: null hides them.
     */
    private VisibleEnum rightVisibility;

    /**
     * Optional; every call on it is guarded by a null check.
     */
    private OperationDialogListener listener;
    /**
     * View references stay null until onCreateView assigns them, so the apply methods may only run
     * after that.
     */
    private TextView messageView;
    private EditText editText;
    private ImageView imageView;
    private TextView titleView;
    private ModeEnum mode = ModeEnum.DEFAULT;
    private View deliverUpView;
    private LinearLayout contentLayout;

    public static final String TAG = OperationDialogFragment.class.getSimpleName();

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setBetweenText(String betweenText) {
        this.betweenText = betweenText;
    }

    public void setEditHint(String editHint) {
        this.editHint = editHint;
    }

    public void setEditHintRes(int editHintRes) {
        this.editHintRes = editHintRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public void setMessageGravity(int messageGravity) {
        this.messageGravity = messageGravity;
    }

    public void setDismissOnCancel(boolean dismissOnCancel) {
        this.dismissOnCancel = dismissOnCancel;
    }

    public void setDismissOnBetween(boolean dismissOnBetween) {
        this.dismissOnBetween = dismissOnBetween;
    }

    public void setDismissOnConfirm(boolean dismissOnConfirm) {
        this.dismissOnConfirm = dismissOnConfirm;
    }

    public void setLeftVisibility(VisibleEnum leftVisibility) {
        this.leftVisibility = leftVisibility;
    }

    public void setRightVisibility(VisibleEnum rightVisibility) {
        this.rightVisibility = rightVisibility;
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    public void setListener(OperationDialogListener listener) {
        this.listener = listener;
    }

	/**
	 * MODE_TEXT and DEFAULT both fall to the default branch and keep the layout as inflated.
	 */
	private void applyMode(){
        switch (mode){
            case MODE_EDIT:
                applyEditMode();
                break;
            case MODE_IMAGE_UP:
                applyImageUpMode();
                break;
            case MODE_IMAGE_NO_TITLE:
                applyImageNoTitleMode();
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the read-only message for the editable field. A hint string wins over a hint resource;
     * with neither, the layout's own hint remains.
     */
    private void applyEditMode(){
        messageView.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(editHint)){
            editText.setHint(editHint);
        }else if(editHintRes > 0){
            editText.setHint(editHintRes);
        }
    }

    /**
     * The cast requires contentLayout's parent to be a RelativeLayout. The width is fixed at 200dp
     * converted to pixels for the device density.
     */
    private void applyImageNoTitleMode(){
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        lp.width = DensityUtils.dp2px(getContext(), 200.0F);
        contentLayout.setLayoutParams(lp);

        imageView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        deliverUpView.setVisibility(View.GONE);
        // Image source order: a positive resource id, then a non-empty URL, then the bundled logo.
        // So an image always shows in this mode.
        if(imageRes > 0){
            ImageLoader.loadResourceFit(imageRes, imageView);
        }else if(!TextUtils.isEmpty(imageUrl)){
            ImageLoader.loadPlain(imageUrl,imageView);
        }else{
            ImageLoader.loadResourceFit(R.drawable.logoicon, imageView);
        }
    }

    /**
     * Same as the no-title mode, but the title stays visible; the message view is not hidden
     * either.
     */
    private void applyImageUpMode(){
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        lp.width = DensityUtils.dp2px(getContext(), 200.0F);
        contentLayout.setLayoutParams(lp);

        imageView.setVisibility(View.VISIBLE);
        deliverUpView.setVisibility(View.GONE);
        if(imageRes > 0){
            ImageLoader.loadResourceFit(imageRes, imageView);
        }else if(!TextUtils.isEmpty(imageUrl)){
            ImageLoader.loadPlain(imageUrl,imageView);
        }else{
            ImageLoader.loadResourceFit(R.drawable.logoicon, imageView);
        }
    }
	
	/**
	 * The listener is told before and after dismiss(), so it can act on both sides of the close.
	 */
	public void dismissAndNotify() {
        if (listener != null) {
            listener.onBeforeDismiss();
        }
        dismiss();
        if (listener != null) {
            listener.onAfterDismiss();
        }
    }

    /**
     * Any dismissal happens before the click callbacks. With the default flags, onBeforeDismiss
     * and onAfterDismiss run before onConfirmClick. The edit field is passed in every mode, even
     * when it is hidden.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                if (dismissOnConfirm) {
                    dismissAndNotify();
                }
                if(listener != null){
                    listener.onConfirmClick();
                    listener.onButtonClick(editText, 3);

                }
                break;

            case R.id.cancel:
                if (dismissOnCancel) {
                    dismissAndNotify();
                }
                if(listener != null){
                    listener.onCancelClick();
                    listener.onButtonClick(editText, 1);
                }
                break;

            case R.id.between:

                if (dismissOnBetween) {
                    dismissAndNotify();
                }
                if (listener != null)   {
                    listener.onBetweenClick();
                    listener.onButtonClick(editText, 2);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is added, which is
        // why it runs first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View root = inflater.inflate(R.layout.operation_dialog, container, false);
        titleView = (TextView) root.findViewById(R.id.title);
        messageView = (TextView) root.findViewById(R.id.tv_message);
        // Lets a long message scroll inside the TextView instead of being cut off.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        editText = (EditText) root.findViewById(R.id.et_message);
        imageView = (ImageView) root.findViewById(R.id.iv_img);
        deliverUpView = root.findViewById(R.id.delever_up_message);
        contentLayout = (LinearLayout) root.findViewById(R.id.ll_dialog_content);

        // Must follow the findViewById calls, because every apply method touches the cached views.
        applyMode();

        Button cancelBtn = (Button) root.findViewById(R.id.cancel);
        Button betweenBtn = (Button) root.findViewById(R.id.between);
        Button confirmBtn = (Button) root.findViewById(R.id.confirm);
        View leftDeliverView = root.findViewById(R.id.leftdeliver);
        View rightDeliverView = root.findViewById(R.id.rightdeliver);
        // All three buttons get the listener even when hidden below; a hidden button simply never
        // delivers a click.
        confirmBtn.setOnClickListener(this);
        betweenBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        if (leftVisibility == VisibleEnum.VISIBLE) {
            betweenBtn.setVisibility(View.VISIBLE);
            leftDeliverView.setVisibility(View.VISIBLE);
        } else {
            betweenBtn.setVisibility(View.GONE);
            leftDeliverView.setVisibility(View.GONE);
        }
        if (rightVisibility == VisibleEnum.VISIBLE) {
            confirmBtn.setVisibility(View.VISIBLE);
            rightDeliverView.setVisibility(View.VISIBLE);
        } else {
            confirmBtn.setVisibility(View.GONE);
            rightDeliverView.setVisibility(View.GONE);
        }

        // An empty or null title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setGravity(messageGravity);
        }

        // The color is applied per button and only together with a custom text, so untouched
        // buttons keep the layout's colors.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelBtn.setText(cancelText);
            cancelBtn.setTextColor(getResources().getColor(buttonTextColor));
        }

        if (!TextUtils.isEmpty(betweenText)) {
            betweenBtn.setText(betweenText);
            betweenBtn.setTextColor(getResources().getColor(buttonTextColor));
        }

        if (!TextUtils.isEmpty(confirmText)) {
            confirmBtn.setText(confirmText);
            confirmBtn.setTextColor(getResources().getColor(buttonTextColor));
        }
		
        return root;
    }
}

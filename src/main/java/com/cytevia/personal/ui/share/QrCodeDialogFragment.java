/*
 * Shows a dialog card with a page title, a user line and a QR code that encodes a URL from the
 * fragment arguments, and lets the user save the card as an album image. preLoad copies the
 * arguments into fields that initData shows, and initData also builds the code image through a
 * BaseAsyncTask. onStart gives the window a fixed centered size. Saving checks the storage write
 * permission first; if it is missing, it asks with request code 100 and saving resumes in
 * onRequestPermissionsResult. After saving, the media scanner is notified, the fragment dismisses
 * itself and an alert offers to open the picture.
 */
package com.cytevia.personal.ui.share;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.BaseAsyncTask;
import com.cytevia.personal.utils.PictureUtil;
import com.cytevia.personal.utils.QrCodeUtil;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;

public class QrCodeDialogFragment extends BaseDialogFragment {
    public static final String TAG=QrCodeDialogFragment.class.getSimpleName();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.ll_qr_root)
    LinearLayout llQrRoot;
    @BindView(R.id.tv_user)
    TextView tvUser;
    //页面标题
    private String pageTitle;
    //扫描二维码访问路径
    private String pageUrl;
    private String pageUser;

    @Override
    protected void preLoad() {
        // Assumes non-null arguments; a missing key leaves the matching field null, which shows an
        // empty text or is passed as is to QrCodeUtil.
        pageTitle=getArguments().getString("page_title");
        pageUser=getArguments().getString("page_user");
        pageUrl=getArguments().getString("page_url");
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_dialog_qr_code;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; all work happens in this fragment.
        return null;
    }

    @Override
    protected void setListener() {
        tvSave.setOnClickListener(this::onSaveClick);
    }

    /**
     * 点击保存
     */
    final void onSaveClick(View view) {
        // Request code 100 must match the check in onRequestPermissionsResult, or a granted
        // request would never save.
        if(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
        }else {
            saveQrCode();
        }
    }

    @Override
    protected void initData() {
        tvTitle.setText(pageTitle);
        tvUser.setText(pageUser);
        // doInBackground returns an Object, so onResult casts it back to the Bitmap that
        // QrCodeUtil built.
        new BaseAsyncTask() {

            @Override
            protected Object doInBackground() {
                Bitmap logoBmp = BitmapFactory.decodeResource(getResources(), R.drawable.logoicon);
                // An 800 by 800 pixel code with the app logo passed in; the ImageView scales it to
                // its own bounds.
                return QrCodeUtil.createQrCode(pageUrl, 800, 800, logoBmp);
            }

            @Override
            protected void onResult(Object object) {
                ivQrCode.setImageBitmap( (Bitmap)object);
            }
        }.execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A tap outside the card closes the dialog.
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Fixed 320 by 460 dp, converted to pixels so the card is the same physical size on every
        // density.
        params.width = UiUtils.dpToPx(320);
        params.height = UiUtils.dpToPx(460);
        window.setAttributes(params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored here.
        if(requestCode==100){
            // An empty result array, as when the request is interrupted, counts as denied and
            // shows the toast.
            if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                saveQrCode();
            }else {
                UiUtils.postShortToast("未获取文件读写权限！");
            }

        }
    }

    private void saveQrCode() {
        // Captures the whole card as drawn, so the saved image holds the title, the code and the
        // user text.
        String contentPath = PictureUtil.saveJpegToAlbum(captureView(llQrRoot));
        //通知更新相册
        mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + contentPath)));
        // Does not throw if the fragment state was already saved; the result alert uses mActivity,
        // so it can still be shown after this dialog is gone.
        dismissAllowingStateLoss();
        showSaveResult(mActivity, contentPath, "保存成功是否前往查看?");
    }

    private Bitmap captureView(View view){
        // RGB_565 has no alpha and uses 2 bytes per pixel, e.g. a 900 by 1300 view needs about 2.3
        // MB; a zero width or height, as before layout, makes createBitmap throw.
        Bitmap cacheBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        view.draw(new Canvas(cacheBitmap));
        return cacheBitmap;
    }

    /**
     *提示保存成功，是否前往查看
     */
    private void showSaveResult(Context context, final String saveUrl, String msg) {
        // The positive button opens the saved file; the negative button only closes the alert.
        AlertDialog.Builder builder=new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton("确定",(dialog,which) -> openSavedImage(saveUrl,context,dialog,which))
                .setNegativeButton("取消", (dialog, which) ->dismissDialog(dialog, which));
        if(builder instanceof  AlertDialog.Builder){
            VdsAgent.showAlertDialogBuilder(builder);
        }else{
            builder.show();
        }
    }

    /**
     * 打开保存后的图片
     */

    static final void openSavedImage(String saveUrl, Context context, DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + saveUrl), "image/*");
        context.startActivity(intent);
        dialog.dismiss();
    }

    /**
     * dismiss dialog
     */

    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}

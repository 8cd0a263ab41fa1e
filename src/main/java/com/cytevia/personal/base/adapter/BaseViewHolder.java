/*
 * Row holder for the list adapters. It caches child views by id and offers chained setters that
 * look a child up, change it and return the holder, so one bind can be written as a single
 * expression. Image setters hand the found ImageView to ImageLoader with different crops and
 * sizes; two of them first prefix relative paths with ServerUrls.resourceHost. Two id sets record
 * which children should report clicks and long clicks, but the holder only stores them and sets no
 * listener for them. Many methods near the end are alternate names that delegate to a setter
 * above.
 */
package com.cytevia.personal.base.adapter;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.utils.UiUtils;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * A subclass of {@link RecyclerView.ViewHolder} which holds the {@link View} for each item in the
 * {@link CommonAdapter#dataList}.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Filled by getView on the first lookup of each id.
     */
    private final SparseArray<View> views;

    /**
     * Insertion-ordered: adding an id twice keeps one entry at its first position.
     */
    private final LinkedHashSet<Integer> clickableChildIds;
    private final LinkedHashSet<Integer> longClickableChildIds;

    public View rootView;

    public BaseViewHolder(View v) {
        super(v);
        clickableChildIds = new LinkedHashSet<>();
        longClickableChildIds = new LinkedHashSet<>();
        views = new SparseArray<>();
        rootView = v;
    }

    /**
     * The field itself is returned, not a copy, so changes by the caller show up in the holder.
     */
    public HashSet<Integer> getLongClickableChildIds() {
        return longClickableChildIds;
    }

    public HashSet<Integer> getClickableChildIds() {
        return clickableChildIds;
    }

    public BaseViewHolder setText(int textViewId, CharSequence value) {
        TextView view = getView(textViewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder addTextWatcher(int editTextId, TextWatcher textWatcher) {
        EditText editText = getView(editTextId);
        editText.addTextChangedListener(textWatcher);
        return this;
    }

    public BaseViewHolder setHint(int textViewId, CharSequence hint) {
        TextView view = getView(textViewId);
        view.setHint(hint);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, @DrawableRes int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setBackgroundResource(int viewId, @DrawableRes int imageResId) {
        View view = getView(viewId);
        view.setBackgroundResource(imageResId);
        return this;
    }

    public BaseViewHolder setCompoundDrawables(int viewId, Drawable left, Drawable top,
                                                Drawable right, Drawable bottom) {
        View view = getView(viewId);
        // A view that is not a TextView is left unchanged. The drawables are used as given, so
        // their bounds must already be set or they will not show.
        if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawables(left, top, right, bottom);
        }
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setScaleType(int viewId, ImageView.ScaleType scaleType) {
        ImageView view = getView(viewId);
        view.setScaleType(scaleType);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // false means GONE, not INVISIBLE, so the hidden view takes no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder requestFocus(int viewId) {
        View view = getView(viewId);
        try {
            // A failing focus request is logged and the chain continues.
            view.requestFocus();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return this;
    }

    public BaseViewHolder setTypefaceFromFile(int textViewId, File file) {
        TextView view = getView(textViewId);
        try {
            // A file that cannot be read as a font is logged and the default typeface is used, so
            // the row still shows its text.
            view.setTypeface(Typeface.createFromFile(file));
            // The subpixel flag is OR-ed into the current flags, so flags already set stay set.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        } catch (Exception e) {
            LogUtils.logException(e);
            view.setTypeface(Typeface.DEFAULT);
        }
        return this;
    }

    public BaseViewHolder setTypeface(int textViewId, Typeface typeface) {
        TextView view = getView(textViewId);
        view.setTypeface(typeface);
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder addChildClickViewId(int viewId) {
        // Only records the id; no listener is put on the view here.
        clickableChildIds.add(viewId);
        return this;
    }

    public BaseViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        getView(viewId).setOnTouchListener(listener);
        return this;
    }

    public BaseViewHolder setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton compoundButton = getView(viewId);
        compoundButton.setOnCheckedChangeListener(listener);
        return this;
    }

    public BaseViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        // Covers both checkable view kinds; any other view is left as it is.
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(checked);
        } else if (view instanceof CheckedTextView) {
            ((CheckedTextView) view).setChecked(checked);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The first call for an id searches the item view tree and caches the result; later calls
        // return the cached view. A missing id caches null, which reads as absent, so it is
        // searched for again each time and the setters then fail on null. The cast is unchecked,
        // so asking for the wrong type throws ClassCastException where the result is used.
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder showView(int viewId) {
        View view = getView(viewId);
        view.setVisibility(android.view.View.VISIBLE);
        return this;
    }

    public BaseViewHolder hideView(int viewId) {
        View view = getView(viewId);
        view.setVisibility(android.view.View.GONE);
        return this;
    }

    public BaseViewHolder setSelected(int viewId, boolean selected) {
        View view = getView(viewId);
        view.setSelected(selected);
        return this;
    }

    public BaseViewHolder loadImageWithSize(int viewId, String type, int ws, int hs) {
        ImageView imageView = getView(viewId);
        ImageLoader.loadDimens(type, ws, hs, imageView);
        return this;
    }

    public BaseViewHolder loadImageUrl(int viewId, String url) {
        // Fit-centre with no crop; the four-argument loadImageUrl instead sizes by dimension
        // resources.
        ImageView imageView = getView(viewId);
        ImageLoader.loadFitCenter(url, imageView);
        return this;
    }

    public BaseViewHolder loadImageResource(int viewId, int resource) {
        ImageView imageView = getView(viewId);
        ImageLoader.loadResourceFit(resource, imageView);
        return this;
    }

    public BaseViewHolder loadRoundedImage(int viewId, String url, int radius) {
        ImageView imageView = getView(viewId);
        // radius is passed to loadCropRounded unconverted, while setImageUrl with a radius
        // converts dp to pixels first.
        ImageLoader.loadCropRounded(url, imageView, radius);
        return this;
    }

    public BaseViewHolder loadImageWithPlaceholder(int viewId, String url, int placeholder, int error, int defaultSize) {
        ImageView imageView = getView(viewId);
        ImageLoader.loadCroppedBitmap(url, imageView, placeholder, error, defaultSize);
        return this;
    }

    public BaseViewHolder loadImageCropped(int viewId, String url, int placeholder, int error) {
        ImageView imageView = getView(viewId);
        ImageLoader.loadCircle(url, placeholder, error, imageView);
        return this;
    }

    public BaseViewHolder loadImageResourceWithSize(int viewId, int placeholder, int error, int resource) {
        ImageView imageView = getView(viewId);
        ImageLoader.loadCircleResource(placeholder, error, resource, imageView);
        return this;
    }

    //加载头像
    public BaseViewHolder loadAvatar(int viewId, String url, int placeholder, int error) {
        ImageView imageView = getView(viewId);
        // ic_user_default is passed in addition to the placeholder and error ids.
        ImageLoader.loadCircleOptional(url, placeholder, error, imageView, R.drawable.ic_user_default);
        return this;
    }

    /**
     * 加载图片带相对路径的，如作品封面图，模板封面图/01.jpg，补加baseUrl
     */
    public BaseViewHolder loadImageWithBaseUrl(int viewId, String url, int placeholder, int error) {
        ImageView imageView = getView(viewId);
        // A null url, one starting with "/" and a full http(s) url are passed on unchanged; any other value is prefixed,
        // e.g. "a/01.jpg" becomes resourceHost + "a/01.jpg".
        if (url != null && !url.startsWith("/") && !url.startsWith("http")) {
            url = ServerUrls.resourceHost + url;
        }
        ImageLoader.loadPlaceholderSized(url, placeholder, error, imageView);
        return this;
    }

    /**
     * 加载圆图并补地址
     */
    public BaseViewHolder loadRoundedImageWithBaseUrl(int viewId, String url, int placeholder) {
        ImageView imageView = getView(viewId);
        // Same prefix rule as loadImageWithBaseUrl: a null url, one starting with "/" and one
        // starting with "http" stay as they are.
        if (url != null && !url.startsWith("/") && !url.startsWith("http")) {
            url = ServerUrls.resourceHost + url;
        }
        // The bitmap is requested at a fixed 72 dp square, converted to pixels by UiUtils.dpToPx.
        ImageLoader.loadCroppedBitmap(url, imageView, UiUtils.dpToPx(72), UiUtils.dpToPx(72), placeholder);
        return this;
    }

    // ---- Plain names the adapters call; each does what the method named beside it does. ----

    public BaseViewHolder setBackgroundRes(int viewId, @DrawableRes int backgroundRes) {
        return setBackgroundResource(viewId, backgroundRes);
    }

    /**
     * Circle crop at the size of the two dimension resources (the default avatars).
     */
    public BaseViewHolder setImageResource(int viewId, @DrawableRes int imageResId, int widthDimenRes, int heightDimenRes) {
        return loadImageResourceWithSize(viewId, imageResId, widthDimenRes, heightDimenRes);
    }

    public BaseViewHolder setImageRes(int viewId, @DrawableRes int imageResId, int widthDimenRes, int heightDimenRes) {
        // setImageRes, setSizedImageResource and loadImageRes make the same call as the
        // four-argument setImageResource.
        return loadImageResourceWithSize(viewId, imageResId, widthDimenRes, heightDimenRes);
    }

    public BaseViewHolder setSizedImageResource(int viewId, @DrawableRes int imageResId, int widthDimenRes, int heightDimenRes) {
        return loadImageResourceWithSize(viewId, imageResId, widthDimenRes, heightDimenRes);
    }

    public BaseViewHolder loadImageRes(int viewId, @DrawableRes int imageResId, int widthDimenRes, int heightDimenRes) {
        return loadImageResourceWithSize(viewId, imageResId, widthDimenRes, heightDimenRes);
    }

    public BaseViewHolder setImageUrl(int viewId, String url) {
        ImageView imageView = getView(viewId);
        // No crop, size or placeholder is requested; the url goes to loadPlain as given.
        ImageLoader.loadPlain(url, imageView);
        return this;
    }

    /**
     * Rounded corners of {@code radiusDp} dp, centre-cropped.
     */
    public BaseViewHolder setImageUrl(int viewId, String url, int radiusDp) {
        ImageView imageView = getView(viewId);
        // Only here is the radius converted from dp to pixels before loadCropRounded, unlike the
        // three-argument loadRoundedImage.
        ImageLoader.loadCropRounded(url, imageView, UiUtils.dpToPx(radiusDp));
        return this;
    }

    /**
     * Decoded at the size of the two dimension resources.
     */
    public BaseViewHolder setImageUrl(int viewId, String url, int widthDimenRes, int heightDimenRes) {
        ImageView imageView = getView(viewId);
        // The two ids are passed to loadDimens as given.
        ImageLoader.loadDimens(url, widthDimenRes, heightDimenRes, imageView);
        return this;
    }

    /**
     * Decoded at widthPx x heightPx, centre-cropped, corners of {@code radiusDp} dp.
     */
    public BaseViewHolder setImageUrl(int viewId, String url, int widthPx, int heightPx, int radiusDp) {
        ImageView imageView = getView(viewId);
        // Only the radius is converted from dp; width and height are already pixels.
        ImageLoader.loadCroppedBitmap(url, imageView, widthPx, heightPx, UiUtils.dpToPx(radiusDp));
        return this;
    }

    public BaseViewHolder setImage(int viewId, String url, int widthPx, int heightPx, int radiusDp) {
        // setImage, both setRoundImageUrl overloads, loadImage and the five-argument
        // loadRoundedImage all land on one of the setImageUrl overloads, chosen by argument count.
        return setImageUrl(viewId, url, widthPx, heightPx, radiusDp);
    }

    public BaseViewHolder setRoundImageUrl(int viewId, String url, int radiusDp) {
        return setImageUrl(viewId, url, radiusDp);
    }

    public BaseViewHolder setRoundImageUrl(int viewId, String url, int widthPx, int heightPx, int radiusDp) {
        return setImageUrl(viewId, url, widthPx, heightPx, radiusDp);
    }

    public BaseViewHolder loadImage(int viewId, String url, int radiusDp) {
        // loadImage with one int takes a radius in dp; with two ints it takes dimension resource
        // ids.
        return setImageUrl(viewId, url, radiusDp);
    }

    public BaseViewHolder loadImage(int viewId, String url, int widthDimenRes, int heightDimenRes) {
        return setImageUrl(viewId, url, widthDimenRes, heightDimenRes);
    }

    public BaseViewHolder setSizedImageUrl(int viewId, String url, int widthDimenRes, int heightDimenRes) {
        return setImageUrl(viewId, url, widthDimenRes, heightDimenRes);
    }

    public BaseViewHolder loadImageUrl(int viewId, String url, int widthDimenRes, int heightDimenRes) {
        return setImageUrl(viewId, url, widthDimenRes, heightDimenRes);
    }

    /**
     * Circle crop at the size of the two dimension resources (avatars).
     */
    public BaseViewHolder setCircleImageUrl(int viewId, String url, int widthDimenRes, int heightDimenRes) {
        ImageView imageView = getView(viewId);
        // widthDimenRes and heightDimenRes go to loadCircle in the places where loadImageCropped
        // passes placeholder and error.
        ImageLoader.loadCircle(url, widthDimenRes, heightDimenRes, imageView);
        return this;
    }

    public BaseViewHolder setAvatarUrl(int viewId, String url, int widthDimenRes, int heightDimenRes) {
        return setCircleImageUrl(viewId, url, widthDimenRes, heightDimenRes);
    }

    public BaseViewHolder setTypeface(int textViewId, File file) {
        return setTypefaceFromFile(textViewId, file);
    }

    public BaseViewHolder setVisible(int viewId) {
        // Unlike setVisible(int, boolean), this form can only show the view.
        return showView(viewId);
    }

    public BaseViewHolder show(int viewId) {
        return showView(viewId);
    }

    public BaseViewHolder hide(int viewId) {
        return hideView(viewId);
    }

    public BaseViewHolder setGone(int viewId) {
        // hide and setGone both set GONE through hideView.
        return hideView(viewId);
    }

    /**
     * The child's clicks reach the list's OnItemClickListener.onItemChildClick.
     */
    public BaseViewHolder addOnClickListener(int viewId) {
        return addChildClickViewId(viewId);
    }

    public BaseViewHolder childClickable(int viewId) {
        return addChildClickViewId(viewId);
    }

    public BaseViewHolder setClickable(int viewId) {
        return addChildClickViewId(viewId);
    }

    public BaseViewHolder addOnLongClickListener(int viewId) {
        // Recorded only, like the click ids; an id may sit in both sets.
        longClickableChildIds.add(viewId);
        return this;
    }

    public BaseViewHolder loadRoundedImage(int viewId, String url, int widthPx, int heightPx, int radiusDp) {
        // The five-argument form treats the radius as dp, while the three-argument
        // loadRoundedImage passes it as given.
        return setImageUrl(viewId, url, widthPx, heightPx, radiusDp);
    }

    public BaseViewHolder setCircleImage(int viewId, String url, int widthDimenRes, int heightDimenRes) {
        return setCircleImageUrl(viewId, url, widthDimenRes, heightDimenRes);
    }

    public BaseViewHolder addTextChangedListener(int editTextId, TextWatcher textWatcher) {
        return addTextWatcher(editTextId, textWatcher);
    }
}

package com.cytevia.personal.ui.edit;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.R;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.model.domain.PageItem;
import com.cytevia.personal.model.domain.Theme;
import com.cytevia.personal.ui.preview.PageUploader;
import com.cytevia.personal.ui.preview.UploadController;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Presenter of the editor: loads a saved work, builds a new one from picked photos and a theme,
 * keeps the local draft (cache key "draft", value = the LongPage JSON, read back by MainActivity)
 * and uploads the local images of the work before it is previewed.
 */
public class EditPresenter extends BasePresenter<LongPageView, EditModel> {

    @Override
    protected EditModel createModel() {
        return new EditModel();
    }

    /**
     * A new work: one text-and-image row per photo, in the order picked; the theme's style is
     * applied, and the first photo is the cover until another is chosen.
     */
    public LongPage createLongPage(ArrayList<String> photoPaths, Theme theme) {
        // The style and cover are set only when there is a theme or a photo; otherwise those
        // fields are left as a fresh LongPage has them.
        LongPage longPage = new LongPage();
        List<PageItem> items = new ArrayList<>();
        for (String path : photoPaths) {
            // Every new row starts with null text; only its image is set.
            items.add(createPageItem(null, path));
        }
        longPage.setElement(items);
        // Without a theme or a theme style, style and styleId are not set here.
        if (theme != null && theme.getStyle() != null) {
            longPage.setStyle(theme.getStyle());
            longPage.setStyleId(theme.getStyle().getId());
        }
        // An empty list gives a work with no rows and no cover.
        if (!photoPaths.isEmpty()) {
            longPage.setCover(photoPaths.get(0));
            // Cover and scover both start as the local path of the first photo.
            longPage.setScover(photoPaths.get(0));
        }
        return longPage;
    }

    /**
     * A text-and-image row (type 0): element 0 is the text (type "1"), element 1 the image (type
     * "2"). Other row types are made from it by setting the type and their own member.
     */
    public PageItem createPageItem(String text, String imgSrc) {
        PageItem pageItem = new PageItem();
        pageItem.setType(0);
        List<PageItem.Element> elements = new ArrayList<>();

        PageItem.Element textElement = new PageItem.Element();
        textElement.setType("1");
        PageItem.Element.PropertiesBean textProperties = new PageItem.Element.PropertiesBean();
        textProperties.setContent(text);
        textElement.setProperties(textProperties);
        elements.add(textElement);

        PageItem.Element imageElement = new PageItem.Element();
        imageElement.setType("2");
        PageItem.Element.PropertiesBean imageProperties = new PageItem.Element.PropertiesBean();
        imageProperties.setImgSrc(imgSrc);
        imageElement.setProperties(imageProperties);
        elements.add(imageElement);

        pageItem.setElements(elements);
        return pageItem;
    }

    /**
     * Loads a saved work; "code" 200 with a parsable "obj" shows it, anything else shows the load
     * error (with retry). Without an id (no work to load) the error shows at once.
     */
    public void loadPage(String id, String code) {
        // A null id shows the error without a request; a null code is passed on unchecked.
        if (id == null) {
            mView.showLoadError();
            return;
        }
        mModel.loadPage(id, code, new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                try {
                    int resultCode = response.getInt("code");
                    LongPage page = null;
                    if (resultCode == 200) {
                        // getString throws when "obj" is missing, which lands in the catch and
                        // shows the error.
                        page = JsonUtils.fromJson(response.getString("obj"), LongPage.class);
                    }
                    // A page without elements counts as a failed load, just like a code other than
                    // 200.
                    if (page != null && page.getElement() != null) {
                        mView.showPage(page);
                    } else {
                        mView.showLoadError();
                    }
                } catch (JSONException e) {
                    LogUtils.logException(e);
                    mView.showLoadError();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                mView.showLoadError();
            }
        });
    }

    public void saveDraft(LongPage longPage) {
        // Nothing to keep while the page has not been loaded.
        if (longPage == null) {
            return;
        }
        mModel.saveDraft(JsonUtils.toJson(longPage));
    }

    public void clearDraft() {
        mModel.clearDraft();
    }

    /**
     * Uploads every local image of the work (row images, video cover, vote and link item images)
     * and writes the returned keys into it. The preview opens either way: after a failed upload
     * the remaining local files are shown from the device and uploaded again when the work is
     * saved.
     */
    public void uploadImages(LongPage longPage) {
        // start() begins the upload in the background; this method returns before it ends.
        new PageUploader(longPage, new UploadController.UploadListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess() {
                // The result arrives later, and the view may be detached by then, so it is only
                // called while attached.
                if (isViewAttached()) {
                    mView.onImagesImported();
                }
            }

            @Override
            public void onFailure() {
                if (isViewAttached()) {
                    UiUtils.postShortToast(R.string.upload_picture_failed);
                    mView.onImagesImported();
                }
            }
        }).start();
    }
}

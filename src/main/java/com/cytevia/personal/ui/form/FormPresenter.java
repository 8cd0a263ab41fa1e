/*
 * Loads pages of form data and deletes rows for the form screens, sending results back to the
 * FormView. Requests go through FormModel. Each callback checks the response and calls either the
 * success method or the failure method on the view, and page loads pass their page number back.
 */
package com.cytevia.personal.ui.form;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.FormatUtils;
import com.cytevia.personal.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public class FormPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected FormModel newModel() {
        return new FormModel();
    }

    /**
     * Requests pages of 20 rows. The page number is returned to the view in both outcomes, so the
     * view can tell which page arrived or failed.
     */
    public void loadPage(String fotoId, int page) {
        ((FormModel) mModel).fetchFormList(fotoId, 20, page, new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject data) {
                if (data == null) {
                    ((FormView) mView).onListFailure(page);
                } else {
                    FormBean formBean = JsonUtils.fromJson(data, FormBean.class);
                    // A code other than 200, or a missing or empty list, is reported as a failure.
                    if (formBean.getCode() == 200 && formBean.getList() != null && !formBean.getList().isEmpty()) {
                        if (formBean.getList().size() > 1) {
                            // The last column of each data row holds a timestamp; a formatted copy is inserted before it
                            int index = formBean.getList().get(0).size() - 1;
                            // Row 0 only sets the index. If row 0 has 5 entries, index is 4, so
                            // each later row gets its formatted date at 4 and its raw timestamp
                            // shifts to 5.
                            for (int i = 1; i < formBean.getList().size(); i++) {
                                String dateStr = FormatUtils.formatDateTime(Long.valueOf(formBean.getList().get(i).get(index)));
                                formBean.getList().get(i).add(index, dateStr);
                            }
                        }
                        ((FormView) mView).showList(formBean, page);
                    } else {
                        ((FormView) mView).onListFailure(page);
                    }
                }
            }
        });
    }

    public void deleteForms(String fotoId, List<String> idList) {
        // An empty id list sends no request and calls neither view method.
        if(!idList.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            // Ids are joined with commas, so ["7", "9"] becomes "7,9", sent as the single id
            // parameter.
            for(int i = 0; i < idList.size(); i++) {
                builder.append(idList.get(i));
                if(i < idList.size() - 1) {
                    builder.append(",");
                }
            }
            ((FormModel)mModel).deleteForm(fotoId, builder.toString(), new ResponseCallback(this) {
                @Override
                protected void onSuccess(JSONObject data) {
                    // Success needs a non-null body whose code is 200; anything else is reported
                    // as a failed delete.
                    if(data != null && data.optInt("code") == 200) {
                        ((FormView)mView).onDeleteSuccess();
                    } else {
                        ((FormView)mView).onDeleteFailure();
                    }
                }
            });
        }
    }
}

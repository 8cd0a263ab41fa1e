/*
 * Callbacks MainPresenter uses to hand the view the version string, the comma-split sensitive
 * words and the update-check JSON.
 */
package com.cytevia.personal.ui.main;

import java.util.List;

import org.json.JSONObject;

import com.cytevia.personal.base.BaseView;

public interface MainView extends BaseView {

	void onViewVersionLoaded(String version);

	void onSensitiveWordsLoaded(List<String> words);

	void showVersionInfo(JSONObject data);
}

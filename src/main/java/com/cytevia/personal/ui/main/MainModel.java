/*
 * Network model for the main screen. createEngine builds the MainService API through ApiFactory.
 * Each request method casts mEngine back to MainService and enqueues the call with the given
 * callback, so the method returns at once and the response arrives later.
 */
package com.cytevia.personal.ui.main;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;

public class MainModel extends BaseModel {
	@Override
	protected Object createEngine() {
		return createService();
	}

	/**
	 * Separate overridable step, so a subclass can supply a different MainService.
	 */
	protected MainService createService() {
		return ApiFactory.create(MainService.class);
	}

	public void checkVersion(String version, ResponseCallback callback) {
		((MainService) mEngine).checkVersion(version).enqueue(callback);
	}

	public void fetchViewVersion(ResponseCallback callback) {
		((MainService) mEngine).fetchViewVersion().enqueue(callback);
	}
}

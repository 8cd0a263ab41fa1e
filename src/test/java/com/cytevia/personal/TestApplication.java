package com.cytevia.personal;

import com.bumptech.glide.request.target.ViewTarget;
import com.cytevia.personal.app.EqxApplication;

import java.lang.reflect.Field;

import standin.StandInServer;

/**
 * The app's own Application, with the stand-in server started and its data reset for each test.
 * Glide allows its view tag to be set once per process, but Robolectric makes a new Application
 * for every test in the same process: the tag is cleared first.
 */
public class TestApplication extends EqxApplication {
    @Override
    public void onCreate() {
        StandInServer.start();
        StandInServer.reset();
        try {
            for (String name : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
                Field field = ViewTarget.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, name.equals("tagId") ? null : Boolean.FALSE);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }
}

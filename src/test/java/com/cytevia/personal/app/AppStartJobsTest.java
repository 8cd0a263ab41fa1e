/*
 * Relies on the application's start-up having run before the test body. It then checks three of
 * its effects: the API host, a CrashHandler as the default uncaught-exception handler, and the
 * push token from XGPushConfig stored under "push_token".
 */
package com.cytevia.personal.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cytevia.personal.Wait;
import com.cytevia.personal.utils.CrashHandler;
import com.cytevia.personal.utils.PreferenceUtil;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The process start sets the environment, the crash handler and the push token. */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobsTest {

    @Test
    public void processStartUsesProductionHostsTheCrashHandlerAndRegistersForPush() {
        assertEquals("http://z1.prod.example/", ServerUrls.apiHost);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        String token = XGPushConfig.getToken(RuntimeEnvironment.getApplication());
        // The token is read once, before polling. A null token can never pass, and the wait covers
        // a save that may finish after start-up returns.
        Wait.until(() -> token != null && token.equals(PreferenceUtil.getString("push_token", null)));
    }
}

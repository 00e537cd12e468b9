/*
 * Checks that SSUpdateChecker, asked about version 1.0 with code 1, makes UpdateManager report an
 * update from the local ApiServer, and that it is not a forced one. The check finishes later than
 * the call, so the test polls hasUpdate every 50 ms for about 5 s.
 */
package com.ss.android.common.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void checkerAnswersWhatTheServerOffers() throws Exception {
        ApiServer.start().reset();
        UpdateChecker checker = new SSUpdateChecker();
        checker.checkUpdate(RuntimeEnvironment.getApplication(), "1.0", "1");
        for (int wait = 0; wait < 100 && !UpdateManager.getInstance().hasUpdate(); wait++) {
            Thread.sleep(50);
        }
        assertTrue(UpdateManager.getInstance().hasUpdate());
        assertFalse(checker.isForceUpdate());
    }
}

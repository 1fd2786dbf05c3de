/*
 * Runs the library's self-check once under Robolectric, as a host app would.
 */
package com.elvalio.crypto.file;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import timber.log.Timber;

/** The library's example, as the host app would call it. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        // Sending both logs to standard output makes doTest's lines visible in the test run.
        ShadowLog.stream = System.out;
        Timber.plant(new Timber.DebugTree());
        TestFileEncryptionDecryption.doTest(RuntimeEnvironment.getApplication());
    }
}

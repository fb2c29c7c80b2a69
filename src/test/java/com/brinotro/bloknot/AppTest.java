package com.brinotro.bloknot;

import org.junit.After;

/**
 * The app starts plain threads (alarm planning at start, saving to files, image updates). Each test
 * waits for them, so none runs on into the next test's app or its closed database.
 */
public abstract class AppTest {

    @After
    public void joinAppThreads() throws InterruptedException {
        // the user is kept in a static field; the next test's app starts with fresh preferences
        App.currentUser = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Thread-") && thread != Thread.currentThread()) {
                thread.join(5000);
            }
        }
    }
}

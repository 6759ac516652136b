/*
 * Installs a process-wide uncaught exception handler that logs each crash under the "Crash" tag.
 * It then passes the crash on to whichever default handler was set before setup ran.
 */
package de.sydevia.tresor.presentation.crash;

import util.log.Log2;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler chain;

    public static void setup() {
        // Read before it is replaced. Calling setup again would chain a second CrashHandler in
        // front of the first.
        Thread.UncaughtExceptionHandler defaultHandler =
            Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(defaultHandler));
    }

    private CrashHandler(Thread.UncaughtExceptionHandler chain) {
        this.chain = chain;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Log the crash, then hand it on to the previously installed handler.
        Log2.tag("Crash").errorThrowable(throwable);
        chain.uncaughtException(thread, throwable);
    }
}

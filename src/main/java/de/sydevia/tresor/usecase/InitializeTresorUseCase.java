package de.sydevia.tresor.usecase;

import de.sydevia.tresor.model.error.EmptyDirException;
import de.sydevia.tresor.model.error.FileException;
import de.sydevia.tresor.model.error.ItemException;
import de.sydevia.tresor.model.error.UnknownException;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.TresorManager;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class InitializeTresorUseCase {
    /**
     * Clock-seeded start. The cast keeps the low 32 bits and the mask clears bit 31, so ids begin
     * in 0..0x7FFFFFFF.
     */
    private static final AtomicInteger callCounter = new AtomicInteger((int) System.currentTimeMillis() & 0x7fffffff);
    private final TaskExecutor backgroundScheduler;
    private final TresorManager tresorManager;
    private final SchedulerProvider schedulerProvider;
    private d.k subscription = d.h.d_2.CI();

    public InitializeTresorUseCase(TaskExecutor backgroundScheduler, SchedulerProvider schedulerProvider, TresorManager tresorManager) {
        this.backgroundScheduler = backgroundScheduler;
        this.schedulerProvider = schedulerProvider;
        this.tresorManager = tresorManager;
    }

    public InitializeTresorRequest withPassword(String password) {
        return new InitializeTresorRequest().setPassword(password);
    }

    /**
     * Clears the field only when BR() returns false. A later execute() replaces it.
     */
    public void dispose() {
        if (subscription != null && !subscription.BR()) {
            subscription.qz();
            subscription = null;
        }
    }

    public class InitializeTresorRequest {

        private String password;

        private InitializeTresorRequest() {
            // don't allow creating instances directly
        }

        private void validate() {
            if (password == null) {
                throw new IllegalStateException("password is required");
            }
        }

        public void execute(d.j<Void> callbackChain) {
            // A null password fails here, on the caller's thread, before scheduling.
            validate();
            final InitializeTresorAction action = new InitializeTresorAction(tresorManager, password);
            subscription = d.d_2.a(new Callable<Void>() {
                @Override
                public Void call() throws ItemException, EmptyDirException, UnknownException, FileException {
                    int callId = callCounter.getAndIncrement();
                    boolean finishedSuccessfully = false;
                    try {
                        e.a.a_2.cz("InitializeTresorUseCase").f("started %x", callId);
                        action.execute();
                        finishedSuccessfully = true;
                        e.a.a_2.cz("InitializeTresorUseCase").f("finished %x", callId);
                        return null;
                    } finally {
                        // The failure line is written only if action.execute() threw. The
                        // exception is not swallowed.
                        if (!finishedSuccessfully) {
                            e.a.a_2.cz("InitializeTresorUseCase").f("failed %x", callId);
                        }
                    }
                }
            })
                    .b(d.g.a_2.a(backgroundScheduler))
                    .BO()
                    .a(schedulerProvider.getScheduler())
                    .d(callbackChain);
        }

        public InitializeTresorRequest setPassword(String password) {
            this.password = password;
            return this;
        }
    }
}

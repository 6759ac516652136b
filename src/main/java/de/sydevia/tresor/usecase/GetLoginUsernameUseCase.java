package de.sydevia.tresor.usecase;

import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.AuthService;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class GetLoginUsernameUseCase {
    /**
     * Seeded from the clock, with the sign bit masked off, so each run starts at a non-negative
     * id.
     */
    private static final AtomicInteger callCounter = new AtomicInteger((int) System.currentTimeMillis() & 0x7fffffff);
    private final TaskExecutor backgroundScheduler;
    private final AuthService credentialStore;

    private final SchedulerProvider schedulerProvider;
    private d.k subscription = d.h.d_2.CI();

    public GetLoginUsernameUseCase(TaskExecutor backgroundScheduler, SchedulerProvider schedulerProvider,
                                   AuthService credentialStore) {
        this.backgroundScheduler = backgroundScheduler;
        this.schedulerProvider = schedulerProvider;
        this.credentialStore = credentialStore;
    }

    /**
     * Each call overwrites the stored subscription, so dispose() reaches only the most recent run.
     */
    public void execute(d.j<String> callbackChain) {
        LoginUsernameReader usernameReader = new LoginUsernameReader(credentialStore);
        subscription = d.d_2.a(new Callable<String>() {
            @Override
            public String call() {
                int callId = callCounter.getAndIncrement();
                e.a.a_2.cz("GetLoginUsernameUseCase").f("started %x", callId);
                String username;
                try {
                    username = usernameReader.readUsername();
                } catch (Throwable error) {
                    e.a.a_2.cz("GetLoginUsernameUseCase").f("failed %x", callId);
                    throw error;
                }
                e.a.a_2.cz("GetLoginUsernameUseCase").f("finished %x", callId);
                return username;
            }
        })
        .b(d.g.a_2.a(backgroundScheduler))
        .a(schedulerProvider.getScheduler())
        .d(callbackChain);
    }

    public void dispose() {
        if (subscription != null && !subscription.BR()) {
            subscription.qz();
            subscription = null;
        }
    }
}

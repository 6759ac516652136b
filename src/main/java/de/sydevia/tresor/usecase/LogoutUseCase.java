package de.sydevia.tresor.usecase;

import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.AuthService;
import de.sydevia.tresor.model.service.TresorManager;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs LockAndLogoutOperation on the executor's thread and notifies the observer on the
 * post-execution scheduler.
 */
public class LogoutUseCase {
	
	private final TaskExecutor threadExecutor;
	private final SchedulerProvider postExecutionThread;
	
	private final TresorManager tresorManager;
	private final AuthService authenticator;
	
	/**
	 * Shared by all instances. The mask keeps the first id non-negative: 0x80000010 becomes 0x10.
	 */
	private static final AtomicInteger callCounter = new AtomicInteger( Integer.MAX_VALUE & (int)System.currentTimeMillis() );
	private d.k subscription = d.h.d_2.CI();
	
	public LogoutUseCase(TaskExecutor threadExecutor, SchedulerProvider postExecutionThread, TresorManager tresorManager,
			AuthService authenticator) {
		
		this.threadExecutor = threadExecutor;
		this.postExecutionThread = postExecutionThread;
		this.tresorManager = tresorManager;
		this.authenticator = authenticator;
	}
	
	/**
	 * Executes the current use case.
	 * 
	 * @param observer The observer that is notified when the use case completes.
	 */
	public void execute( d.j<Void> observer ) {
		
		LockAndLogoutOperation operation = new LockAndLogoutOperation( tresorManager, authenticator );
		// Overwrites any earlier subscription, so cancel only reaches the latest execute.
		this.subscription = d.d_2.a( new Callable<Void>() {
			
			@Override
			public Void call() {
				
				return runLogout();
			}
			
			public Void runLogout() {
				
				int callId = callCounter.getAndIncrement();
				e.a.a_2.cz( "LogoutUseCase" ).f( "started %x", callId );
				try {
					operation.execute();
				} finally {
					// Logged even when the operation throws. No separate failure line is written
					// here.
					e.a.a_2.cz( "LogoutUseCase" ).f( "finished %x", callId );
				}
				return null;
			}
		} )
			.b( d.g.a_2.a( LogoutUseCase.this.threadExecutor ) )
			.a( this.postExecutionThread.getScheduler() )
			.d( observer );
	}
	
	/**
	 * Cancels the current subscription.
	 */
	public void cancel() {
		
		if ( subscription != null && !subscription.BR() ) {
			subscription.qz();
			// Clearing the field makes a second cancel return at the null check.
			subscription = null;
		}
	}
	
}

/*
 * Runs a LockAndLogoutOperation on a scheduler wrapping the TaskExecutor and reports completion on
 * the SchedulerProvider's scheduler. It takes no input, so execute is called directly rather than
 * through a Builder, and the Subscriber receives a null value followed by completion, or an error
 * if locking or logout throws.
 */
package de.sydevia.tresor.usecase;

import util.log.Log2;
import rx.subscriptions.Subscriptions;
import rx.schedulers.Schedulers;
import rx.Subscription;
import rx.Subscriber;
import rx.Observable;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.AuthService;
import de.sydevia.tresor.model.service.TresorManager;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class LogoutUseCase {
	
	private final TaskExecutor threadExecutor;
	private final SchedulerProvider postExecutionThread;
	
	private final TresorManager tresorManager;
	private final AuthService authenticator;
	
	/**
	 * Class-wide counter whose non-negative time-based start only serves to tell runs apart in the
	 * debug lines.
	 */
	private static final AtomicInteger callCounter = new AtomicInteger( Integer.MAX_VALUE & (int)System.currentTimeMillis() );
	private Subscription subscription = Subscriptions.empty();
	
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
	public void execute( Subscriber<Void> observer ) {
		
		LockAndLogoutOperation operation = new LockAndLogoutOperation( tresorManager, authenticator );
		this.subscription = Observable.fromCallable( new Callable<Void>() {
			
			@Override
			public Void call() {
				
				return runLogout();
			}
			
			public Void runLogout() {
				
				int callId = callCounter.getAndIncrement();
				Log2.tag( "LogoutUseCase" ).debug( "started %x", callId );
				// finished is logged in the finally block, so it appears even when the operation
				// throws; unlike the login use cases there is no separate failed line.
				try {
					operation.execute();
				} finally {
					Log2.tag( "LogoutUseCase" ).debug( "finished %x", callId );
				}
				// Void has no instances, so null is the only value the callable can return.
				return null;
			}
		} )
			.subscribeOn( Schedulers.from( LogoutUseCase.this.threadExecutor ) )
			.observeOn( this.postExecutionThread.getScheduler() )
			.subscribe( observer );
	}
	
	/**
	 * Cancels the current subscription.
	 */
	public void cancel() {
		
		if ( subscription != null && !subscription.isUnsubscribed() ) {
			subscription.unsubscribe();
			subscription = null;
		}
	}
	
}

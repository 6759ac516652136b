/*
 * Wraps one MigrateTresorOperation per execute in Observable.fromCallable; the Subscriber receives
 * a null value then completion, or the exception the operation throws, and a class-wide counter
 * tags the debug lines of each run.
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
import de.sydevia.tresor.model.service.TresorManager;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs MigrateTresorOperation on the executor's thread and notifies the observer on the
 * post-execution scheduler.
 */
public class MigrateTresorUseCase {
	
	private final TaskExecutor threadExecutor;
	private final SchedulerProvider postExecutionThread;
	
	private final TresorManager tresorManager;
	
	private static final AtomicInteger callCounter = new AtomicInteger( Integer.MAX_VALUE & (int)System.currentTimeMillis() );
	private Subscription subscription = Subscriptions.empty();
	
	public MigrateTresorUseCase(TaskExecutor threadExecutor, SchedulerProvider postExecutionThread, TresorManager tresorManager) {
		
		this.threadExecutor = threadExecutor;
		this.postExecutionThread = postExecutionThread;
		this.tresorManager = tresorManager;
	}
	
	/**
	 * Executes the current use case.
	 * 
	 * @param observer The observer that is notified when the use case completes.
	 */
	public void execute( Subscriber<Void> observer ) {
		
		// A new operation is built per call, and the subscription it produces replaces the
		// previous one without unsubscribing it.
		MigrateTresorOperation operation = new MigrateTresorOperation( tresorManager );
		this.subscription = Observable.fromCallable( new Callable<Void>() {
			
			@Override
			public Void call() {
				
				return runMigrate();
			}
			
			public Void runMigrate() {
				
				int callId = callCounter.getAndIncrement();
				Log2.tag( "MigrateTresorUseCase" ).debug( "started %x", callId );
				try {
					operation.execute();
				} finally {
					// Logged from finally, so finished also follows a run that throws.
					Log2.tag( "MigrateTresorUseCase" ).debug( "finished %x", callId );
				}
				return null;
			}
		} )
			.subscribeOn( Schedulers.from( MigrateTresorUseCase.this.threadExecutor ) )
			.observeOn( this.postExecutionThread.getScheduler() )
			.subscribe( observer );
	}
	
	/**
	 * Cancels the current subscription.
	 */
	public void cancel() {
		
		// The field starts as an empty subscription and is only replaced by subscribe results,
		// never set to null, so it can be unsubscribed directly; doing so stops notifications to
		// the observer.
		subscription.unsubscribe();
	}
	
}

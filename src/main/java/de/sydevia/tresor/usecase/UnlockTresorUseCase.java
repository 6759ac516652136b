/*
 * Takes a password through a Builder and runs an UnlockTresorOperation's unlock() inside
 * Observable.fromCallable on a scheduler wrapping the TaskExecutor. The resulting FolderItem, or
 * any exception, is delivered to the Subscriber on the SchedulerProvider's scheduler, and the
 * latest subscription is kept for cancel().
 */
package de.sydevia.tresor.usecase;

import util.log.Log2;
import rx.subscriptions.Subscriptions;
import rx.schedulers.Schedulers;
import rx.Subscription;
import rx.Subscriber;
import rx.Observable;
import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.TresorManager;
import de.sydevia.tresor.model.service.TresorService;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class UnlockTresorUseCase {
	
	private final TaskExecutor threadExecutor;
	private final SchedulerProvider postExecutionThread;
	
	private final TresorService tresorService;
	private final TresorManager tresorManager;
	
	private static final AtomicInteger callCounter = new AtomicInteger( Integer.MAX_VALUE & (int)System.currentTimeMillis() );
	private Subscription subscription = Subscriptions.empty();
	
	public UnlockTresorUseCase(TaskExecutor threadExecutor, SchedulerProvider postExecutionThread, TresorService tresorService,
			TresorManager tresorManager) {
		
		this.threadExecutor = threadExecutor;
		this.postExecutionThread = postExecutionThread;
		this.tresorService = tresorService;
		this.tresorManager = tresorManager;
	}
	
	
	/**
	 * The only way to get a Builder, since its constructor is private; a null password is accepted
	 * here and rejected only when execute validates.
	 */
	public Builder withPassword( String password ) {
		
		return new Builder().setPassword( password );
	}


	public class Builder {
		
		private String password;
		
		private Builder() {}
		
		
		private void validate() {
			
			// Throws on the caller's thread before subscribing, so the observer receives no
			// onError for a missing password; an empty string passes.
			if ( password == null )
				throw new IllegalStateException( "password is required" );
		}
		
		public void execute( Subscriber<FolderItem> observer ) {
			
			validate();
			
			// The password is captured now; changing it on the Builder later affects only a later
			// execute.
			UnlockTresorOperation operation = new UnlockTresorOperation( tresorService, tresorManager, password );
			UnlockTresorUseCase.this.subscription = Observable.fromCallable( new Callable<FolderItem>() {

				// Declared to throw Exception because the operation's unlock() declares it;
				// fromCallable routes whatever is thrown to onError.
				@Override
				public FolderItem call() throws Exception {
					return unlock();
				}
				
				public FolderItem unlock() throws Exception {
					
					int callId = callCounter.getAndIncrement();
					// Cleared only after unlock() returns, so failed is logged exactly when an
					// exception escapes, while the exception itself still reaches onError.
					boolean failed = true;
					try {
						Log2.tag( "UnlockTresorUseCase" ).debug( "started %x", callId );
						FolderItem result = operation.unlock();
						failed = false;
						Log2.tag( "UnlockTresorUseCase" ).debug( "finished %x", callId );
						return result;
					} finally {
						if ( failed ) {
							Log2.tag( "UnlockTresorUseCase" ).debug( "failed %x", callId );
						}
					} 
				}
				
			} )
				.subscribeOn( Schedulers.from( UnlockTresorUseCase.this.threadExecutor ) )
				.onBackpressureBuffer()
				.observeOn( UnlockTresorUseCase.this.postExecutionThread.getScheduler() )
				.subscribe( observer );
		}
		
		
		public Builder setPassword( String password ) {
			
			this.password = password;
			return this;
		}
	}
	
	public void cancel() {
		
		if ( subscription != null && !subscription.isUnsubscribed() ) {
			
			subscription.unsubscribe();
			subscription = null;
		}
	}
}

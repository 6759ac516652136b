/*
 * Builds a LoginWithPasswordOperation from a username and password gathered by a Builder and runs
 * its login() inside Observable.fromCallable on a scheduler wrapping the TaskExecutor. The
 * StatusResult, or the exception login() throws, is delivered on the SchedulerProvider's scheduler
 * to the Subscriber given to execute. Only the subscription from the latest execute is kept for
 * cancel().
 */
package de.sydevia.tresor.usecase;

import util.log.Log2;
import rx.subscriptions.Subscriptions;
import rx.schedulers.Schedulers;
import rx.Subscription;
import rx.Subscriber;
import rx.Observable;
import de.sydevia.tresor.status.StatusResult;
import de.sydevia.tresor.model.error.EmptyDirException;
import de.sydevia.tresor.model.error.FileException;
import de.sydevia.tresor.model.error.InvalidInputException;
import de.sydevia.tresor.model.error.ItemException;
import de.sydevia.tresor.model.error.UnknownException;
import de.sydevia.tresor.model.error.AuthorizationCodeRequiredException;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.AuthService;
import de.sydevia.tresor.model.service.TresorManager;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class LoginWithPasswordUseCase {
	
	private final TaskExecutor threadExecutor;
	private final SchedulerProvider postExecutionThread;
	
	private final AuthService authenticator;
	private final TresorManager tresorManager;
	
	/**
	 * One counter per class, shared across instances; masking with Integer.MAX_VALUE makes the
	 * time-based start non-negative, e.g. a truncated time of -1 starts at 0x7FFFFFFF and the next
	 * id wraps to Integer.MIN_VALUE.
	 */
	private static final AtomicInteger callCounter = new AtomicInteger( Integer.MAX_VALUE & (int)System.currentTimeMillis() );
	private Subscription subscription = Subscriptions.empty();
	
	public LoginWithPasswordUseCase(TaskExecutor threadExecutor, SchedulerProvider postExecutionThread, AuthService authenticator,
			TresorManager tresorManager) {
		
		this.threadExecutor = threadExecutor;
		this.postExecutionThread = postExecutionThread;
		this.authenticator = authenticator;
		this.tresorManager = tresorManager;
	}
	
	
	public Builder withUsername( String username ) {
		
		return new Builder().setUsername( username );
	}


	public class Builder {
		
		private String username;
		private String password;
		
		private Builder() {}
		
		
		/**
		 * Called before subscribing, so a null username or password throws IllegalStateException
		 * synchronously to the caller of execute, with username checked first.
		 */
		private void validate() {
			
			if ( username == null )
				throw new IllegalStateException( "username is required" );
			if ( password == null )
				throw new IllegalStateException( "password is required" );
		}
		
		public void execute( Subscriber<StatusResult> observer ) {
			
			validate();
			
			// Captures the credentials now; a later setPassword on the same Builder affects only
			// the next execute.
			LoginWithPasswordOperation operation = new LoginWithPasswordOperation( authenticator, tresorManager, username, password );
			LoginWithPasswordUseCase.this.subscription = Observable.fromCallable( new Callable<StatusResult>() {

				@Override
				public StatusResult call() throws InvalidInputException, ItemException, EmptyDirException, UnknownException,
						AuthorizationCodeRequiredException, FileException {
					return runOperation();
				}
				
				public StatusResult runOperation() throws InvalidInputException, ItemException, EmptyDirException, UnknownException,
						AuthorizationCodeRequiredException, FileException {
					
					int callId = callCounter.getAndIncrement();
					// Only a normal return clears this, so each started line is paired with
					// finished on success or failed when login() throws.
					boolean failed = true;
					try {
						Log2.tag( "LoginWithPasswordUseCase" ).debug( "started %x", callId );
						StatusResult result = operation.login();
						failed = false;
						Log2.tag( "LoginWithPasswordUseCase" ).debug( "finished %x", callId );
						return result;
					} finally {
						if ( failed ) {
							Log2.tag( "LoginWithPasswordUseCase" ).debug( "failed %x", callId );
						}
					} 
				}
				
			} )
				.subscribeOn( Schedulers.from( LoginWithPasswordUseCase.this.threadExecutor ) )
				.onBackpressureBuffer()
				.observeOn( LoginWithPasswordUseCase.this.postExecutionThread.getScheduler() )
				.subscribe( observer );
		}
		
		
		public Builder setUsername( String username ) {
			
			this.username = username;
			return this;
		}
		
		public Builder setPassword( String password ) {
			
			this.password = password;
			return this;
		}
	}
	
	public void cancel() {
		
		// Unsubscribing stops further notifications to the observer; nulling the field makes a
		// second cancel() a no-op until the next execute assigns a new subscription.
		if ( subscription != null && !subscription.isUnsubscribed() ) {
			
			subscription.unsubscribe();
			subscription = null;
		}
	}
}

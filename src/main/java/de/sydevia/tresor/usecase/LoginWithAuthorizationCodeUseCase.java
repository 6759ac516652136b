/*
 * Collects a username, authorization code and code verifier through a Builder and runs a
 * LoginWithAuthorizationCodeOperation made from them inside Observable.fromCallable. The call runs
 * on a scheduler wrapping the TaskExecutor, and its StatusResult or exception reaches the observer
 * on the SchedulerProvider's scheduler. A static counter numbers each run in the debug lines.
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
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.AuthService;
import de.sydevia.tresor.model.service.TresorManager;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs a LoginWithAuthorizationCodeOperation on the executor's thread and delivers its StatusResult
 * to the observer on the scheduler from postExecutionThread. An instance keeps only the latest subscription.
 */
public class LoginWithAuthorizationCodeUseCase {
	
	private final TaskExecutor threadExecutor;
	private final SchedulerProvider postExecutionThread;
	
	private final AuthService authenticator;
	private final TresorManager tresorManager;
	
	/**
	 * Shared by all instances of this class. Masking with Integer.MAX_VALUE clears the sign bit of
	 * the truncated time, so a start of 0x9234ABCD becomes 0x1234ABCD; past Integer.MAX_VALUE the
	 * ids wrap to Integer.MIN_VALUE.
	 */
	private static final AtomicInteger callCounter = new AtomicInteger( Integer.MAX_VALUE & (int)System.currentTimeMillis() );
	/**
	 * Starts as an empty subscription, not null, so cancel() before any run has something to
	 * unsubscribe.
	 */
	private Subscription subscription = Subscriptions.empty();
	
	public LoginWithAuthorizationCodeUseCase(TaskExecutor threadExecutor, SchedulerProvider postExecutionThread, AuthService authenticator,
			TresorManager tresorManager) {
		
		this.threadExecutor = threadExecutor;
		this.postExecutionThread = postExecutionThread;
		this.authenticator = authenticator;
		this.tresorManager = tresorManager;
	}
	
	
	public Builder withUsername( String username ) {
		
		return new Builder().setUsername( username );
	}


	/**
	 * Inner and non-static, so each Builder writes the subscription of the use case that made it;
	 * only withUsername creates one.
	 */
	public class Builder {
		
		private String username;
		private String codeVerifier;
		private String authorizationCode;
		
		private Builder() {}
		
		
		/**
		 * Runs on the caller's thread before any subscription, so a missing field throws there and
		 * the observer gets nothing; only the first null field, checked in this order, is
		 * reported, and empty strings pass.
		 */
		private void validate() {
			
			if ( username == null )
				throw new IllegalStateException( "username is required" );
			if ( authorizationCode == null )
				throw new IllegalStateException( "authorizationCode is required" );
			if ( codeVerifier == null )
				throw new IllegalStateException( "codeVerifier is required" );
		}
		
		public void execute( Subscriber<StatusResult> observer ) {
			
			validate();
			
			// Field values are read now, so setters called later do not change this run; calling
			// execute again starts another run and replaces the held subscription.
			LoginWithAuthorizationCodeOperation operation = new LoginWithAuthorizationCodeOperation( authenticator, tresorManager, username, authorizationCode, codeVerifier );
			LoginWithAuthorizationCodeUseCase.this.subscription = Observable.fromCallable( new Callable<StatusResult>() {

				@Override
				public StatusResult call() throws InvalidInputException, ItemException, EmptyDirException, UnknownException, FileException {

					return runOperation();
				}
				
				public StatusResult runOperation() throws InvalidInputException, ItemException, EmptyDirException, UnknownException,
						FileException {
					
					int callId = callCounter.getAndIncrement();
					// Cleared only after execute() returns, so the finally block logs failed just
					// when an exception escapes; fromCallable then hands that exception to
					// onError.
					boolean failed = true;
					try {
						Log2.tag( "LoginWithAuthorizationCodeUseCase" ).debug( "started %x", callId );
						StatusResult result = operation.execute();
						failed = false;
						Log2.tag( "LoginWithAuthorizationCodeUseCase" ).debug( "finished %x", callId );
						return result;
					} finally {
						if ( failed ) {
							Log2.tag( "LoginWithAuthorizationCodeUseCase" ).debug( "failed %x", callId );
						}
					} 
				}
				
			} )
				.subscribeOn( Schedulers.from( LoginWithAuthorizationCodeUseCase.this.threadExecutor ) )
				.onBackpressureBuffer()
				.observeOn( LoginWithAuthorizationCodeUseCase.this.postExecutionThread.getScheduler() )
				.subscribe( observer );
		}
		
		
		public Builder setUsername( String username ) {
			
			this.username = username;
			return this;
		}
		
		public Builder setAuthorizationCode( String authorizationCode ) {
			
			this.authorizationCode = authorizationCode;
			return this;
		}
		
		public Builder setCodeVerifier( String codeVerifier ) {
			
			this.codeVerifier = codeVerifier;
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

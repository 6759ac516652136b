/*
 * On process start the app stores the application context statically, plants the Android log tree,
 * sets up crash handling and builds one ApplicationComponent, in that order. Each createUiInjector
 * call wraps that shared component in a new ActivityComponent.
 */
package de.sydevia.tresor.presentation;

import android.app.Application;
import android.content.Context;

import de.sydevia.tresor.data.cloud.CloudModule;
import de.sydevia.tresor.presentation.crash.CrashHandler;
import de.sydevia.tresor.presentation.injection.ActivityComponent;
import de.sydevia.tresor.presentation.injection.ApplicationComponent;
import de.sydevia.tresor.presentation.injection.UiInjector;
import util.log.Log2;

/**
 * The Application: sets up logging and crash logging and builds the application graph. Each
 * screen gets its own UiInjector from createUiInjector().
 */
public class TresorApp extends Application {

    /**
     * Null until onCreate has run.
     */
    private static Context appContext;

    private ApplicationComponent appComponent;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        Log2.plant(new Log2.AndroidTree());
        CrashHandler.setup();
        appComponent = new ApplicationComponent(this, new CloudModule());
    }

    /**
     * Must be called after onCreate, since appComponent is set there; each call returns a new
     * injector over the same component.
     */
    public UiInjector createUiInjector() {
        return new ActivityComponent(appComponent);
    }
}

/*
 * Base for screen fragments that takes its layout id from the subclass's @Tag, binds views with
 * ButterKnife in onStart and drives an optional presenter through start, resume and pause. The
 * first onStart injects the fragment through the host activity's UiInjector and looks up its
 * presenter. Each onStart that follows a new view binds it and calls onViewsBound, and only the
 * first one starts the presenter and calls onFirstStart. The host activity must implement
 * Supplier<UiInjector>.
 */
package de.sydevia.tresor.presentation.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.sydevia.tresor.screen.Tag;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import de.sydevia.tresor.presentation.filebrowser.BasePresenter;
import de.sydevia.tresor.presentation.support.Supplier;
import de.sydevia.tresor.presentation.injection.UiInjector;
import util.log.Log2;

public abstract class BaseFragment<CallbackType> extends Fragment {

  ErrorMessageResolver errorMessageResolver;
  protected CallbackType callback;
  private BasePresenter presenterLifecycle;
  private Unbinder unbinder;
  /**
   * Set after the first onStart, so injection, presenter lookup, presenter start and onFirstStart
   * run once per fragment instance, even when the view is recreated.
   */
  private boolean initialized;
  /**
   * True between onViewCreated and the next onStart, so each newly created view is bound once.
   */
  private boolean viewCreated;

  private void logLifecycle(String method) {
    Log2.tag("FragmentLifecycle").verbose(method + " " + this);
  }

  private void bindViews(View view) {
    unbinder = ButterKnife.bind(this, view);
  }

  private int getLayoutResId() {
    Tag tag = getClass().getAnnotation(Tag.class);
    return tag.value();
  }

  protected void onViewsBound() {
    // to be overriden by subclasses
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    logLifecycle("onActivityCreated");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    logLifecycle("onCreate");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    logLifecycle("onCreateView");
    return inflater.inflate(getLayoutResId(), container, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    logLifecycle("onDestroy");
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    logLifecycle("onDestroyView");
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    logLifecycle("onPause");
    // A fragment that a replace removes leaves the shared presenter to the one that replaces it,
    // which the fragment manager may have resumed already.
    if (presenterLifecycle != null && !isRemoving()) {
      presenterLifecycle.pause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    logLifecycle("onResume");
    if (presenterLifecycle != null) {
      presenterLifecycle.resume();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    logLifecycle("onStart");
    // The cast to a type parameter is unchecked, so an activity of the wrong type fails only where
    // callback is later used.
    callback = (CallbackType) getActivity();
    if (!initialized) {
      // Injection comes before getPresenter and bindViews so the presenter exists and onViewsBound
      // can use injected fields; an activity that does not implement Supplier makes this cast
      // throw.
      FragmentPresenterHelper.injectFragment(
          ((Supplier<UiInjector>) getActivity()).get(),
          this
      );
      presenterLifecycle = FragmentPresenterHelper.getPresenter(this);
    }
    if (viewCreated) {
      bindViews(getView());
      onViewsBound();
    }
    if (!initialized) {
      if (presenterLifecycle != null) {
        presenterLifecycle.start();
      }
      onFirstStart();
    }
    initialized = true;
    viewCreated = false;
  }

  @Override
  public void onStop() {
    super.onStop();
    logLifecycle("onStop");
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    logLifecycle("onViewCreated");
    viewCreated = true;
  }

  protected void onFirstStart() {
  }

  public Context getAppContext() {

    // getActivity() is null while the fragment is detached, so call this only while attached.
    return this.getActivity().getApplicationContext();
  }
}

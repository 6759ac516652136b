/*
 * Assigns the given resolver straight to the fragment's field, replacing any earlier one; the
 * method is generic so it fits fragments of any callback type.
 */
package de.sydevia.tresor.presentation.ui.fragment;

import de.sydevia.tresor.presentation.error.ErrorMessageResolver;

/**
 * Lets injection code set the package-private resolver field on any BaseFragment.
 */
public final class BaseFragmentInjector {
  public static <CallbackType> void injectErrorMessageResolver(BaseFragment<CallbackType> fragment, ErrorMessageResolver errorMessageResolver) {
    fragment.errorMessageResolver = errorMessageResolver;
  }
}

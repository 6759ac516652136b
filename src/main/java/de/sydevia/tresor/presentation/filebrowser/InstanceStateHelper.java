/*
 * Copies presenter fields into an Android Bundle when state is saved and back out when it is
 * restored, so presenters keep request codes, pending callbacks and screen flags across
 * recreation. Both public entry points funnel into dispatchState, which checks the presenter
 * against three types and runs every matching save or restore routine. Each field has its own
 * fixed Bundle key. The save and restore routines for a type must use the same keys for values to
 * round-trip.
 */
package de.sydevia.tresor.presentation.filebrowser;

import android.os.Bundle;

import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.presentation.model.FolderEntry;

import java.util.ArrayList;
import java.util.HashMap;

public class InstanceStateHelper {
	public static void saveState(Object presenter, Bundle outState) {
		dispatchState(presenter, outState, ACTION_SAVE);
	}

	public static void restoreState(Object presenter, Bundle inState) {
		dispatchState(presenter, inState, ACTION_RESTORE);
	}

	/**
	 * The three checks are independent, not else-if, so a presenter matching several types gets
	 * each routine. A LaunchPresenter, which extends BasePresenter, has both its base and launch
	 * fields handled. Any action value other than ACTION_SAVE is treated as a restore, and an
	 * object matching none of the types leaves the Bundle untouched.
	 */
	public static void dispatchState(Object presenter, Bundle state, int action) {
    if (presenter instanceof BasePresenter) {
      if (action == ACTION_SAVE) {
        saveBaseState((BasePresenter) presenter, state);
      } else {
        restoreBaseState((BasePresenter) presenter, state);
      }
    }
    if (presenter instanceof ShareFilesPresenter) {
      if (action == ACTION_SAVE) {
        saveShareFilesState((ShareFilesPresenter) presenter, state);
      } else {
        restoreShareFilesState((ShareFilesPresenter) presenter, state);
      }
    }
    if (presenter instanceof LaunchPresenter) {
    	if (action == ACTION_SAVE) {
    		saveLaunchState((LaunchPresenter) presenter, state);
			} else {
    		restoreLaunchState((LaunchPresenter) presenter, state);
			}
		}
  }

	private static void saveBaseState(BasePresenter presenter, Bundle outState) {
		outState.putInt(KEY_NEXT_REQUEST_CODE, presenter.nextRequestCode);
		outState.putInt(KEY_NEXT_PERMISSION_CODE, presenter.nextPermissionCode);
		outState.putSerializable(KEY_ACTIVITY_CALLBACKS, presenter.activityCallbacks);
		outState.putSerializable(KEY_PERMISSION_CALLBACKS, presenter.permissionCallbacks);
		outState.putSerializable(KEY_PERMISSION_MESSAGES, presenter.permissionMessages);
	}

	/**
	 * Restoring from a Bundle that lacks these keys yields 0 for both counters and null for the
	 * three maps, since getInt and getSerializable fall back to those defaults.
	 */
	private static void restoreBaseState(BasePresenter presenter, Bundle inState) {
		presenter.nextRequestCode = inState.getInt(KEY_NEXT_REQUEST_CODE);
		presenter.nextPermissionCode = inState.getInt(KEY_NEXT_PERMISSION_CODE);
		// The raw HashMap cast checks only the map class, not its key or value types.
		presenter.activityCallbacks = (HashMap) inState.getSerializable(KEY_ACTIVITY_CALLBACKS);
		presenter.permissionCallbacks = (HashMap) inState.getSerializable(KEY_PERMISSION_CALLBACKS);
		presenter.permissionMessages = (HashMap) inState.getSerializable(KEY_PERMISSION_MESSAGES);
	}

	private static void saveShareFilesState(ShareFilesPresenter presenter, Bundle outState) {
    outState.putSerializable(KEY_SHARE_FILES_ROOT_FOLDER, presenter.folderItem);
    outState.putSerializable(KEY_SHARE_FILES_FOLDER, presenter.folderEntry);
    outState.putSerializable(KEY_SHARE_FILES_CONFLICTING, presenter.conflictingFiles);
    outState.putSerializable(KEY_SHARE_FILES_NON_CONFLICTING, presenter.nonConflictingFiles);
	}

	private static void restoreShareFilesState(ShareFilesPresenter presenter, Bundle inState) {
    presenter.folderItem = (FolderItem) inState.getSerializable(KEY_SHARE_FILES_ROOT_FOLDER);
    presenter.folderEntry = (FolderEntry) inState.getSerializable(KEY_SHARE_FILES_FOLDER);
    presenter.conflictingFiles = (ArrayList) inState.getSerializable(KEY_SHARE_FILES_CONFLICTING);
    presenter.nonConflictingFiles = (ArrayList) inState.getSerializable(KEY_SHARE_FILES_NON_CONFLICTING);
	}

  private static void saveLaunchState(LaunchPresenter presenter, Bundle outState) {
    outState.putLong(KEY_LAST_ATTEMPT_TIME, presenter.lastAttemptTime);
    outState.putBoolean(KEY_ERROR_SHOWN, presenter.errorShown);
    outState.putBoolean(KEY_STARTED, presenter.started);
  }

  /**
   * With missing keys, started becomes false, so LaunchPresenter.onStart sends a fresh status
   * request. lastAttemptTime becomes 0 and errorShown becomes false.
   */
  private static void restoreLaunchState(LaunchPresenter presenter, Bundle inState) {
    presenter.lastAttemptTime = inState.getLong(KEY_LAST_ATTEMPT_TIME);
    presenter.errorShown = inState.getBoolean(KEY_ERROR_SHOWN);
    presenter.started = inState.getBoolean(KEY_STARTED);
  }

	private static final int ACTION_SAVE = 0;
	private static final int ACTION_RESTORE = 1;

  /**
   * Keys only need to be unique within the Bundle; renaming one leaves values saved under the old
   * key unread.
   */
  private static final String KEY_NEXT_REQUEST_CODE = "InstanceState$0";
  private static final String KEY_NEXT_PERMISSION_CODE = "InstanceState$1";
  private static final String KEY_ACTIVITY_CALLBACKS = "InstanceState$2";
  private static final String KEY_PERMISSION_CALLBACKS = "InstanceState$3";
  private static final String KEY_PERMISSION_MESSAGES = "InstanceState$4";
  private static final String KEY_LAST_ATTEMPT_TIME = "InstanceState$5";
  private static final String KEY_ERROR_SHOWN = "InstanceState$6";
  private static final String KEY_STARTED = "InstanceState$7";
	private static final String KEY_SHARE_FILES_ROOT_FOLDER = "InstanceState$8";
  private static final String KEY_SHARE_FILES_FOLDER = "InstanceState$9";
  private static final String KEY_SHARE_FILES_CONFLICTING = "InstanceState$10";
  private static final String KEY_SHARE_FILES_NON_CONFLICTING = "InstanceState$11";

}

/*
 * Single-method contract for anything that can hand out a RestFsStore.
 */
package de.sydevia.tresor.data.api;

public interface StoreAccess {
  RestFsStore getStore();
}

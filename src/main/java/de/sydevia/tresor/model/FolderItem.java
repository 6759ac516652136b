/*
 * A tresor item that marks folders and adds no members of its own.
 */
package de.sydevia.tresor.model;

public interface FolderItem extends TresorItem {

}

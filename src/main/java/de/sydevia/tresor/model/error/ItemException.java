/*
 * A checked error tied to one TresorItem, which getItem returns; the message is the item's name,
 * so the item must not be null.
 */
package de.sydevia.tresor.model.error;

import de.sydevia.tresor.model.TresorItem;

/** Exception zu einem bestimmten {@link TresorItem} */
public class ItemException extends TresorException {

	private final TresorItem item;

	public ItemException(TresorItem item) {
		super(item.getName());
		this.item = item;
	}

	public TresorItem getItem() {
		return item;
	}
}

/*
 * Lets code that holds any entity read its primary key without knowing the entity's type.
 */
package de.sydevia.tresor.data.db.entities;

/**
 * Common type of the stored entities: each row has a Long id, null until it is stored.
 */
public abstract class BaseEntity {

    public abstract Long getId();
}

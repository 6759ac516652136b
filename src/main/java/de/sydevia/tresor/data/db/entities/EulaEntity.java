/*
 * Plain mutable row object. EulaEntityDao.readEntity builds it with the two-argument constructor,
 * and the setters let the in-place readEntity overload and updateKeyAfterInsert fill an existing
 * instance.
 */
package de.sydevia.tresor.data.db.entities;

/**
 * Row of EULA_ENTITY: whether the EULA was accepted.
 */
public class EulaEntity extends BaseEntity {

    private Long id;
    private boolean accepted;

    public EulaEntity() {
    }

    public EulaEntity(Long id, boolean accepted) {
        this.id = id;
        this.accepted = accepted;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }
}

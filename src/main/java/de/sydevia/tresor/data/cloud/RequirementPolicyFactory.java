/*
 * Supplies RequirementPolicy objects. create() always returns one shared factory instance, while
 * each get() still builds a new RequirementPolicy through createPolicy.
 */
package de.sydevia.tresor.data.cloud;

import dagger.internal.Factory;


public final class RequirementPolicyFactory implements Factory<RequirementPolicy> {
  private static final RequirementPolicyFactory INSTANCE = new RequirementPolicyFactory();

  @Override
  public RequirementPolicy get() {
    return providePolicy();
  }

  public RequirementPolicy providePolicy() {
    return createPolicy();
  }

  public static RequirementPolicy createPolicy() {
    return new RequirementPolicy();
  }

  public static RequirementPolicyFactory create() {
    return INSTANCE;
  }
}

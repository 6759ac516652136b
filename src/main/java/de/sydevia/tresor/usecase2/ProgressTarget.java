package de.sydevia.tresor.usecase2;

/**
 * All things that can have a progress state
 */
public interface ProgressTarget {
}

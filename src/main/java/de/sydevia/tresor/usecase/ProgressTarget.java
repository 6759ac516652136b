package de.sydevia.tresor.usecase;

/**
 * All things that can have a progress state
 */
public interface ProgressTarget {
}

/*
 * An Executor subtype with no added methods, for running tasks.
 */
package de.sydevia.tresor.model.executor;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {

}

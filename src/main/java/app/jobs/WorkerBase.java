/*
 * An abstract subclass of components.BaseComponent that adds nothing to it.
 */
package app.jobs;

public abstract class WorkerBase extends components.BaseComponent{}

/*
 * An abstract subclass of components.BaseComponent with no members of its own.
 */
package app.jobs;

public abstract class ControllerBase extends components.BaseComponent{}

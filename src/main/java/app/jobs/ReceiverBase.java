/*
 * An abstract subclass of components.BaseComponent with an empty body.
 */
package app.jobs;

public abstract class ReceiverBase extends components.BaseComponent{}

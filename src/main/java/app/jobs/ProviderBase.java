/*
 * An empty abstract subclass of components.BaseComponent that adds no members.
 */
package app.jobs;

public abstract class ProviderBase extends components.BaseComponent{}

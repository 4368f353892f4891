/*
 * An empty abstract subclass of components.BaseComponent that declares no members.
 */
package app.jobs;

public abstract class ServiceBase extends components.BaseComponent{}

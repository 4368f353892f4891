/*
 * An abstract subclass of components.BaseComponent that declares nothing further.
 */
package app.jobs;

public abstract class FragmentBase extends components.BaseComponent{}

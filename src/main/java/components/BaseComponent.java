package components;

/**
 * The common base of the app's job components (app.jobs).
 */
public abstract class BaseComponent {
}

/*
 * Callback with a single update method; ProgressBar calls it from its own update.
 */
package app.ui.widget;

public interface Updatable {
    void update();
}

package app.activity.tasks;

/**
 * A screen whose keyboard "send" action submits its form.
 */
public interface SearchActionHandler {
    void submit();
}

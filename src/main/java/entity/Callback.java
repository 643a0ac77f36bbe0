package entity;

/** What a button or a picker does when it is clicked or selected. */
public interface Callback {
    void run();
}

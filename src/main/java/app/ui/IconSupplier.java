package app.ui;

/** Polled by an Indicator every frame for the look it draws. */
public interface IconSupplier {
    Indicator.Icon getIcon();
}

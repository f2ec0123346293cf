package app.core;

/**
 * One row of the screen-settings list.
 */
public class ScreenItem {
}

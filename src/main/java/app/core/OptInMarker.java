/*
 * Declares a member-less annotation, kept in class files by default retention.
 */
package app.core;

public @interface OptInMarker {}

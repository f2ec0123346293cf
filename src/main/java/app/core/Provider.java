/*
 * Extends Named2 with getters for a CharBuffer2 of options and a count.
 */
package app.core;

public interface	Provider
	extends		Named2
{
	CharBuffer2	getOptions();

	int			getCount();
}

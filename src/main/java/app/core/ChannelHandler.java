/*
 * Empty interface that adds no members to Handler2.
 */
package app.core;

public interface ChannelHandler extends Handler2 {
}

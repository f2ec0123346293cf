/*
 * Three peer kinds; declaration order fixes each constant's ordinal.
 */
package app.core;

public enum PeerType {
   Agent,
   Viewer,
   Host
}

/*
 * A callback interface with one method per event payload type, each also receiving recCount and
 * handle.
 */
package app.core;

public interface ItemEventListener {

    void onLoginEvent(int recCount, int handle, LoginPacket packet);

    void onCodePageEvent(int recCount, int handle, CodePageResponse info);

    void onHostInfoEvent(int recCount, int handle, HeaderPayloadBlock info);

    void onCommandEvent(int recCount, int handle, CommandPacket info);

    void onSftpEvent(int recCount, int handle, SftpPacket info);

}

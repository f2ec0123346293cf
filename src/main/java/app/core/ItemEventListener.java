package app.core;

/**
 * Every callback gets the record count and handle alongside the decoded packet, so one listener
 * can tell records apart.
 */
public interface ItemEventListener {

    void onLoginPacket(int recCount, int handle, LoginPacket packet);

    void onCodePageResponse(int recCount, int handle, CodePageResponse info);

    void onHeaderPayloadBlock(int recCount, int handle, HeaderPayloadBlock info);

    void onCommandPacket(int recCount, int handle, CommandPacket info);

    void onSftpPacket(int recCount, int handle, SftpPacket info);

}

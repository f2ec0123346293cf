package app.core;

/**
 * Body of a code page frame (204): [type][data], the layout of SftpPacket; type 1 is the agent's answer with its code
 * page.
 */
public class CodePageResponse extends SftpPacket {
}

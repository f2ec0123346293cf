package app.core;

/**
 * How a file that exists on the receiving side is handled (SFTP check, 200): [local entry][remote entry]
 * [option:4 LE][type:1]. type 5 writes the file from a start position (any other type is sent back as the
 * answer); option bit 1 resumes at the existing size, bit 2 overwrites all without asking again.
 */
public class CheckLinkRequest {
    public FileEntry localEntry = new FileEntry();
    public FileEntry remoteEntry = new FileEntry();
    public int option;
    public int type = 5;

    public int length() {
        return localEntry.size() + remoteEntry.size() + 5;
    }

    public void writeTo(byte[] buffer, int offset) {
        localEntry.push(buffer, offset);
        remoteEntry.push(buffer, offset + localEntry.size());
        int at = offset + localEntry.size() + remoteEntry.size();
        System.arraycopy(control.Converter.getBytesFromIntLE(option), 0, buffer, at, 4);
        buffer[at + 4] = (byte) type;
    }
}

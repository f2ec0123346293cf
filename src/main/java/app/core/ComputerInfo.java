package app.core;

/**
 * One computer's details as the pages of the computer screen show them (ComputerInfoAdapter), for a slot row:
 * 0 the header, 1 network values, 2 access values.
 */
public class ComputerInfo {
    private int slot;
    public String agentName = "";
    /** The product type's name, and its code (extend: "51", "52", ...). */
    public String pcType = "";
    public String pcTypeRaw = "";
    /** 1: online. */
    public int cores;
    public String osName = "";
    /** The OS family: "0" or "2" PC, "1" Mac, "3" Android. */
    public String language = "";
    public String buildName = "";
    /** Subnet mask and global IP (WOL devices), MAC, local IP, MAC address and user of the access rows. */
    public String locale = "";
    public String model = "";
    public String serialNumber = "";
    public String ipAddress = "";
    public String macAddress = "";
    public String userName = "";

    public int getSlot() {
        return slot;
    }
}

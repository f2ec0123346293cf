package app.core;

/**
 * A mobile agent's device details, as the system screen lists them for a mobile target.
 */
public class PhoneInfo {
    public String phoneNumber = "";
    public String operatorName = "";
    public String rootingInfo = "";
    public String modelName = "";
    public String firmwareVersion = "";
    public String osVersion = "";
    public String batteryStatus = "";
    public String internalStorageSize = "";
    public String externalStorageSize = "";
    public String mobileSpeed = "";
    public String wifiSpeed = "";
    public String memoryState = "";
    public String simSerialNumber = "";
    public String buildNumber = "";
    public String imei = "";
    public String languageSetState = "";
    public String apkVersion = "";
    /** How the agent captures its screen (78 Knox, 79 OMX) and its natural orientation (0 portrait). */
    public int captureType;
    public int naturalOrientation;
}

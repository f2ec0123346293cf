package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltetix.data.response.AgentConnectOptionResponse;
import com.raltetix.data.response.CheckAccessIdResponse;

/**
 * How the viewer connects to the agent, as the web service's connect-option request answered:
 * session SSL, blank screen, network and control mode, screen colour and automatic system lock,
 * and the group the option was asked for.
 */
public class AgentConnectOption implements Parcelable {
    public String groupId = "";
    public String sessionSsl = "";
    public String autoBlankScreen = "";
    public String networkMode = "";
    public String controlMode = "";
    public String screenColor = "";
    public String autoSystemLock = "";
    /** The access check's VIEWER_MODE for the agent being opened. */
    public String viewerMode = "";
    /** The access check's USE_WATERMARK; -1 when it gave none. */
    public int optionalValue = -1;

    public AgentConnectOption() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected AgentConnectOption(Parcel in) {
        groupId = in.readString();
        sessionSsl = in.readString();
        autoBlankScreen = in.readString();
        networkMode = in.readString();
        controlMode = in.readString();
        screenColor = in.readString();
        autoSystemLock = in.readString();
        viewerMode = in.readString();
        optionalValue = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(sessionSsl);
        dest.writeString(autoBlankScreen);
        dest.writeString(networkMode);
        dest.writeString(controlMode);
        dest.writeString(screenColor);
        dest.writeString(autoSystemLock);
        dest.writeString(viewerMode);
        dest.writeInt(optionalValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AgentConnectOption> CREATOR = new Creator<AgentConnectOption>() {
        @Override
        public AgentConnectOption createFromParcel(Parcel in) {
            return new AgentConnectOption(in);
        }

        @Override
        public AgentConnectOption[] newArray(int size) {
            return new AgentConnectOption[size];
        }
    };

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void update(AgentConnectOptionResponse response) {
        sessionSsl = response.sessionSsl;
        autoBlankScreen = response.autoBlankScreen;
        networkMode = response.networkMode;
        controlMode = response.controlMode;
        screenColor = response.screenColor;
        autoSystemLock = response.autoSystemLock;
    }

    /** The agent blanks its own screen while it is controlled. */
    public boolean isOptionEnabled() {
        return "1".equals(autoBlankScreen);
    }

    /** The control mode's letter: 'P' asks the agent for its Hpol codec. */
    public int getCodecType() {
        return controlMode == null || controlMode.isEmpty() ? 0 : controlMode.charAt(0);
    }

    public ColorSetting getColorSetting() {
        return new ColorSetting(screenColor);
    }

    /** The screen colour the agent sends: its SCREENCOLOR number, 0 when it gave none. */
    public static class ColorSetting {
        private final String value;

        ColorSetting(String value) {
            this.value = value;
        }

        public int getValue() {
            return value != null && value.matches("\\d+") ? Integer.parseInt(value) : 0;
        }
    }

    /** The access check's answer on session SSL for the agent being opened. */
    public void updateAccessInfo(CheckAccessIdResponse response) {
        sessionSsl = response.ssl;
        viewerMode = response.viewerMode;
        optionalValue = TextUtils2.parseIntOr(response.useWatermark, -1);
    }

    public String getViewerMode() {
        return viewerMode;
    }

    /** Whether the session is to use SSL ("1"). */
    public boolean isFlagSet() {
        return "1".equals(sessionSsl);
    }

    public int getOptionalValue() {
        return optionalValue;
    }

    @Override
    public String toString() {
        return "groupId=" + groupId + ", sessionSsl=" + sessionSsl + ", autoBlankScreen=" + autoBlankScreen
                + ", networkMode=" + networkMode + ", controlMode=" + controlMode + ", screenColor=" + screenColor
                + ", autoSystemLock=" + autoSystemLock;
    }
}

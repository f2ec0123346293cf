/*
 * Handles monitor-control packets (command 205) from the remote agent and keeps a lazily created
 * MonitorState describing the agent's monitors and selection. Incoming payloads enter through
 * getPayloadHandler, which routes each packet by type to parsers that update monitor rectangles
 * and counts, publish the state to AgentHolder and resize the display controller. Outgoing packets
 * go over the data channel: requestMonitorInfo asks for monitor data, and changeSelectedMonitor
 * and selectNextMonitor send a 1-based monitor number. Sending a number leaves selectedMonitor
 * unchanged; only incoming type 0 or 2 packets, setSelectedMonitor and updateSelectedMonitor
 * change it.
 */
package com.raltetix.remoteview.service;

import control.Converter;

import decorder.model.RemoteRect;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.core.AgentHolder;
import app.core.AppConfig;
import app.core.ByteStream;
import app.core.ConnectionManager2;
import app.core.FrameHeaderParser;
import app.core.Logger2;
import app.core.ModeCheck;
import app.core.PayloadHandler;
import app.core.MonitorData;
import app.core.MonitorInfo;
import app.core.MonitorState;

/**
 * モニタ切替に関する制御パケットを処理する.
 */
public final class MonitorSwitchController {
    /**
     * Monitor numbers are 1-based. Monitor 1 is the lowest valid target and the wrap-around
     * target.
     */
    private static final int MIN_MONITOR_INDEX = 1;

    private final ByteStream dataChannel;
    private int selectedMonitor;
    /**
     * Stays uninitialized until some method reads it. changeSelectedMonitor relies on that to
     * refuse changes before anything has touched the monitor state.
     */
    private final Lazy<MonitorState> monitorInfoHolder;
    private final PayloadHandler payloadHandler;

    public MonitorSwitchController(ByteStream dataChannel) {
        this.dataChannel = dataChannel;
        selectedMonitor = 1;
        monitorInfoHolder = LazyKt.lazy(MonitorInfoFactory.INSTANCE);
        payloadHandler = new PayloadHandler() {
            // Type 0 sets the selection from the payload's first two bytes (big-endian short) when
            // a payload is present, then asks for fresh info. Type 1 carries the monitor layout,
            // parsed in the newer format when ModeCheck is enabled and in the fixed binary layout
            // otherwise. Type 2 confirms a selection, and type 3 is full monitor info. Only type 3
            // can return false; other commands are logged and still return true.
            @Override
            public boolean handlePayload(int command, int type, byte[] payload) {
                boolean result = true;
                if (command == 205) {
                    switch (type) {
                        case 0:
                            if (payload != null) {
                                setSelectedMonitor(ByteBuffer.wrap(payload).getShort());
                            }
                            requestMonitorInfo();
                            break;
                        case 1:
                            if (ModeCheck.isEnabled()) {
                                applyMonitorInfoRefresh(payload);
                            } else {
                                applyMonitorRects(payload);
                            }
                            break;
                        case 2:
                            applySelectedMonitor(payload);
                            break;
                        case 3:
                            result = parseMonitorInfo(payload);
                            break;
                        default:
                            break;
                    }
                } else {
                    Logger2.error("monitor control not support payload");
                }
                return result;
            }
        };
    }

    /**
     * Returns false for a null payload or a count of 0, and stored state is left untouched in both
     * cases. Example: with 2 monitors stored, a payload reporting 2 resets the selection to 1,
     * while one reporting 3 keeps the previous selection index. Either way the display is then
     * resized to the selected rectangle.
     */
    private boolean parseMonitorInfo(byte[] data) {
        if (data == null) {
            return false;
        }

        MonitorInfo result = new FrameHeaderParser(data).parse();
        // Must be computed before applyMonitorInfo overwrites the stored count.
        boolean changelMonitor = getMonitorInfo().monitorCount == result.getCount();

        if (result.getCount() != 0) {
            applyMonitorInfo(result);

            // モニタ数が変わらない場合は1番目のモニタを選択し直す
            if (changelMonitor) {
                setSelectedMonitor(MIN_MONITOR_INDEX);
            }

            RemoteRect bounds = getMonitorInfo().getSelectedRect();
            AgentHolder.getInstance().getDisplayController().updateDisplay(bounds.getWidth(), bounds.getHeight());
            return true;
        }
        return false;
    }

    private MonitorState getMonitorInfo() {
        return monitorInfoHolder.getValue();
    }

    /**
     * 選択モニタのindexを保存する.
     */
    private void applySelectedMonitor(byte[] payload) {
        // Only an exactly 4-byte payload is accepted, read in ByteBuffer's default big-endian
        // order; any other length is ignored. Both updateDisplay and notifyDisplay receive the
        // newly selected monitor's size.
        if (payload != null && payload.length == 4) {
            int number = ByteBuffer.wrap(payload).getInt();
            Logger2.error("monitorSelected." + number);
            setSelectedMonitor(number);

            RemoteRect bounds = getMonitorInfo().getSelectedRect();
            AgentHolder.getInstance().getDisplayController().updateDisplay(bounds.getWidth(), bounds.getHeight());
            AgentHolder.getInstance().getDisplayController().notifyDisplay(bounds.getWidth(), bounds.getHeight());
        }
    }

    /**
     * モニタの変更があった場合モニタの数とステータス情報を更新.
     */
    private void applyMonitorRects(byte[] data) {
        // Expected layout: a 16-byte selected rectangle, a 4-byte little-endian count, then 24
        // bytes per monitor. Shorter payloads skip parsing but still log the current state.
        if (data != null && data.length >= 20) {
            byte[] selectedRectBuffer = new byte[16];
            byte[] monitorCountBuffer = new byte[4];
            System.arraycopy(data, 0, selectedRectBuffer, 0, 16);
            System.arraycopy(data, 16, monitorCountBuffer, 0, 4);

            RemoteRect selectedRect = new RemoteRect();
            selectedRect.save(selectedRectBuffer, 0);

            int monitorCount = Converter.readIntLittleEndian(monitorCountBuffer);
            // Rejects counts the payload cannot hold. Example: a 68-byte payload has room for (68
            // - 20) / 24 = 2 entries, so a count of 3 is logged and dropped before any state
            // changes.
            if (monitorCount < 0 || monitorCount > (data.length - 20) / 24) {
                Logger2.error("monitor control invalid monitor count." + monitorCount);
                return;
            }
            byte[][] monitorIndexBuffers = new byte[monitorCount][];
            for (int i = 0; i < monitorCount; i++) {
                monitorIndexBuffers[i] = new byte[4];
            }
            byte[][] monitorRectBuffers = new byte[monitorCount][];
            for (int i = 0; i < monitorCount; i++) {
                monitorRectBuffers[i] = new byte[16];
            }
            byte[][] monitorPrimaryBuffers = new byte[monitorCount][];
            for (int i = 0; i < monitorCount; i++) {
                monitorPrimaryBuffers[i] = new byte[4];
            }

            // Entry i starts at 20 + 24 * i, with the index at +0, the rectangle at +4 and the
            // primary value at +20.
            int position = 20;
            for (int i = 0; i < monitorCount; i++) {
                System.arraycopy(data, position, monitorIndexBuffers[i], 0, 4);
                System.arraycopy(data, position + 4, monitorRectBuffers[i], 0, 16);
                System.arraycopy(data, position + 20, monitorPrimaryBuffers[i], 0, 4);
                position += 24;
            }

            int[] monitorIndexes = new int[monitorCount];
            RemoteRect[] monitorRects = new RemoteRect[monitorCount];
            int[] monitorPrimaries = new int[monitorCount];
            for (int i = 0; i < monitorCount; i++) {
                monitorIndexes[i] = Converter.readIntLittleEndian(monitorIndexBuffers[i]);

                monitorRects[i] = new RemoteRect();
                monitorRects[i].save(monitorRectBuffers[i], 0);

                monitorPrimaries[i] = Converter.readIntLittleEndian(monitorPrimaryBuffers[i]);

                RemoteRect monitorRect = monitorRects[i];
                if (monitorRect != null) {
                    Logger2.debug("monitorRect left." + monitorRect.left + ", top." + monitorRect.top + ", width." + monitorRect.right + ", height." + monitorRect.bottom);
                }

                // The first entry's width and height go to ScreenSettings, and its primary value
                // becomes the screen orientation.
                if (i == 0) {
                    ScreenSettings.ScreenSettingsAccessor accessor = ScreenSettings.Accessor;
                    RemoteRect firstRect = monitorRects[0];
                    accessor.setScreenWidth((firstRect != null ? firstRect.right : 0) - (firstRect != null ? firstRect.left : 0));
                    accessor.setScreenHeight((firstRect != null ? firstRect.bottom : 0) - (firstRect != null ? firstRect.top : 0));
                    accessor.setScreenOrientation(monitorPrimaries[0]);
                }

                RemoteRect currentRect = monitorRects[i];
                // Each entry with left 0 updates AppConfig's monitor size, provided the first
                // entry has top 0. With several such entries the last one wins, and the values are
                // truncated to short.
                if (currentRect != null && currentRect.left == 0) {
                    RemoteRect firstRect = monitorRects[0];
                    if (firstRect != null && firstRect.top == 0) {
                        AppConfig.monitorWidth = (short) (currentRect.right - currentRect.left);
                        AppConfig.monitorHeight = (short) (currentRect.bottom - currentRect.top);
                        AppConfig.monitorPrimary = (short) monitorPrimaries[i];
                    }
                }
            }

            // State is written and published to AgentHolder only after all entries parse, so a
            // rejected count leaves the previous state in place.
            getMonitorInfo().setSelectedRect(selectedRect);
            getMonitorInfo().setMonitorCount(monitorCount);
            getMonitorInfo().setMonitorIndexes(monitorIndexes);
            getMonitorInfo().setMonitorRects(monitorRects);
            getMonitorInfo().setMonitorPrimaries(monitorPrimaries);
            AgentHolder.getInstance().setMonitorInfo(getMonitorInfo());
        }

        Logger2.debug(getMonitorInfo().toString());
    }

    /**
     * Sends the number as 4 little-endian bytes in a type 2 packet.
     */
    private void sendMonitorNumber(int number) {
        Logger2.error("sendMonitorNumber." + number);

        byte[] temp = new byte[4];
        System.arraycopy(Converter.getBytesFromIntLE(number), 0, temp, 0, 4);

        dataChannel.send(205, 2, temp, 4);
    }

    /**
     * 接続モニタの情報を保存する.
     */
    private void applyMonitorInfoRefresh(byte[] data) {
        if (data != null) {
            applyMonitorInfo(new FrameHeaderParser(data).parse());
        }
    }

    /**
     * Monitor indexes are reset to a zero-filled array sized to the monitor list, and rectangles
     * are built from left/top plus width/height. The first monitor flagged primary sets the
     * ScreenSettings size and notifies the display; if no monitor is flagged, the screen size is
     * unchanged.
     */
    private void applyMonitorInfo(MonitorInfo monitorInfo) {
        getMonitorInfo().setSelectedRect(new RemoteRect(
                monitorInfo.getBounds().left,
                monitorInfo.getBounds().top,
                monitorInfo.getBounds().right,
                monitorInfo.getBounds().bottom));
        getMonitorInfo().setMonitorCount(monitorInfo.getCount());
        getMonitorInfo().setMonitorIndexes(new int[monitorInfo.getMonitors().size()]);
        getMonitorInfo().setMonitorRects(toRects(monitorInfo));

        AgentHolder.getInstance().setMonitorInfo(getMonitorInfo());

        if (!monitorInfo.getMonitors().isEmpty()) {
            MonitorData primaryMonitor = null;
            for (MonitorData monitor : monitorInfo.getMonitors()) {
                if (monitor.getPrimary()) {
                    primaryMonitor = monitor;
                    break;
                }
            }

            if (primaryMonitor != null) {
                ScreenSettings.ScreenSettingsAccessor accessor = ScreenSettings.Accessor;
                accessor.setScreenWidth(primaryMonitor.getWidth());
                accessor.setScreenHeight(primaryMonitor.getHeight());

                AgentHolder.getInstance().getDisplayController().notifyDisplay(
                        accessor.getScreenWidth(),
                        accessor.getScreenHeight());
            }
        }

        // Each monitor overwrites the AppConfig size, so the last monitor in the list is what
        // remains.
        for (MonitorData monitor : monitorInfo.getMonitors()) {
            AppConfig.monitorWidth = (short) monitor.getWidth();
            AppConfig.monitorHeight = (short) monitor.getHeight();
        }

        Logger2.debug(getMonitorInfo().toString());
    }

    private static RemoteRect[] toRects(MonitorInfo monitorInfo) {
        ArrayList<RemoteRect> rects = new ArrayList<>();
        for (MonitorData monitor : monitorInfo.getMonitors()) {
            rects.add(new RemoteRect(
                    monitor.getLeft(),
                    monitor.getTop(),
                    monitor.getWidth() + monitor.getLeft(),
                    monitor.getHeight() + monitor.getTop()));
        }
        return rects.toArray(new RemoteRect[0]);
    }

    /**
     * With byNumber true, number is an absolute 1-based monitor; with false it is an offset from
     * selectedMonitor. Returns the number sent, or 0 when nothing was sent: the state is not yet
     * created, there is one monitor or fewer, the target is outside 1..count, or the target is
     * already selected. Example: selectedMonitor 2, count 3 and relative number -1 give target 1,
     * so the connection is reset and 1 is sent and returned. selectedMonitor itself is not changed
     * here.
     */
    public final int changeSelectedMonitor(int number, boolean byNumber) {
        if (!monitorInfoHolder.isInitialized()) {
            return 0;
        }

        int newNumber = 0;
        if (getMonitorInfo().getMonitorCount() > 1) {
            int index = getMonitorInfo().getCurrentMonitor();
            int targetIndex = byNumber ? number : selectedMonitor + number;

            Logger2.info("changeSelectMoniter selectMonitorNum " + selectedMonitor);
            Logger2.info("changeSelectMoniter currentMonitorNumber " + index);
            Logger2.info("changeSelectMoniter number " + targetIndex);
            if (targetIndex >= MIN_MONITOR_INDEX && targetIndex <= getMonitorCount() && selectedMonitor != targetIndex) {
                // Switching to monitor 1 resets the connection before the number is sent.
                if (targetIndex == MIN_MONITOR_INDEX) {
                    ConnectionManager2.Companion.get().resetConnection();
                }
                sendMonitorNumber(targetIndex);
                newNumber = targetIndex;
            } else {
                Logger2.info("changeSelectMoniter error number " + targetIndex);
            }
        }
        return newNumber;
    }

    public final int getMonitorCount() {
        return getMonitorInfo().getMonitorCount();
    }

    public final PayloadHandler getPayloadHandler() {
        return payloadHandler;
    }

    public final int getSelectedMonitor() {
        return selectedMonitor;
    }

    /**
     * Pushes the locally tracked number into MonitorState and resizes the display to that
     * monitor's rectangle.
     */
    public final void syncSelectedMonitor() {
        getMonitorInfo().setSelectedIndex(selectedMonitor);

        RemoteRect bounds = getMonitorInfo().getSelectedRect();
        AgentHolder.getInstance().getDisplayController().updateDisplay(bounds.getWidth(), bounds.getHeight());
    }

    public final void requestMonitorInfo() {
        // Requests monitor info with a type 0 packet carrying no payload. The reply arrives
        // through the payload handler.
        ByteStream.send$default(dataChannel, 205, 0, null, 0, 12, null);
    }

    public final void setSelectedMonitor(int number) {
        selectedMonitor = number;
        getMonitorInfo().setSelectedIndex(number);
    }

    /**
     * Unlike setSelectedMonitor, this leaves MonitorState's selected index unchanged until
     * syncSelectedMonitor is called.
     */
    public final void updateSelectedMonitor(int index) {
        selectedMonitor = index;
    }

    /**
     * Wraps from the last monitor back to 1. Example: with 3 monitors and 3 selected, the
     * connection is reset and 1 is sent. Returns 0 when the count is 1 or less. Unlike
     * changeSelectedMonitor, it reads the monitor state even before it exists, which creates it.
     */
    public final int selectNextMonitor() {
        int selected = 0;
        if (getMonitorCount() > 1) {
            int requestedIndex = selectedMonitor + 1;
            if (requestedIndex > getMonitorCount()) {
                requestedIndex = MIN_MONITOR_INDEX;
            }

            if (requestedIndex == MIN_MONITOR_INDEX) {
                ConnectionManager2.Companion.get().resetConnection();
            }

            sendMonitorNumber(requestedIndex);

            selected = requestedIndex;
        }
        return selected;
    }
}

/*
 * Runs a framed command connection on top of ByteStream. create() connects with itself as the
 * callback, waits for onConnected to set connected, then starts a receive thread that runs run().
 * run() reads one header per message, has readPacket read the body into a packet object picked by
 * the type byte, and passes it to the event listener; a host-info message (202) also triggers a
 * reply carrying the file size limit. Outgoing frames go through the synchronized sendCommand.
 * Failures go to the error handler as onChannelFail codes, and destroy() drops the listeners and
 * inflater, closes the stream and stops the receiver.
 */
package app.core;

import control.Converter;

public class CommandChannel extends ByteStream implements Runnable, OperationListener2, ChannelCallback {

    protected final String logTag = "CommandChannel";

    /**
     * Receives each decoded packet from run(); it may be null, and destroy() clears it, so every
     * use is null-checked.
     */
    protected ItemEventListener eventListener = null;
    /**
     * Gets onChannelConnect after a successful create(), and onChannelFail codes: 3002 viewer info
     * failure, 3502 closed stream or read or inflate error, 3503 failed write, 3504 receive loop
     * crash.
     */
    protected OperationListener errorHandler = null;

    /**
     * Reused by receiveFileList, which resets it before each inflation; destroy() releases it and
     * sets it to null.
     */
    protected DataInflater inflater = null;


    /**
     * Set only by onConnected and polled by create(); volatile so that loop sees a write made on
     * another thread.
     */
    public volatile boolean connected = false;

    //-------------------------------------------------------------------------
	// 생성자
    //-------------------------------------------------------------------------
    public CommandChannel() {
		super(false);
        inflater = new DataInflater();
	}

    /**
     * Reports one code per failure: 3502 when the stream is no longer writable, otherwise 3503 for
     * a write that failed on a writable stream.
     */
    private void reportWriteFailure() {
        if (!isWritable()) {
            Logger2.info(logTag, "error writesocket closed!!");
            if(errorHandler != null) {
                errorHandler.onChannelFail(0, 3502);
            }
            return;
        }

        Logger2.info(logTag, "write failure!!");
        if(errorHandler != null) {
            errorHandler.onChannelFail(0, 3503);
        }
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onConnected() {
        // connected turns true only if sendViewerInfo returns normally; on CodedException 3002 is
        // reported and create() keeps polling until it times out.
        final Winlog winlog = AppSession.getInstance().getWinlog();
        winlog.connectionId = getConnectionId();
        try {
            AgentService.INSTANCE.sendViewerInfo(false, getAddress(), getPort(), true);
            connected = true;
        } catch (CodedException e) {
            Logger2.error(e);
            if (errorHandler != null) {
                errorHandler.onChannelFail(0, 3002);
            }
        }
    }

    /**
     * Frame: byte 0 is op, bytes 1..4 hold size from Converter.getBytesFromIntLE, then size bytes
     * of msg. Example: op 205 with a 32-byte msg gives a 37-byte frame. With msg null the frame is
     * 5 bytes with a zero length field and size is ignored; otherwise size must not exceed
     * msg.length. Synchronized, so two callers of sendCommand never interleave their frames.
     */
    @Override
    public synchronized boolean sendCommand(final int op, final byte[] msg, final int size) {
        if (!(isWritable())) {
            reportWriteFailure();
            return false;
        }

        //메세지 만드는 부분
        byte[] message = new byte[5 + (msg == null ? 0 : size)];
        // Only the low 8 bits of op survive the cast, so 205 goes out as 0xCD.
        message[0] = (byte) op;
        if (msg != null) {
            byte[] value = Converter.getBytesFromIntLE(size);
            System.arraycopy(value, 0, message, 1, 4);
            System.arraycopy(msg, 0, message, 5, size);
        }

        boolean result = write(message, 0, message.length);
        if (!result) {
            reportWriteFailure();
        }

        return(result);
    }

    /**
     * Listeners are cleared first, so any failure the receive thread hits afterwards is logged but
     * not reported.
     */
    public void destroy() {
        eventListener = null;
        errorHandler = null;
        if (inflater != null) {
            inflater.release();
        }
        inflater = null;
        close();
        stopReceiveThread();
    }

    /** connect */
    public boolean create() {
        try {
            Logger2.debug(logTag, "create() -- #1");

            if (!(connect(0, 65536, this))) {
                //try to connect
                return(false);
            }

            Logger2.debug(logTag, "create() -- #2");

            int count = 0;
            while (!connected) {
                if (count > 60 + 90) {
                    return false;
                }
                count += 1;
                Thread.sleep(100);
            }

            Logger2.debug(logTag, "create() -- #2");

            //수신 쓰레드 시작
            startReceiveThread();

            Logger2.debug(logTag, "create() -- OK");

            AppConfig.commandChannelCreated = true;
            if (errorHandler != null) {
                errorHandler.onChannelConnect(0);
            }
        } catch (final Exception ee) {
            ee.printStackTrace();
            return(false);
        }

        return(true);
    }

    /**
     * 채널이 살아 있는지를 리턴한다.
     */
    public boolean isAlive() {
        return(isConnected());
    }

    /**
     * Uses the inflater argument, not the field. Returns the count from inflate(), or -1 when
     * inflater or src is null or inflation throws, the latter also reporting 3502.
     */
    public int unzip(
            final DataInflater inflater,
            final byte[] src, final int srcLength, final byte[] dst, final int length) {
        if ((inflater == null) || (src == null)) return(-1);

        int unzippedLength = 0;
        try {
            inflater.setOutput(dst, 0, length);
            inflater.setInput(src, 0, srcLength);
            unzippedLength = inflater.inflate();

        } catch (final Exception ee) {
            Logger2.debug(logTag, "unzip failed:" + ee.getLocalizedMessage() + ", remain size:" + inflater.getRemaining());
            ee.printStackTrace();
            unzippedLength = -1;
            if (errorHandler != null) {
                errorHandler.onChannelFail(0, 3502);
            }
        }

        return(unzippedLength);
    }

    /**
     * Reads one message straight from the stream instead of through run(), and succeeds only for
     * type 201 with a positive length whose packet has command 0 and result 200. The argument is
     * the output capacity for inflating; the compressed length comes from response.data. Any other
     * command falls through to false unreported.
     */
    public boolean receiveFileList(final int zippedSize) {
        final MessageHeader innerheader = new MessageHeader();

        try {
            if (!(readHeader(innerheader))) {
                return(false);
            }
            if (innerheader.length < 0) {
                return(false);
            }
            // rcpExRemoteExplorer
            if (innerheader.type != 201) {
                return(false);
            }
            if (innerheader.length <= 0) {
                Logger2.debug(logTag, "msg size is less or equal than 0");
                return(false);
            }

            // For type 201 readPacket creates the CommandPacket before reading, so the cast holds
            // even if the body read failed.
            final CommandPacket response = (CommandPacket)readPacket(innerheader.type, innerheader.length);
            final byte command = response.command;
            final byte type = response.result;
            final int zippedSize2 = ((response.data == null) ? 0 : response.data.length);

            // Masking compares unsigned values; the byte for 200 is negative when read signed.
            if (((command & 0xFF) == 0) &&
                    ((type & 0xFF) == 200)) {
                Logger2.info(logTag, "<receive> rcpExRemoteExplorer-rcpExRECmdLIST-rcpExRECmd_RESP");

                if (inflater == null) {
                    Logger2.debug(logTag, "mUnzip is null");
                }

                // One byte larger than the output length given to unzip, leaving a trailing slot
                // that starts as 0.
                final byte[] unzipped = new byte[zippedSize + 1];
                final byte[] zipped = response.data;
                // Clears state from an earlier inflation before reuse.
                inflater.reset();
                if (unzip(inflater, zipped, zippedSize2, unzipped, zippedSize) < 0) {
                    Logger2.info(logTag, "unzip failed");
                    return(false);
                }

                final RemoteExplorer exporer = RemoteExplorerManager.getInstance().getRemoteExplorer();
                if (exporer != null) {
                    exporer.parseDirectoryList(unzipped);
                }

                return(true);
            }

        } catch (final Exception e) {
            e.printStackTrace();
            if (errorHandler != null) {
                errorHandler.onChannelFail(0, 3502);
            }
        } catch (final Throwable e) {
            throw (e);
        }

        return(false);
    }

    /**
     * Creates the packet object for the type, fills it with save2 from the body and returns it;
     * unknown types return null. readBytes(bsize) runs for every type, so an unrecognized body is
     * read and dropped rather than left ahead of the next header. On an exception 3502 is reported
     * and whatever item exists, possibly unfilled, is returned.
     */
    protected DataBuffer readPacket(final int op, final int bsize) {
        DataBuffer item = null;
        try {
            // Takes the low 8 bits of op as 0..255, so 201 and 457 both pick the explorer case.
            switch ((byte)op & 0xFF) {
                case 255: { // rcpExSessionNoop
                    item = new ByteCellBuffer();
                    final byte[] bb = readBytes(bsize);
                    if (bb != null) {
                        item.save2(bb, 0, 0, bsize);
                    }
                }
                break;

                case 201: { // rcpExRemoteExplorer
                    item = new CommandPacket();
                    final byte[] bb = readBytes(bsize);
                    if (bb != null) {
                        item.save2(bb, 0, 0, bsize);
                    }
                }
                break;

                case 203: { // rcpExSFTP
                    item = new SftpPacket();
                    final byte[] bb = readBytes(bsize);
                    if (bb != null) {
                        item.save2(bb, 0, 0, bsize);
                    }
                }
                break;

                case 202: { // rcpExHostInfo
                    item = new HeaderPayloadBlock();
                    final byte[] bb = readBytes(bsize);
                    if (bb != null) {
                        item.save2(bb, 0, 0, bsize);
                    }
                }
                break;

                case 204: { // rcpExCodePageInfo
                    item = new CodePageResponse();
                    final byte[] bb = readBytes(bsize);
                    if (bb != null) {
                        item.save2(bb, 0, 0, bsize);
                    }
                }
                break;

                case 206: { // rcpExWinLogOn
                    item = new LoginPacket();
                    final byte[] bb = readBytes(bsize);
                    if (bb != null) {
                        item.save2(bb, 0, 0, bsize);
                    }
                }
                break;

                default: {
                    readBytes(bsize);
                }
                break;
            }
        } catch (final Exception ee) {
            Logger2.verbose(logTag, "read error:" + ee.getStackTrace());
            ee.printStackTrace();
            if (errorHandler != null) {
                errorHandler.onChannelFail(0, 3502);
            }
        }

        return(item);
    }

    public void setErrorHandler(final OperationListener listener) {
        errorHandler = listener;
    }

    public void setEventListener(final ItemEventListener listener) {
        eventListener = listener;
    }

    /**
     * Clears running and interrupts any earlier receiver, then sets running again for the new one.
     * Since the flag is shared, the old thread actually exits through the getThread() ==
     * currentThread check in run().
     */
    protected void startReceiveThread() {
        if (getThread() != null) {
            setRunning(false);
            getThread().interrupt();
        }

        setRunning(true);
        Thread rwthread = new Thread(this);
        setThread(rwthread);
        getThread().start();
    }

    /**
     * run() sees running false, or that its thread is no longer registered, at the next loop check
     * and returns.
     */
    protected void stopReceiveThread() {
        setRunning(false);
        if (getThread() != null) {
            getThread().interrupt();
            setThread(null);
        }
    }

    /**
     * Sends op 205 with a fixed 32-byte payload: byte 0 is 1, then the session's fileLimitSize as
     * a decimal string encoded by DialogUtil.encodeDefault, rest zero. Example: a limit of 1048576
     * that encodes to 7 bytes fills bytes 1..7, for a 37-byte frame. The encoded string must fit
     * in 31 bytes.
     */
    protected boolean writeFileLimitSize() {
        
        Logger2.info(logTag, "<send> writeFileLimitSize filelimitsize : " + AgentHolder.getInstance().getSession().fileLimitSize);

        byte[] fileLimitSize = DialogUtil.encodeDefault(String.valueOf(AgentHolder.getInstance().getSession().fileLimitSize));

        // [0] = 1, [1..] = 제한 크기 문자열
        byte[] msg_buffer = new byte[32];
        msg_buffer[0] = (byte) 1;
        System.arraycopy(fileLimitSize, 0, msg_buffer, 1, fileLimitSize.length);
		 
        final boolean ret = sendCommand(205, msg_buffer, msg_buffer.length);

        Logger2.info(logTag, "<send> writeFileLimitSize, (ret) : " + ret);

        return ret;
    }

    //-------------------------------------------------------------------------
    // Implementation: run inteface of thread
    //-------------------------------------------------------------------------
    @Override
    public void run() {
        MessageHeader header = null;
        int op = 0;

        try {
            header = new MessageHeader();
            setRunning(true);
            // A receive thread that a later start has replaced stops here.
            while (isRunning() && getThread() == Thread.currentThread()) {
                try {
                    if (!(readHeader(header)) ) {
                        break;
                    }

                } catch (final Exception ee) {
                    Logger2.info(logTag, "ReadExact Error:" + ee.getLocalizedMessage());
                    ee.printStackTrace();
                    if (errorHandler != null) {
                        errorHandler.onChannelFail(0, 3502);
                    }
                    break;
                }

                op = (header.type & 0xFF);
                switch (op) {
                    case 255: {
                        Logger2.verbose(logTag, "rcpExSessionNoop");
                        // Read only to consume the body.
                        final ByteCellBuffer session_noop_packet = (ByteCellBuffer)readPacket(header.type, header.length);
                    }
                    break;

                    case 201: {
                        Logger2.verbose(logTag, "rcpExRemoteExplorer");
                        final CommandPacket item = (CommandPacket)readPacket(header.type, header.length);
                        if (eventListener != null) {
                            eventListener.onCommandEvent(header.type, header.length, item);
                        }
                    }
                    break;

                    case 203: {
                        Logger2.verbose(logTag, "rcpExSFTP");
                        final SftpPacket item = (SftpPacket)readPacket(header.type, header.length);
                        if (eventListener != null) {
                            eventListener.onSftpEvent(header.type, header.length, item);
                        }
                    }
                    break;

                    case 202: {
                        Logger2.verbose(logTag, "rcpExHostInfo");
                        final HeaderPayloadBlock item = (HeaderPayloadBlock)readPacket(header.type, header.length);
                        if (eventListener != null) {
                            eventListener.onHostInfoEvent(header.type, header.length, item);
                        }


                        // Sent on the receive thread after every host-info message, whether or not
                        // a listener is set.
                        writeFileLimitSize();		//파일용량제한 전송하자.
                    }
                    break;


                    case 204:
                    {
                        Logger2.verbose(logTag, "rcpExCodePageInfo");
                        final CodePageResponse item = (CodePageResponse)readPacket(header.type, header.length);
                        if (eventListener != null) {
                            eventListener.onCodePageEvent(header.type, header.length, item);
                        }
                    }
                    break;

                    case 206: {
                        Logger2.verbose(logTag, "rcpExWinLogOn");
                        final LoginPacket item = (LoginPacket)readPacket(header.type, header.length);
                        if (eventListener != null) {
                            eventListener.onLoginEvent(header.type, header.length, item);
                        }
                    }
                    break;

                    default: {
                        Logger2.verbose(logTag, "commandchannel defaultcase : " + header.type);
                        // Body consumed; nothing is dispatched.
                        readPacket(header.type, header.length);
                    } break;
                }
            }

        } catch (final Exception ee) {
            Logger2.verbose(logTag, "Error Command Channel, Cause by: " + ee.getMessage());
            ee.printStackTrace();
            if (errorHandler != null) {
                errorHandler.onChannelFail(0, 3504);
            }
        }

        Logger2.verbose(logTag, "Command Channel Receiver Terminated.");
    }
}

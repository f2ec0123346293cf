/*
 * Runs one file-transfer connection over a ByteStream, either sending queued items to the peer or
 * receiving files into rootDir. connect opens the stream and starts a worker whose run waits up to
 * 30 seconds for the connection, then runs sendFileLoop when upload is set and receiveFileLoop
 * otherwise. Every frame is a type byte, a 4-byte little-endian length and a payload; SFTP frames
 * carry a sub-type byte that drives both loops. The worker thread, the running flag, the shared
 * buffers, the codecs and currentItem are state that all methods touch, and the loops stop as soon
 * as workerThread no longer names the running thread. setTransferParams must run before the
 * connection comes up, because onConnected sends the file list held in fileNames.
 */
package app.core;

import android.os.Message;
import android.util.Log;

import control.Converter;
import control.DeflaterEx;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class FileTransferChannel extends ByteStream implements Runnable, ChannelCallback {

    public static final int statusIdle = 0;
    public static final int statusHeader = 1;
    public static final int statusData = 2;
    public static final int statusCheck = 3;
    public static final int statusFinish = 4;
    public static final int statusCancel = 5;
    public static final int statusError = 6;
    public static final int statusNext = 7;
    public static final int statusNoop = 8;

    protected final String TAG = "TransChannel";
    private final String PATH_SEPARATOR = "/";
    /**
     * modeLink and modeExtra reuse the values of modeSend and modeReceive, so testing transferMode
     * against modeLink gives the same result as testing it against modeSend.
     */
    public static final int modeNone = 0;
    public static final int modeSend = 1;
    public static final int modeReceive = 2;
    public static final int modeLink = 1;
    public static final int modeExtra = 2;
    protected int counter = 0;
    private String sessionKey;
    private String sessionToken;
    /**
     * Reset to modeNone after each file in sendFileLoop and when a finish message arrives in
     * receiveFileLoop.
     */
    protected int transferMode = modeNone;
    protected boolean closeOnDone = false;
    protected Thread workerThread = null;
    protected boolean running = false;
    protected boolean upload = false;
    protected MessageHeader packetBuffer = null;
    protected boolean finished = false;
    protected String targetName = "";
    /**
     * When closeOnDone is set, run notifies one thread waiting on this object at its end.
     */
    protected Object waitLock = null;
    protected ArrayList<String> fileNames = null;
    /**
     * Outgoing items; sendFileLoop always takes the last element first.
     */
    protected ArrayList<TransferItem> ftpHeaderList = null;
    /**
     * Holds the last SFTP sub-type or link decision; checkLinkStatus sets it to 5 before it asks
     * the callback and then overwrites it with the callback's answer.
     */
    protected int responseType = -1;
    /**
     * notifyProgress adds every non-negative size to this total, and openFileFromHeader sets it
     * back to 0 for each received file.
     */
    protected long totalBytesSent = 0;
    /**
     * receiveFileLoop writes this on every pass before it blocks on a header; the watchdog thread
     * reads it to decide whether the peer has gone quiet.
     */
    private long lastActivityTime;
    protected OperationListener2 sender = null;
    protected OperationListener statusListener = null;
    protected UiEventListener transCallback = null;
    protected MessageHandler messageHandler = null;
    private volatile long totalSize = 0;
    private int fileCount = 0;

    /**
     * The constructor sizes these: 10240-byte file chunks, 102400-byte compress and decompress
     * areas, and a 102405-byte outgoing frame buffer.
     */
    protected byte[] fileReadBuffer = null;
    protected byte[] packetOutBuffer = null;
    protected byte[] compressBuffer = null;
    protected byte[] decompressBuffer = null;

    protected DeflaterEx deflater = null;
    protected DataInflater inflater = null;
    protected TransferItem currentItem = null;
    protected String rootDir = "";
    /**
     * Offset where received data is written; checkLinkStatus sets it to -1 when a path is rejected
     * and to the existing size when resuming.
     */
    protected long filePosition = 0;
    protected long fileSize = 0;
    protected boolean applyAllLinkOption = false;
    /**
     * Bit value 1 makes checkLinkStatus resume at the existing file's size; bit value 2 makes
     * openFileFromHeader start at 0 and, together with applyAllLinkOption, skips the per-file
     * callback.
     */
    protected int transferOption;
    String note = "";

    boolean receivingStarted = false;

    /**
     * Set by cancel and cleared by setTransferParams; writeFile checks it before it reads each
     * chunk.
     */
    protected boolean cancelRequested = false;

    private boolean created;
    protected boolean useCompression = true;

    public void setApplyAllLinkOption(boolean applyAll) {
        applyAllLinkOption = applyAll;
    }

    /**
     * Both paths are canonicalized, so ".." parts and symbolic links are resolved before the
     * comparison. The base gets a trailing separator, so a root of /data/a accepts /data/a/x but
     * not /data/ab. With "/sdcard/dl" as root, "/sdcard/dl/../x" becomes "/sdcard/x" and is
     * refused. An empty rootDir uses "/" as the base, and an IOException counts as outside.
     */
    private boolean isInsideRoot(String path) {
        try {
            String base = new File(rootDir.length() > 0 ? rootDir : PATH_SEPARATOR).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Close errors are dropped so that callers can still return their own result code.
     */
    private void closeFile(File file, RandomAccessFile fos) {
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                // nothing
            }
        }
    }

    public void setTransferMode(int mode) {
        transferMode = mode;
    }

    /**
     * The lists keep their identity and only their contents are replaced, so neither list argument
     * may be null. A null info keeps the previous totals and compression setting. cancelRequested
     * is cleared first so that an earlier cancel does not stop this transfer.
     */
    public void setTransferParams(TransferInfo info, String targetName, ArrayList<String> fileNameList, ArrayList<TransferItem> headerList) {
        cancelRequested = false;
        if(info != null) {
            setFileInfo(info.totalSize, info.fileCount);
            useCompression = info.compression == 1;
        }
        setTargetName(targetName);
        fileNames.clear();
        fileNames.addAll(fileNameList);
        ftpHeaderList.clear();
        ftpHeaderList.addAll(headerList);
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }
    
    public void setWaitLock(Object lock){
    	waitLock = lock;
    }
    
    /**
     * Non-positive values become 1; for example, setOption(0) turns on resume, the bit value 1.
     */
    public void setOption(int opt) {
        if (opt <= 0)
            opt = 1;
        transferOption = opt;
    }

    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
    }

    public void setStatusListener(OperationListener listener) {
        statusListener = listener;
    }

    public void setTransCallback(UiEventListener transCallback) {
        this.transCallback = transCallback;
    }

    public void setMessageHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setSender(OperationListener2 sender) {
        this.sender = sender;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public void setFileInfo(long totalSize, int fileCount) {
        this.totalSize = totalSize;
        this.fileCount = fileCount;
    }

    /**
     * Reports the totals from setFileInfo to the UI callback as event 0.
     */
    protected void notifyStart() {
        TransferInfo info = new TransferInfo();
        info.totalSize = this.totalSize;
        info.fileCount = this.fileCount;

        if (transCallback != null) {
            transCallback.onFtpEvent(0, info);
        }
    }

    /**
     * The old worker is flagged and interrupted but not joined; its loops stop once workerThread
     * is another thread.
     */
    public void startThread() {
        if (workerThread != null) {
            running = false;
            workerThread.interrupt();
        }

        running = true;
        workerThread = new Thread(this);
        workerThread.start();
    }

    /**
     * The socket is closed first so that a worker blocked in a read is released. Setting
     * workerThread to null then makes both transfer loops exit on their next identity check.
     */
    public void stopThread() {

        Logger.info("TransChannel", "stopThread");

        if (getClientSocket() != null) {
            try {
                getClientSocket().close();
            } catch (Exception e) {
                // nothing
            }
        }

        running = false;

        if (workerThread != null) {
            workerThread.interrupt();
        }

        workerThread = null;
    }

    /**
     * All buffers and both codecs are created once here and reused for every file; release is what
     * drops them.
     */
    public FileTransferChannel() {
        super(false);
        transferOption = 1;
        packetBuffer = new MessageHeader();
        currentItem = new TransferItem();
        fileNames = new ArrayList<String>();
        ftpHeaderList = new ArrayList<TransferItem>();

        deflater = new DeflaterEx(-1, true);
        inflater = new DataInflater();
        fileReadBuffer = new byte[10240];

        compressBuffer = new byte[102400];
        decompressBuffer = new byte[102400];
        packetOutBuffer = new byte[102405];

    }

    @Override
    public void onCreated() {
        Logger.debug("TransChannel", "TransChannel is created.");
        created = true;
    }

    /**
     * Polls every 100 ms, up to 300 times for the 30000 ms limit, and only the timeout returns
     * false. It also returns true when running is cleared or the worker is interrupted outside
     * sleep, because sleep clears the interrupt flag it catches. workerThread must be set before
     * this is called.
     */
    public boolean waitForConnection() {
        int timeoutMs = 30000;
        int waitMs = 0;
        while (running) {
            if (workerThread.isInterrupted())
                break;

            if (isConnected()) {
                Logger.debug("TransChannel", "TransChannel has connected");
                break;
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // nothing
            }

            waitMs += 100;

            if (waitMs >= timeoutMs) {
                Logger.warn("TransChannel", "TransChannel timeout");
                return false;
            }
        }

        return true;
    }

    /**
     * Once the stream connects, the open port and guid are sent together with the file list or the
     * upload command.
     */
    @Override
    public void onConnected() {
        requestConnecting(getGuid(), getOpenPort());
    }

    /**
     * notify wakes only one thread waiting on waitLock.
     */
    public void notifyWaiter() {
        if (waitLock == null)
            return;

        synchronized (waitLock) {
            waitLock.notify();
        }
    }

    /**
     * Sends sub-type 9 in a 209 frame, the same sub-type that receiveFileLoop and drainUntilEnd
     * treat as the end of the transfer.
     */
    protected boolean sendCancel() {
        byte[] body = new byte[1];
        body[0] = 9;
        boolean ret = sendRaw(209, body, 1);
        Logger.info(TAG, "<send> rcpSFTP-rcpExSFTPCancel, (ret) : " + ret);
        return ret;
    }

    protected boolean canContinue() {
        return true;
    }

    /**
     * Sends one item. It sends its header, then reads control frames until a start position
     * (sub-type 5) arrives, and only then streams the file. It returns 0 for a null item, a folder
     * or a failed header; -1 for an empty path, a reject, cancel, error or unknown frame; -2 when
     * the file cannot be opened; and otherwise the bytes sent or the file length. sendFileLoop
     * treats only negative results as a reason to stop the queue.
     */
    protected long writeFile(TransferItem item) throws Exception {
        if (item == null) {
            return 0;
        }

        String strTarget = item.getSourcePath();

        if (strTarget.length() <= 0) {
            return -1;
        }

        if (transferMode != modeExtra) {
            notifyCallback(6, new Integer(this.fileCount));
        }

        FileEntry fe = item.entry;

        // A folder is sent as a header only, with attribute bit 0x10 forced on; openFileFromHeader
        // reads that bit on the other side to create an empty folder.
        if (fe.isDirectory()) {
            fe.attributes |= 0x10;
            sendFileHeader(item);
            return 0;
        }

        File file = new File(strTarget);
        file.setLastModified(DialogUtil.toMillis(fe.modifiedTime));
        RandomAccessFile fis = null;


        try {
            fis = new RandomAccessFile(file, "r");
        } catch (java.io.FileNotFoundException e) {
            Logger.warn(TAG, "file not found:" + Log.getStackTraceString(e));
            return -2;
        }
        boolean ret;

        long nSentSize = 0;

        ret = sendFileHeader(item);
        if (!ret) {
            closeFile(file, fis);
            return 0;
        }


        int byteRead = 0;
        int nEncSize = 0;
        int packetLength = 0;

        boolean startedRead = false;

        if (fileReadBuffer != null) {
            Arrays.fill(fileReadBuffer, (byte) 0);
        }

        MessageHeader reader = new MessageHeader();
        // Forced on so that the loop runs even if an earlier stop cleared the flag; stopThread
        // still ends it through the thread identity check.
        running = true;
        int nReadFlag = 1;

        while (running) {

            if (workerThread != Thread.currentThread()) {
                break;
            }


            // After the start position arrives, no more frames are read from the socket; from then
            // on only cancelRequested and the size check can end the loop.
            if (startedRead) nReadFlag = 0;

            if (nReadFlag > 0) {

                reader.clear();

                if (!readHeader(reader)) {
                    String error = "ReadPacket error - TransChannel::ReceiveFileProc";
                    Logger.info(TAG, error);
                    closeFile(file, fis);
                    return -1;
                }

                int desc = reader.type & 0xFF;

                if (desc == 203) {
                    SftpPacket message = (SftpPacket) readPacket(reader.type, reader.length);
                    // The header length includes the sub-type byte, so the data is one byte
                    // shorter.
                    int messageLength = reader.length - 1;
                    if (message == null) {
                        Logger.info(TAG, "ReadPacket error - TransChannel::WriteFile");
                        closeFile(file, fis);
                        return -1;
                    }

                    responseType = message.type;
                    int messageType = responseType & 0xFF;
                    if (messageType == 2) {
                        Logger.info(TAG, "<receive> rcpExSFTP-rcpExSFTPReject || rcpExSFTP-rcpExSFTPCancel");
                        closeFile(file, fis);
                        return -1;
                    } else if (messageType == 200) { //check exist
                        Logger.info(TAG, "<receive> rcpExSFTP-rcpSFTPCheck");
                        handleCheckResponse(message.data, messageLength);
                        continue;
                    } else if (messageType == 5) {
                        Logger.info(TAG, "<receive> rcpExSFTP-rcpExSFTPStartPos");

                        if (message.data == null) {
                            closeFile(file, fis);
                            return -1;
                        }

                        // The peer's resume offset. For example, 4096 seeks to byte 4096 and
                        // reports 4096 bytes as already done. A negative value counts as 0 in
                        // nSentSize, and the seek error it causes is only printed.
                        long startFrom = Converter.readLongLittleEndian(message.data, 0);
                        Logger.debug(TAG, "start file position:" + startFrom);
                        nSentSize = Math.max(0, startFrom);

                        try {
                            fis.seek(startFrom);

                            if (startFrom >= 0) {
                                if (transferMode != modeExtra) {
                                    notifyCallback(1, item);
                                }
                                notifyProgress(startFrom, item, false);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        startedRead = true;

                    } else if (messageType == 6) {
                        Logger.info(TAG, "<receive> rcpExSFTPNext");

                        if (message.data != null) {
                            long position = Converter.readLongLittleEndian(message.data, 0);
                            notifyCallback(1, item);


                        }

                        closeFile(file, fis);
                        return file.length();
                    } else if (messageType == 9) {
                        Logger.info(TAG, "<receive> rcpExSFTP-rcpExSFTPReject || rcpExSFTP-rcpExSFTPCancel");
                        closeFile(file, fis);
                        return -1;
                    } else if (messageType == 10) {
                        Logger.info(TAG, "<receive> rcpExSFTP-rcpExSFTPError");
                        closeFile(file, fis);
                        return file.length();
                    } else {
                        closeFile(file, fis);
                        return -1;
                    }


                } else if (desc == 255) {
                    continue;
                }
            }

            if (cancelRequested) {
                closeFile(file, fis);
                return -1;
            }

            if (!startedRead) continue;

            try {
                // Reads at most 10240 bytes per pass.
                byteRead = fis.read(fileReadBuffer);
                if (byteRead < 0) {
                    // end
                    Logger.warn(TAG, "Finished file  - TransChannel::WriteFile");

                    closeFile(file, fis);


                    return nSentSize;

                }
            } catch (IOException e) {
                Logger.warn(TAG, "read error:" + Log.getStackTraceString(e));
                closeFile(file, fis);
                return -1;
            }

            if (byteRead > 0) {

                // Each chunk is deflated on its own, and the deflater is reset before the next
                // chunk.
                Arrays.fill(compressBuffer, (byte) 0);

                Arrays.fill(packetOutBuffer, (byte) 0);

                if (useCompression) {
                    if (deflater != null) {
                        deflater.setInput(fileReadBuffer, 0, byteRead);
                        nEncSize = deflater.deflate(compressBuffer);

                        if (nEncSize <= 0) {
                            Logger.warn(TAG, "failed compresssize:" + nEncSize + ", org size:" + byteRead);
                            return -1;
                        }
                        deflater.reset();
                        packetLength = 6 + nEncSize;
                        System.arraycopy(compressBuffer, 0, packetOutBuffer, 6, nEncSize);
                    }

                } else {
                    // Uncompressed example: 10240 bytes give packetLength 10246, and the length
                    // field written below is 10241, which is the sub-type byte plus the payload.
                    packetLength = 6 + byteRead;
                    System.arraycopy(fileReadBuffer, 0, packetOutBuffer, 6, byteRead);
                }

                // frame: type byte, 4-byte little-endian length, sub-type byte, payload
                packetOutBuffer[0] = (byte) 0xD1;
                byte[] lengthBuf = Converter.getBytesFromIntLE(packetLength - 5);
                System.arraycopy(lengthBuf, 0, packetOutBuffer, 1, 4);
                packetOutBuffer[5] = 0x07;

                // A failed send is reported to statusListener as a channel failure before the
                // method returns -1.
                if (!sendBytes(packetOutBuffer, packetLength)) {
                    if (statusListener != null) {
                        statusListener.onChannelFail(1, 3504);
                    }
                    closeFile(file, fis);
                    return -1;
                }

                // Counts raw file bytes, not compressed bytes, so the value can be compared with
                // the entry size.
                nSentSize += byteRead;
                notifyProgress(byteRead, item, false);

            }

            // Example: a 25000-byte entry sent from offset 0 goes as 10240, 10240 and 4520 bytes,
            // and the loop ends after the third chunk.
            if (nSentSize >= item.entry.getSize()) {
                break;
            }

            nReadFlag = 0;

        } // end of while

        Logger.warn(TAG, "success write!! close file()");
        closeFile(file, fis);
        return nSentSize;
    }

    /**
     * Returns -1 when disconnected, when a buffer or the inflater is null, or when the size is at
     * most 0. Returns -1 if inflating throws. Output is bounded by decompressedBuffer's length.
     */
    protected int inflate(int compressedSize, byte[] compressedBuffer, byte[] decompressedBuffer) {
        if (!isConnected())
            return -1;

        if (compressedBuffer == null)
            return -1;

        if (inflater == null || decompressedBuffer == null)
            return -1;

        if (compressedSize <= 0)
            return -1;

        int decompressedSize = 0;
        try {
            inflater.setOutput(decompressedBuffer, 0, decompressedBuffer.length);
            inflater.setInput(compressedBuffer, 0, compressedSize);
            decompressedSize = inflater.inflate();
        } catch (Exception e) {
            e.printStackTrace();
            decompressedSize = -1;
        }

        return decompressedSize;
    }

    /**
     * Synchronized because inflated data goes through the shared decompressBuffer. If inflate
     * returns -1, write throws IndexOutOfBoundsException. That exception is not caught here and
     * reaches receiveFileLoop. IO errors are printed and rethrown.
     */
    protected synchronized boolean writeFileData(RandomAccessFile fos, byte[] data, int size) throws Exception {
        if (fos == null || size <= 0) {
            return false;
        }

        long byteWrite = 0;
        int newSize = 0;
        if (useCompression) {
            // The compressed size comes from the frame length, and the output is bounded by the
            // 102400-byte decompressBuffer.
            newSize = inflate(size, data, decompressBuffer);
            try {
                fos.write(decompressBuffer, 0, newSize);
                byteWrite += newSize;
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        } else {
            try {
                fos.write(data, 0, size);
                byteWrite += size;
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

        // Progress counts bytes written to disk, which are decompressed bytes when compression is
        // on.
        notifyProgress(byteWrite, currentItem, false);
        return false;
    }

    /**
     * The first 8 bytes hold a little-endian final size, which is only logged. The file is not
     * closed here; it stays open until the next header or an end message closes it.
     */
    protected boolean handleFinish(RandomAccessFile fos, byte[] data, int size) {
        if (fos == null || data == null || size <= 0) {
            return false;
        }


        long lastSize = Converter.readLongLittleEndian(data, 0);

        Logger.info(TAG, "readFileFinish size:" + lastSize);

        notifyProgress(0, currentItem, true);

        return false;
    }

    /**
     * Parses a received header into currentItem, then builds rootDir/dir/name with backslashes
     * turned into slashes. It checks the folder and the file against the root, asks
     * checkLinkStatus how to handle an existing file, and replies with the status and start
     * offset. It returns null for folder entries, rejected or outside paths, statuses other than
     * 5, and failed replies; a null result makes receiveFileLoop drop data frames until the next
     * header.
     */
    protected RandomAccessFile openFileFromHeader(byte[] data, int size) throws Exception {
        if (size <= 0) {
            Logger.warn(TAG, "headersize is less than zero");
            return null;
        }

        if (currentItem == null) {
            return null;
        }

        currentItem.clear();
        currentItem.save(data, 0);

        File targetFile = null;
        RandomAccessFile fileAccess = null;

        String strDir = DialogUtil.decode(currentItem.pathData, HostInfo.getEncoding());
        String strFile = currentItem.entry.getName();

        if ((strDir != null) && (strDir.length() > 0)) {
            strDir = strDir.replace("\\", "/");
        }
        String strDirPath;
        // For example, root "/sdcard/dl" and folder "a/b" give "/sdcard/dl/a/b".
        if (!rootDir.endsWith("/"))
            strDirPath = rootDir + "/" + strDir;
        else
            strDirPath = rootDir + strDir;

        // The check runs before makeDirs, so no folder is created outside the root.
        if (!isInsideRoot(strDirPath)) {
            Logger.warn(TAG, "Folder is outside of root folder : " + strDirPath);
            return null;
        }

        File dir = new File(strDirPath);
        if (!dir.exists()) {
            if (DialogUtil.makeDirs(strDirPath))
                Logger.info(TAG, "Make folder : " + strDirPath);
            else
                Logger.info(TAG, "Make folder fail. : " + strDirPath);
        }

        // Bit 0x10 marks a folder entry: it is created under the root, and no file is opened.
        if ((currentItem.entry.attributes & 0x10) == 0x10) {
            String msg;

            if (strFile != null && !strFile.trim().equals("")) {
                String folderPath = strDirPath + File.separator + strFile;
                if (isInsideRoot(folderPath))
                    msg = "Empty folder was maked, " + "(FullPath) : " + folderPath + ", " + "(ret) : " + DialogUtil.makeDirs(folderPath);
                else
                    msg = "Folder is outside of root folder : " + folderPath;
            } else
                msg = "FileName does not exist.";

            Logger.info(TAG, msg);
            return null;
        }

        String strFullPath = "";

        if ((strDir != null) && (strDir.length() > 0)) {
            // With root "/sdcard/dl/" and an empty folder, "%s/%s" gives "/sdcard/dl//x.txt", and
            // the replaceAll below turns it into "/sdcard/dl/x.txt".
            strFullPath = String.format("%s" + PATH_SEPARATOR + "%s" + PATH_SEPARATOR + "%s", rootDir, strDir, strFile);
        } else {
            strFullPath = String.format("%s" + PATH_SEPARATOR + "%s", rootDir, strFile);
        }

        strFullPath = strFullPath.replaceAll("//", "/");

        if (!isInsideRoot(strFullPath)) {
            Logger.warn(TAG, "File is outside of root folder : " + strFullPath);
            return null;
        }

        // -1 means rejected. Only 5 opens a file; any other status still sends the reply below,
        // but returns null.
        byte status = checkLinkStatus(currentItem);
        if (status == -1) {
            return null;
        }

        if (status == 5) {
            try {
                // targetFile is set only on this first attempt, so the modification time below is
                // applied only when the primary name opened.
                targetFile = new File(strFullPath);
                fileAccess = new RandomAccessFile(targetFile, "rw");
            } catch (FileNotFoundException e) {
                // retry with the entry's alternative file name
                try {
                    strDir = DialogUtil.decode(currentItem.pathData, HostInfo.getEncoding());
                    strFile = currentItem.entry.getAltName();

                    if ((strDir != null) && (strDir.length() > 0)) {
                        strDir = strDir.replace("\\", "/");

                        strFullPath = String.format("%s" + PATH_SEPARATOR + "%s" + PATH_SEPARATOR + "%s", rootDir, strDir, strFile);
                    } else {
                        strFullPath = String.format("%s" + PATH_SEPARATOR + "%s", rootDir, strFile);
                    }

                    strFullPath = strFullPath.replaceAll("//", "/");
                    if (!isInsideRoot(strFullPath)) {
                        Logger.warn(TAG, "File is outside of root folder : " + strFullPath);
                        return null;
                    }
                    fileAccess = new RandomAccessFile(new File(strFullPath), "rw");
                } catch (FileNotFoundException fe) {
                    Logger.warn(TAG, "File can't open:" + Log.getStackTraceString(fe));
                    return null;
                }
            }

            try {

                if (targetFile != null && currentItem != null) {
                    long lastModify = DialogUtil.toMillis(currentItem.entry.modifiedTime);
                    targetFile.setLastModified(lastModify);
                }
                // Option bit 2 starts at 0. Otherwise writing starts at the position set by
                // checkLinkStatus. Whatever lies past the start is stale and cut off.
                filePosition = (transferOption & 2) == 2 ? 0 : filePosition;
                fileAccess.setLength(filePosition);
            } catch (Exception e) {
                // ignore
            }
        }

        Logger.debug(TAG, "startfile position:" + filePosition);
        // Reply layout: byte 0 is the status and bytes 1 to 8 are the little-endian start offset,
        // sent as a 209 frame.
        byte[] result = new byte[9];
        result[0] = status;
        byte[] filePosByte = Converter.getBytesFromLongLE(filePosition);
        System.arraycopy(filePosByte, 0, result, 1, 8);
        boolean ret = sendRaw(209, result, result.length);

        Logger.info(TAG, "<send> rcpSFTP-rcpExSFTPStartPos, " + "(FilePosition) : " + filePosition + "(ret) : " + ret);
        if (!ret) {
            closeQuietly(fileAccess);
            return null;
        }
        // Status 2 returns right after the reply, without a seek or start events.
        if (status == 2) {
            return fileAccess;
        }

        responseType = status;

        try {
            if (filePosition > 0) {
                fileAccess.seek(filePosition);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // For a resumed file, the progress total starts again and is then set to the resumed
        // offset by the notifyProgress below.
        totalBytesSent = 0;
        if (transferMode != modeExtra) {
            notifyCallback(1, currentItem);
        }
        if (filePosition > 0)
            notifyProgress(filePosition, currentItem, false);
        return fileAccess;
    }

    /**
     * Every branch reads payloadLength bytes, so the stream stays aligned even for types it does
     * not parse. Types 203 and 209 give an SftpPacket and 255 gives a ByteCellBuffer; other types
     * return null after their bytes are consumed. If the read throws after the object is created,
     * that object comes back unfilled.
     */
    protected DataBuffer readPacket(int payloadType, int payloadLength) {
        DataBuffer data = null;
        int payloadTypeValue = payloadType & 0xff;

        byte[] body = null;
        int packetLen = 0;

        try {
            switch (payloadTypeValue) {
                case 203:
                case 209:
                    packetLen = payloadLength;

                    data = new SftpPacket();

                    body = readBytes(payloadLength);
                    if (body != null) {
                        data.save2(body, 0, 0, packetLen);
                    }

                    break;
                case 255:

                    data = new ByteCellBuffer();

                    body = readBytes(payloadLength);
                    packetLen = payloadLength;

                    if (body != null) {
                        data.save2(body, 0, 0, packetLen);
                    }


                    break;
                default:

                    body = readBytes(payloadLength);

                    break;
            }
        } catch (Exception e) {
            Logger.debug(TAG, "read error:" + e.getStackTrace());
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Posts message 12 synchronously through handleMessage2, then sends sub-type 10, which
     * writeFile on the sending side handles as a peer error.
     */
    protected boolean sendError(int errorSendResponseType) {

        if (messageHandler != null) {
            Message msg = Message.obtain();
            msg.what = 12;
            msg.arg1 = errorSendResponseType;
            msg.arg2 = 1;
            messageHandler.handleMessage2(msg);
        }

        byte[] body = new byte[1];
        body[0] = 10;
        boolean ret = sendRaw(209, body, body.length);

        Logger.info(TAG, "<send> rcpSFTP-rcpExSFTPError, " + "(ret) : " + ret);
        return ret;
    }

    /**
     * Returns false only when there is no callback, and checkLinkStatus treats that as a
     * rejection. Events used in this class: 0 at start, 1 when a file begins, 2 for link checks, 3
     * for progress, 4 on close and 6 with the file count.
     */
    protected boolean notifyCallback(int newWhat, Object arg) {
        if (transCallback == null) {
            Logger.warn(TAG, "mTransCallback is null");
            return false;
        }

        if (transCallback != null) {
            transCallback.onFtpEvent(newWhat, arg);
        }

        return true;
    }

    /**
     * Runs on the worker: it waits for the connection, resets the manager's cancel flag and runs
     * one loop; any exception is reported as a channel failure. Without closeOnDone, the manager's
     * cancelTransfer is called after every run, including successful ones. With closeOnDone and a
     * waitLock, it reports the close, clears per-transfer state and wakes the waiter. Setting
     * finished at the end also stops the watchdog in receiveFileLoop.
     */
    @Override
    public void run() {
        finished = false;

        if (waitForConnection()) {
            RemoteExplorerManager.getInstance().resetCancelFlag();
            try {
                if (upload) {
                    Logger.warn(TAG, "Start SendFileProc");
                    Thread.sleep(200);
                    sendFileLoop();
                } else {
                    Logger.warn(TAG, "Start ReceiveFileProc");
                    receiveFileLoop();
                }
            } catch (Exception e) {
                Logger.info(TAG, "TransChannel Error:" + Log.getStackTraceString(e));
                e.printStackTrace();

                if (statusListener != null)
                    statusListener.onChannelFail(1, 3504);
            }
        }

        try {
            if (!closeOnDone)
                RemoteExplorerManager.getInstance().cancelTransfer();

            if (closeOnDone && waitLock != null) {
                notifyClosed();

                if (currentItem != null) {
                    Logger.warn(TAG, "completed a transferItem:" + (currentItem == null ? "" : currentItem.entry.getName()));
                }
                reset();
                notifyWaiter();
            }
        } catch (Exception e) {
            Logger.warn(TAG, "error:" + Log.getStackTraceString(e));
        }


        finished = true;

    }

    public String getRootDir() {
        return rootDir;
    }

    public Thread getWorkerThread() {
        return workerThread;
    }

    public long getFileCount() {
        return fileCount;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isUpload() {
        return upload;
    }

    /**
     * Body layout: byte 0 is command 7 for upload or 6 for download, byte 1 is 0, bytes 2 to 5 are
     * the little-endian port, the guid bytes start at 6, and the file list starts at 45. Each name
     * ends with CRLF; for example, names "a" and "b" in a one-byte encoding add "a\r\nb\r\n", 6
     * bytes, for a 51-byte body. It returns true whatever sender.send reports.
     */
    public boolean requestConnecting(String guid, int port) {
        Logger.debug(TAG, "requestTransChannelConnecting, " + "(guid) : " + guid + ", " + "(openPort) : " + port);
        byte[] maguid = DialogUtil.guidToBytes(guid);
        int guidLength = 0;
        guidLength = maguid != null ? maguid.length : 0;


        int packetLen = 0;
        byte cmd;
        String strList = "";
        byte[] data = null;
        int dataLen = 0;

        // fixed 45-byte part: command, flag, port and guid; the file list follows
        if (upload) {
            packetLen = 45;
            cmd = 7;

        } else {
            cmd = 6;

            if (fileNames != null) {

                for (int i = 0; i < fileNames.size(); i++) {
                    strList += fileNames.get(i);
                    strList += "\r\n";
                }

                data = DialogUtil.encode(strList, HostInfo.getEncoding());
                Logger.info(TAG, "strList : " + strList);
            }

            if (data != null) {
                dataLen = data.length;
            }


            packetLen = 45 + dataLen;
        }

        byte[] body = new byte[packetLen];
        body[0] = cmd;
        body[1] = 0;

        byte[] referenceBytes = Converter.getBytesFromIntLE(port);
        System.arraycopy(referenceBytes, 0, body, 2, 4);
        for (int i = 0; i < guidLength; i++) {
            if (maguid != null) {
                body[6 + i] = maguid[i];
            }
        }

        if (data != null) {
            System.arraycopy(data, 0, body, 45, dataLen);
        }

        boolean ret = false;

        if (sender != null) {
            ret = sender.send(201, body, packetLen);
        }

        Logger.info(TAG, "<send> rcpExRemoteExplorer-" + (upload ? "rcpExRECmdSTOR" : "rcpExRECmdRETR") + "-rcpExRECmd_REQ, " + "(ret) : " + ret);
        return true;
    }

    public String getTargetName() {
        return targetName;
    }

    /**
     * Builds and sends the same body as requestConnecting, and also returns true whatever the send
     * result.
     */
    public boolean prepareFtpChannel2(String uid, int port) {
        Logger.info("TransChannel", "start prepareFtpChannel(), (guid) : " + uid + ", " + "(openPort) : " + port);
        byte[] maguid = DialogUtil.guidToBytes(uid);
        int guid_length = (maguid != null) ? maguid.length : 0;


        int body_length = 0;
        byte cmd;
        String strList = "";
        byte[] data = null;
        int dataLen = 0;

        if (upload) {
            body_length = 45;
            cmd = 7;

        } else {
            cmd = 6;

            if (fileNames != null) {
                strList = "";
                for (int idx = 0; idx < fileNames.size(); idx++) {
                    strList += fileNames.get(idx);
                    strList += "\r\n";
                }
                data = DialogUtil.encode(strList, HostInfo.getEncoding());
                Logger.info(TAG, "strList : " + strList);
            }

            if (data != null) {
                dataLen = data.length;
            }

            body_length = 45 + dataLen;
        }

        byte[] body = new byte[body_length];
        body[0] = cmd;
        body[1] = 0;

        // port and guid
        byte[] referenceBytes = Converter.getBytesFromIntLE(port);
        System.arraycopy(referenceBytes, 0, body, 2, 4);
        for (int idx = 0; idx < guid_length; idx++) {
            if (maguid != null) {
                body[6 + idx] = maguid[idx];
            }
        }

        // file list
        if (data != null) {
            System.arraycopy(data, 0, body, 45, dataLen);
        }

        boolean ret = false;
        if (sender != null) {
            ret = sender.send(201, body, body_length);
        }
        Logger.info(TAG, "<send> rcpExRemoteExplorer-" + (upload ? "rcpExRECmdSTOR" : "rcpExRECmdRETR") + "-rcpExRECmd_REQ, " + "(ret) : " + ret);

        return true;
    }

    /**
     * Decides what to do with a file that already exists at the target path. It returns -1 for a
     * path outside the root or when no callback is set, 5 for a new file or when writing goes
     * ahead, and otherwise the type the callback chose. It also sets filePosition: -1 for a
     * rejection, and the existing size for a resume.
     */
    protected byte checkLinkStatus(TransferItem item) {
        if (item == null) {
            return 5;
        }

        responseType = 5;
        filePosition = 0;
        fileSize = -1;

        String strDir = DialogUtil.decode(item.pathData, HostInfo.getEncoding());
        String strFile = item.entry.getName();

        String strFullPath;

        if (strDir.length() > 0) {
            strFullPath = String.format("%s" + PATH_SEPARATOR + "%s" + PATH_SEPARATOR + "%s", rootDir, strDir, strFile);
        } 	else
        {
            strFullPath = String.format("%s" + PATH_SEPARATOR + "%s", rootDir, strFile);
        }

        strFullPath = strFullPath.replaceAll("//", "/");
        if (!isInsideRoot(strFullPath)) {
            filePosition = -1;
            return -1;
        }
        File file = new File(strFullPath);
        if (!file.exists()) {
            return 5;
        }

        FileEntry fe = new FileEntry();
        Logger.info(TAG, "LINK#0 info.opt:" + transferOption + ", info.type" + responseType + ", mAllApplyLinkOption : " + applyAllLinkOption);

        // ask the callback how to handle the existing file
        if ((transferOption & 2) != 2 || !applyAllLinkOption && (transferOption & 2) == 2) {

            fe.readFrom(file);

            CheckLinkRequest request = new CheckLinkRequest();
            request.localEntry.copyFrom(fe);
            request.remoteEntry.copyFrom(item.entry);
            request.option = (transferOption & 1) == 1 ? 1 : 0;

            Logger.warn(TAG, "LINK#1 info.opt:" + transferOption + ", info.type" + responseType);
            if (notifyCallback(2, request) == false) {
                filePosition = -1;
                return -1;
            }

            // The callback's choices are kept in transferOption, so they also apply to later files
            // in the transfer.
            transferOption = request.option;
            responseType = request.type;
            Logger.warn(TAG, "LINK#1-1 info.opt:" + transferOption + ", info.type" + responseType);

        }

        Logger.warn(TAG, "LINK#2 info.opt:" + transferOption + ", info.type:" + responseType);
        if (responseType != 5)
        {
            Logger.warn(TAG, "LINK#2-1 return m_nResponseType");
            return (byte) responseType;
        }

        long timeNew = DialogUtil.toMillis(item.entry.modifiedTime);
        long timeOld = DialogUtil.toMillis(fe.modifiedTime);

        Date dNew = new Date(timeNew);
        Date dOld = new Date(timeOld);

        Logger.warn(TAG, "LINK#3 info.opt:" + transferOption + ", info.type:" + responseType);
        Logger.debug(TAG, "timeNew:" + dNew.toString() + ", timeOld:" + dOld.toString());
        // Different modification times restart at 0. Equal times resume only with bit value 1; for
        // example, an existing 4096-byte file gives filePosition 4096, or 0 without that bit.
        if (dNew.compareTo(dOld) != 0) {
            Logger.warn(TAG, "LINK#3-1 return rcpExSFTPStartPos");
            return 5;
        }

        long existingSize = fileSize = fe.getSize();
        filePosition = (transferOption & 1) == 1 ? existingSize : 0;
        Logger.debug(TAG, "LINK#4 info.opt:" + transferOption + ", info.type" + responseType + ", filepos:" + filePosition);

        return 5;
    }

    /**
     * A size of -1 is reported but not added to totalBytesSent. A null item returns early only
     * when forceNotify is set. The path and target bytes are copied into the progress object's own
     * arrays, so they must fit there.
     */
    protected void notifyProgress(long size, TransferItem item, boolean forceNotify) {
        if (item == null && forceNotify)
            return;

        if (size != -1)
            totalBytesSent += size;

        ProgressInfo progressInfo = new ProgressInfo();
        progressInfo.size = size;

        if (item.pathData.length > 0) {
            System.arraycopy(item.pathData, 0, progressInfo.pathData, 0, item.pathData.length);
        }

        if (item.targetData.length > 0) {
            System.arraycopy(item.targetData, 0, progressInfo.targetData, 0, item.targetData.length);
        }

        notifyCallback(3, progressInfo);
    }

    /**
     * Sub-type 4 carries the item, and receiveFileLoop handles it as a file header.
     */
    protected boolean sendFileHeader(TransferItem item) {
        if (item == null) {
            return false;
        }

        SftpPacket message = new SftpPacket();
        message.setContent(4, item);

        boolean ret = sendPacket(209, message, message.size());

        Logger.info(TAG, "<send> rcpSFTP-rcpExSFTPHeader, " + "(ret) : " + ret);
        return ret;
    }

    /**
     * Payload layout: the local entry, then the remote entry, a 4-byte little-endian option and a
     * 1-byte type. responseType and transferOption are taken from the request before the callback
     * runs, so the callback's edits reach only the reply. The reply is byte 0xC9 followed by the
     * request, sent in a 203 frame.
     */
    protected boolean handleCheckResponse(byte[] data, int size) {

        if (data == null || data.length <= 0 || size <= 0)
            return false;

        boolean ret;

        CheckLinkRequest request = new CheckLinkRequest();
        int offset = 0;

        request.localEntry.save(data, 0);
        offset = request.localEntry.size();
        request.remoteEntry.save(data, offset);
        offset += request.remoteEntry.size();

        request.option = Converter.readIntLittleEndian(data, offset);

        request.type = data[offset + 4];
        responseType = request.type;

        transferOption = request.option;
        notifyCallback(2, request);
        int length = request.length() + 1;
        byte[] send = new byte[length];
        send[0] = (byte) 0xC9;

        request.writeTo(send, 1);

        ret = sendRaw(203, send, length);

        Logger.info(TAG, "<send> rcpExSFTP-rcpSFTPCheck_Resp, " + "(ret) : " + ret);
        return ret;
    }

    /**
     * Returns false only for a null file; close errors are ignored.
     */
    protected boolean closeQuietly(RandomAccessFile fis) {
        if (fis == null) {
            return false;
        }

        try {
            fis.close();
        } catch (IOException e) {
            // nothing
        }

        return true;
    }

    /**
     * Reads frames until an end message (sub-type 9), a read failure or a thread change. A header
     * opens a file, data frames are written to it, a finish message is logged, and noops are
     * echoed back. A file left open is closed by the next header or by the end message. The method
     * returns false on a read or parse failure and true otherwise.
     */
    public boolean receiveFileLoop() throws Exception {
        notifyStart();

        RandomAccessFile fileAccess = null;

        MessageHeader reader = new MessageHeader();

        receivingStarted = false;

        running = true;
        int packetLength = 0;
        SftpPacket message;
        int desc;
        ByteCellBuffer noop = null;
        while (running) {

            if (workerThread != Thread.currentThread()) {
                break;
            }

            lastActivityTime = System.currentTimeMillis();

            reader.clear();

            // receivingStarted becomes true after the first header, so each call starts only one
            // watchdog.
            if (!receivingStarted) {
                final int responseCheckInterval = 10 * 1000; //10secs
                Logger.info(TAG, "ReceiveFileProc #2");
                // reports an error when no packet arrives in time
                Thread responseChecker = new Thread() {
                    @Override
                    public void run() {
                        try {
                            // It stops once run sets finished, or after it has reported one
                            // timeout.
                            while (!finished) {

                                long elapsed = System.currentTimeMillis() - lastActivityTime;

                                if (elapsed > responseCheckInterval) {

                                    if (statusListener != null) {
                                        statusListener.onChannelFail(1, 3504);
                                    }
                                    break;
                                }

                                Thread.sleep(1000);
                            }
                        } catch (Exception e) {
                        }
                    }
                };

                responseChecker.start();
            }

            if (!readHeader(reader)) {
                Logger.info(TAG, "ReadPacket error - TransChannel::ReceiveFileProc");

                closeQuietly(fileAccess);

                return false;
            }

            if (!receivingStarted) {
                Logger.info(TAG, "ReceiveFileProc #3");
                receivingStarted = true;
            }

            // Matches the sender's length field: 1 for the sub-type plus the payload, so a field
            // of 10241 gives a 10240-byte payload.
            packetLength = reader.length - 1;
            desc = reader.type & 0xFF;

            switch (desc) {
                case 203:
                case 209:
                    byte[] sftpMessage;
                    message = (SftpPacket) readPacket(reader.type, reader.length);
                    if (message == null) {
                        return false;
                    }

                    int messageType = message.type & 0xFF;

                    switch (messageType) {
                        case 4: {
                            Logger.info(TAG, "<receive> rcpExSFTP-rcpExSFTPHeader");

                            if (transferMode != modeExtra) {
                                notifyCallback(6, new Integer(fileCount));
                            }

                            closeQuietly(fileAccess);

                            sftpMessage = message.data;
                            // Each header closes the previous file before the new one is opened.
                            fileAccess = openFileFromHeader(sftpMessage, sftpMessage != null ? sftpMessage.length : 0);
                            if (fileAccess == null) {
                                Logger.debug(TAG, "ReadFileHeader error - TransChannel::ReceiveFileProc");
                            }

                            break;
                        }
                        case 7:

                            try {
                                // When the header was rejected, fileAccess is null and
                                // writeFileData drops the data.
                                writeFileData(fileAccess, message.data, packetLength);
                            } catch (Exception e) {
                                Logger.info(TAG, "readfile Error:" + Log.getStackTraceString(e));

                                // A write failure cancels through the manager, but this loop keeps
                                // reading.
                                RemoteExplorerManager.getInstance().cancelTransfer();
                            }

                            break;
                        case 202:

                            Logger.info(TAG, "<receive> rcpExSFTP-rcpSFTPFinish");

                            transferMode = modeNone;

                            handleFinish(fileAccess, message.data, packetLength);

                            break;
                        case 9:

                            Logger.info(TAG, "<receive> rcpExSFTP-rcpExSFTPCancel");
                            // Reports the cancel as size -1, which notifyProgress does not add to
                            // the byte total.
                            notifyProgress(-1, currentItem, true);

                            Logger.info(TAG, "<receive> rcpExSFTP-rcpExSFTPEnd");
                            closeQuietly(fileAccess);

                            running = false;

                            break;
                        default:
                            break;
                    }


                    break;

                case 255:
                    // The noop is echoed back with value 1.
                    noop = (ByteCellBuffer) readPacket(reader.type, reader.length);

                    noop.value = 1;
                    if (sendPacket(255, noop, noop.size())) {
                        break;
                    }

                    Logger.info(TAG, "SendNoopToHost error - ReceiveFileProc(rcpNoopConfirm)");
                    break;

                default:
                    Logger.info(TAG, "default data");
                    break;
            }
        }

        return true;
    }

    /**
     * Sends ftpHeaderList from the last element to the first. Outside modeLink, an item is removed
     * only after writeFile returns. An exception from writeFile therefore ends the loop with false.
     */
    public boolean sendFileLoop() throws Exception {
        if (ftpHeaderList == null) {
            Logger.info(TAG, "mFtpHeaderList is null");
            return false;
        }

        notifyStart();
        long currentSent = 0;

        TransferItem pTargetItem = null;
        while (true) {

            // When running is false, the previous item is kept, and the check below returns false.
            if (running) {
                int lastIndex = ftpHeaderList.size() - 1;
                if (lastIndex < 0 || (pTargetItem = ftpHeaderList.get(lastIndex)) == null) {
                    // nothing left to send
                    break;
                }
            }

            if (!isConnected() || !running)
                return false;

            long byteSend = -1;

            try {
                byteSend = writeFile(pTargetItem);
            } catch (Exception e) {
                Logger.info(TAG, "writefile error:" + Log.getStackTraceString(e));
                e.printStackTrace();
                return false;
            }

            // When transferMode is 1 (modeLink, the same value as modeSend), the item stays in the
            // list for that pass. transferMode is set back to modeNone after each file, so later
            // passes remove their items.
            if (transferMode != modeLink)
            {
                if (ftpHeaderList == null) {
                    Logger.debug(TAG, "mFtpHeaderList is null");
                    return false;
                }

                int lastIndex = ftpHeaderList.size() - 1;
                if (lastIndex >= 0) ftpHeaderList.remove(lastIndex);

                if ((pTargetItem.entry.attributes & 0x10) == 0x10) //making an empty folder has nothing to do more
                    continue;
            }

            FileEntry fe = pTargetItem.entry;
            long size = fe.getSize();

            ProgressInfo progressInfo = new ProgressInfo();
            // Marks a file whose sent count differs from its entry size with -1.
            if (byteSend != size) {
                progressInfo.size = -1;
            }

            if (pTargetItem.pathData.length > 0) {
                System.arraycopy(pTargetItem.pathData, 0, progressInfo.pathData, 0, pTargetItem.pathData.length);
            }

            if (pTargetItem.targetData.length > 0) {
                System.arraycopy(pTargetItem.targetData, 0, progressInfo.targetData, 0, pTargetItem.targetData.length);
            }

            notifyCallback(3, progressInfo);

            if (transferMode != modeSend) pTargetItem = null;

            // A negative result from writeFile stops the rest of the queue; folders and 0 results
            // do not.
            if (byteSend < 0) {
                break;
            }

            currentSent += byteSend;
            transferMode = modeNone;

        } // end of while

        if (currentSent >= totalSize) {
            notifyProgress(0, null, true);
            // canContinue returns true in this class.
            if (!canContinue())
                return false;
        }

        return true;
    }

    /**
     * Frame: the type byte, the 4-byte little-endian messageLength, then the message pushed at
     * offset 5; for example, a 20-byte message makes a 25-byte write. With a null message, only
     * the type byte and four zero bytes go out.
     */
    protected boolean sendPacket(int headerType, DataBuffer message, int messageLength) {
        int packetLength = 5;

        packetLength += message != null ? messageLength : 0;

        byte[] body = new byte[packetLength];
        body[0] = (byte) headerType;

        if (message != null) {
            byte[] referenceBytes = Converter.getBytesFromIntLE(messageLength);
            System.arraycopy(referenceBytes, 0, body, 1, 4);

            message.push(body, 5);
        }

        boolean ret = write(body, 0, body.length);


        return ret;
    }

    /**
     * Same framing with raw bytes; lengthSize must not exceed pData.length, or the copy throws.
     */
    protected boolean sendRaw(int headerType, byte[] pData, int lengthSize) {
        int packetLength = 5;

        packetLength += pData != null ? lengthSize : 0;

        byte[] body = new byte[packetLength];
        body[0] = (byte) headerType;

        if (pData != null) {
            byte[] referenceBytes = Converter.getBytesFromIntLE(lengthSize);
            System.arraycopy(referenceBytes, 0, body, 1, 4);
            System.arraycopy(pData, 0, body, 5, lengthSize);

        }

        return write(body, 0, body.length);

    }

    /**
     * For buffers that already carry their own frame, such as the data frames built in writeFile.
     */
    protected boolean sendBytes(byte[] pData, int lengthSize) {
        if (pData == null) {
            return false;
        }

        return write(pData, 0, lengthSize);
    }

    /**
     * Reads and discards frames until an end message (sub-type 9), a disconnect or a dead worker.
     * It returns false only when a header read fails. workerThread must be non-null.
     */
    protected boolean drainUntilEnd()
    {
        MessageHeader reader = new MessageHeader();

        ByteCellBuffer noop;
        SftpPacket sftpMessage;

        while(workerThread.isAlive())
        {
            if (!isConnected()) {
                Logger.warn(TAG, "escape transferchannel loop");
                break;
            }

            if (false == readHeader(reader)) {
                Logger.warn(TAG, "ReadExact fail");
                return false;
            }

            int tmpPayloadType = reader.type & 0xFF;

            switch (tmpPayloadType) {

                case 203:
                case 209:

                    sftpMessage = (SftpPacket) readPacket(reader.type, reader.length);

                    // end
                    if ((sftpMessage.type & 0xff) == 9) {
                        Logger.warn(TAG, "End SFTP, payloadtype:" + reader.type + ", msg type:" + sftpMessage.type);
                        return true;
                    }

                    break;

                case 255:
                    noop = (ByteCellBuffer)readPacket(reader.type, reader.length);
                    Logger.warn(TAG, "received SessionNoop!!");

                    break;
                default:
                    break;
            }
        }

        return true;
    }

    /**
     * The flag stops writeFile before its next chunk, and the cancel frame tells the peer.
     */
    public boolean cancel() throws Exception {
        cancelRequested = true;
        return sendCancel();
    }

    /**
     * Clears per-transfer state, while the buffers and codecs stay usable for the next transfer.
     */
    public void reset() {

        if (currentItem != null) currentItem.clear();

        if (deflater != null) deflater.reset();
        if (inflater != null) inflater.reset();

        if (fileNames != null) {
            fileNames.clear();
        }

        if (ftpHeaderList != null) {
            ftpHeaderList.clear();
        }

    }

    /**
     * notifyClosed runs first, while the callback is still set, and stopThread closes the socket.
     * After this, the channel cannot carry another transfer, because setTransferParams would fail
     * on the null lists.
     */
    public void release() {
        notifyClosed();

        stopThread();

        if (deflater != null) deflater.end();

        if (inflater != null) inflater.end();

        if (fileNames != null)
            fileNames.clear();
        fileNames = null;

        if (ftpHeaderList != null)
            ftpHeaderList.clear();
        ftpHeaderList = null;

        deflater = null;
        fileReadBuffer = null;
        packetOutBuffer = null;
        compressBuffer = null;
        decompressBuffer = null;
        packetBuffer = null;
        currentItem = null;
        statusListener = null;
    }

    /**
     * On success, the worker starts before the stream is set to non-blocking, and then the
     * listener is told. On failure, only the close event is sent.
     */
    public boolean connect(boolean closeOnDone) throws Exception {
        this.closeOnDone = closeOnDone;
        boolean result = open(1, 100 * 1024, this);

        if (result) {
            startThread();
            setBlocking(false);
            if (statusListener != null) {
                statusListener.onChannelConnect(1);
            }
            return true;
        } else {
            Logger.info("TransChannel", "[Connect] Fail!");
        }

        notifyClosed();
        return false;
    }

    /**
     * Sends event 4 with 0, which run and release also use to report the close.
     */
    public void notifyClosed() {
        //notify to close
        notifyCallback(4, 0);
    }

}

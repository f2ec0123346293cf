/*
 * Holds one transfer job: a list of file paths, descriptive text (name, path, remark, memo),
 * progress counters and a list of NamedEntry objects whose enabled flags countSelected tallies.
 * The full constructor copies the given paths and sets totalCount. clone and copyFrom duplicate
 * the mutable fields into another item, with copyFrom optionally skipping the name; the copy
 * shares the NamedEntry objects but gets its own path list. reset clears the text and lists but
 * keeps the counters, and release sets both lists to null, after which any method that touches
 * them throws.
 */
package app.core;

import java.io.File;
import java.util.ArrayList;

/**
 * 파일 전송 항목(아이템) 클래스
 */
public class FileTransferItem {
    public String name = "";
    public String path = "";
    public String remark = "";
    public int type = 0;

    public int cursor = -1;
    public ArrayList<String> files = new ArrayList<>();
    public String memo = "";
    public long doneBytes = 0;
    public long totalBytes = 0;
    public long totalCount = 0;
    public int successCount = 0;
    public int errorCount = 0;
    public final int modeNone = -1;
    public final int modeIdle = 0;
    public final int modeCopy = 1;
    public final int modeMove = 2;
    public final int modeDelete = 3;
    public final int maxRetries = 10;
    /**
     * -1 means no selection, which is the value hasSelection tests for.
     */
    public int selectedIndex = -1;
    public int flags = 0;
    public ArrayList<NamedEntry> entries = new ArrayList<>();

    /**
     * 생성자
     */
    public FileTransferItem() {

    }

    /**
     * Paths are copied into this item's own list. For type 1 each path's file size is added, so
     * totalCount becomes a byte total; for other types it is the number of paths. Example: two
     * files of 100 and 250 bytes give 350 with type 1 and 2 with type 0. A null files argument
     * throws.
     */
    public FileTransferItem(String name, int type, String path, String remark, ArrayList<String> files) {
        this.name = name;
        this.type = type;
        this.path = path;
        this.remark = remark;

        int length = files.size();
        long totalSize = 0;

        for (int i = 0; i < length; i++) {
            this.files.add(files.get(i));
            if (this.type == 1) {
                File file = new File(files.get(i));
                totalSize += DialogUtil.getFileSize(file);
            }
        }

        this.totalCount = this.type == 1 ? totalSize : length;
    }

    /**
     * 파일 경로 추가
     *
     * @param file 파일 경로
     *
     */
    public boolean addFile(String file) {

        return this.files.add(file);
    }

    /**
     * 파일 경로 배열을 복사하여 대체
     *
     * @param files 파일 경로 배열
     *
     */
    public boolean setFiles(ArrayList<String> files) {

        // The argument must be a list other than this item's own files, because the clear runs
        // first; passing getFiles() leaves the list empty. The method returns false when the
        // source list is empty, since addAll changed nothing.
        this.files.clear();
        return this.files.addAll(files);
    }

    /**
     * 초기화
     *
     */
    public void reset() {
        // type, cursor, the counters, selectedIndex and flags are left as they were.
        this.name = "";
        this.path = "";
        this.remark = "";
        this.memo = "";
        this.files.clear();
        this.entries.clear();
    }

    /**
     * 파일 경로 배열 지우기
     *
     */
    public void clearFiles() {

        this.files.clear();
    }

    /**
     * 복제하여 객체 반환 리턴
     *
     * @return FileTransferItem 복제한 객체
     *
     */
    @Override
    public FileTransferItem clone() {
        // The new item gets its own path list but the same NamedEntry objects, so changing an
        // entry through one item shows in the other.
        FileTransferItem item = new FileTransferItem();
        item.name = this.name;
        item.path = this.path;
        item.remark = this.remark;
        item.setFiles(this.files);
        item.type = this.type;
        item.cursor = this.cursor;
        item.memo = this.memo;
        item.doneBytes = this.doneBytes;
        item.totalBytes = this.totalBytes;
        item.totalCount = this.totalCount;
        item.successCount = this.successCount;
        item.errorCount = this.errorCount;
        item.selectedIndex = this.selectedIndex;
        item.flags = this.flags;
        item.entries.clear();
        item.entries.addAll(entries);
        return item;
    }

    /**
     * 객체 수동 해제
     *
     */
    public void release() {
        // After this call the item must not be used again, since files and entries are null.
        this.files.clear();
        this.files = null;
        this.entries.clear();
        this.entries = null;
    }

    /**
     * 항목 복사
     *
     * @param item 복사할 항목
     *
     */
    public boolean copyFrom(FileTransferItem item, boolean copyName) {
        // The return value comes from setFiles, so copying an item with no files returns false
        // even though every other field is copied.
        if (item == null) {
            return false;
        }
        if(copyName) {
            this.name = item.name;
        }
        this.path = item.path;
        this.remark = item.remark;
        boolean ret = this.setFiles(item.files);
        this.type = item.type;
        this.cursor = item.cursor;
        this.memo = item.memo;
        this.doneBytes = item.doneBytes;
        this.totalBytes = item.totalBytes;
        this.totalCount = item.totalCount;
        this.successCount = item.successCount;
        this.errorCount = item.errorCount;
        this.selectedIndex = item.selectedIndex;
        this.flags = item.flags;
        this.entries.clear();
        this.entries.addAll(item.entries);
        return ret;
    }

    /**
     * 파일 경로를 가져옴
     *
     * @param index 인덱스
     *
     * @return String 파일 경로
     *
     */
    public String getFile(int index) {

        // An out-of-range index returns an empty string instead of throwing.
        if (index < 0 || index >= this.files.size()) {
            return "";
        }

        return this.files.get(index);
    }

    public ArrayList<NamedEntry> getEntries() {
        return this.entries;
    }

    public String getName() {
        return this.name;
    }

    /**
     * 파일 경로 개수를 가져옴
     *
     * @return int 파일 경로 개수
     *
     */
    public int getFileCount() {

        return this.files.size();
    }

    /**
     * Returns the live list, so changes made by the caller change this item.
     */
    public ArrayList<String> getFiles() {
        return this.files;
    }

    public boolean hasSelection() {


        return this.selectedIndex != -1;

    }

    /**
     * Counts the entries whose isEnabled() returns true, looping over the whole entries list.
     */
    public int countSelected() {
        int length = this.entries.size();

        int ret = 0;
        for (int i = 0; i < length; i++) {
            if (this.entries.get(i).isEnabled()) {
                ret++;
            }
        }
        return ret;
    }

    /**
     * An out-of-range index returns an empty string; otherwise the removed path is returned.
     */
    public String removeFileAt(int index) {

        if (index < 0 || index >= this.files.size()) {
            return "";
        }

        return this.files.remove(index);
    }

    /**
     * Removes only the first equal path and returns false if none matches.
     */
    public boolean removeFile(String file) {
        return this.files.remove(file);
    }

    public void setName(String name) {
        this.name = name;
    }
}

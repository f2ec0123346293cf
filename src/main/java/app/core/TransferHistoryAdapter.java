/*
 * Drives an expandable list of file transfers. Each FileTransferItem is a group and its entries
 * are the child rows. Changes arrive through accept, whose request codes add, remove, replace or
 * update items before the list is refreshed. Live progress for the running transfer is written by
 * updateProgress straight into the view holder that getGroupView remembered as currentHolder, the
 * row whose item name matches the transfer channel's target. Callers supply status labels and
 * icons through setStatusTexts and setIcons, and bindItemView picks between them from each item's
 * selectedIndex. A cancel click opens a confirmation dialog, and onDialogResult then cancels the
 * transfer and removes it from the history manager.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import raltetix.AndroidViewer.R;

public class TransferHistoryAdapter extends BaseExpandableListAdapter implements View.OnClickListener, EntryConsumer, ActionCallback2
{

    // context.

    protected Context context;

    // 로그

    protected final String logTag = "RETransferListViewAdapter";

    // 뷰 아이템 항목.

    protected ArrayList<FileTransferItem> items = null;

    /**
     * These labels stay empty strings until setStatusTexts is called, so rows show blank status
     * text before then.
     */
    protected String defaultStatusText  = "";
    protected String waitingStatusText  = "";
    protected String pausedStatusText   = "";
    protected String doneStatusText     = "";
    protected String failedStatusText   = "";

    /**
     * Both icons stay null until setIcons runs, and setImageDrawable(null) leaves the icon empty.
     */
    protected Drawable primaryIcon      = null;
    protected Drawable secondaryIcon    = null;

    // 아이템 그룹 뷰 기본값.

    protected int groupLayoutId;

    // 그룹 뷰 홀더.

    protected static class ItemViewHolder
    {
        /**
         * Group rows fill the count, progress and cancel views, and child rows fill the success
         * and fail views. Views that a layout lacks stay null, which is why bindItemView and
         * updateProgress check each one before use.
         */
        ImageView icon = null;
        TextView nameView = null;
        TextView countView = null;
        TextView infoView = null;
        ImageButton cancelButton = null;
        ProgressBar progressBar = null;
        TextView successView = null;
        TextView failView = null;
    }

    // 현재 전송 채널 항목의 뷰 홀더.

    protected TransferHistoryAdapter.ItemViewHolder currentHolder = null;

    /**
     * Returns the live list, not a copy, and it is null after release.
     */
    public ArrayList<FileTransferItem> getItems()
    {
        return items;
    }

    public TransferHistoryAdapter(Context context, int itemLayoutId)
    {
        this.context = context;
        // Only group rows use this layout id. Child rows always inflate
        // re_layout_transferhistory_list_child.
        groupLayoutId = itemLayoutId;

        items = new ArrayList<FileTransferItem>();
    }


    @Override
    public void accept(int reqCode, FileTransferItem childItem, ArrayList<FileTransferItem> parentItems)
    {
        // Codes 1 and 2 add or remove one item. Codes 3, 4 and 6 replace the whole list. Codes 5
        // and 7 copy an item's data into the entry with the same name. A null argument skips the
        // change.
        if (reqCode == 1)
        {
            if (childItem != null)
            {
                addItem(childItem);
            }
        }

        else if (reqCode == 2)
        {
            if (childItem != null)
            {
                removeItem(childItem);
            }
        }

        else if (reqCode == 3)
        {
            if (parentItems != null)
            {
                addItems(parentItems);
            }
        }

        else if (reqCode == 4)
        {
            if (parentItems != null)
            {
                addItems(parentItems);
            }
        }

        else if (reqCode == 5)
        {
            if (childItem != null)
            {
                updateItem(childItem.name, childItem);
            }
        }

        else if (reqCode == 6)
        {
            if (parentItems != null)
            {
                addItems(parentItems);
            }
        }

        else if (reqCode == 7)
        {
            if (childItem != null)
            {
                updateItem(childItem.name, childItem);
            }
        }

        // The list is refreshed for every code, including codes that matched no branch.
        refreshList();
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return true;
    }

    public void addItems(ArrayList<FileTransferItem> items)
    {
        if (this.items == null) { return; }
        if (items == null) { return; }

        // Replaces rather than appends: existing items are cleared before the new ones are copied
        // in.
        clearItems();
        this.items.addAll(items);
    }

    public void clearItems()
    {
        if (items != null) { items.clear(); }
    }

    public void release()
    {
        if (items != null) { items.clear(); }

        items = null;
    }

    public int indexOfItem(String name)
    {
        // Returns the list position of the first item with exactly this name. Null slots are
        // counted so the index matches the list. It returns -1 for a null or empty name, or when
        // nothing matches.
        if (name == null || name.length() <= 0) { return -1; }

        int itemIndex = 0;

        for (FileTransferItem item : items)
        {
            if (item == null) { itemIndex++; continue; }

            if (item.name.equals(name)) { return itemIndex; }

            itemIndex++;
        }

        return -1;
    }

    @Override
    public ArrayList<NamedEntry> getChild(int groupPosition, int childPosition)
    {
        // Returns the group's whole entry list rather than one entry. Callers index that list with
        // childPosition themselves.
        return items.get(groupPosition).getEntries();
    }

    @Override
    public FileTransferItem getGroup(int groupPosition)
    {
        return items.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup groupParent)
    {
        // Reads the child name by taking the group's entry list and indexing it with
        // childPosition.
        String fileName = getChild(groupPosition,childPosition).get(childPosition).getName();
        TransferHistoryAdapter.ItemViewHolder holder;

        // 뷰.

        int itemLayoutId = R.layout.re_layout_transferhistory_list_child;

        // 초기화.

        if (convertView == null)
        {
            // layout inflater.

            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // 레이아웃을 결합.

            convertView = inflater.inflate(itemLayoutId, null);

            // 뷰 홀더링.

            holder = new ItemViewHolder();

            holder.icon = (ImageView)convertView.findViewById(R.id.re_transferhistory_icon);
            holder.nameView = (TextView)convertView.findViewById(R.id.re_transferhistory_name);
            holder.infoView = (TextView)convertView.findViewById(R.id.re_transferhistory_fileinfo);
            holder.successView = (TextView)convertView.findViewById(R.id.re_transferhistory_success_message);
            holder.failView = (TextView)convertView.findViewById(R.id.re_transferhistory_fail_message);

            // The name view's tag is only set when the row is first inflated. A recycled row keeps
            // the tag from the child it was created for.
            if (getGroup(groupPosition).entries.size()>0)
            {
                String tag = getGroup(groupPosition).entries.get(childPosition).getName();
                holder.nameView.setTag(tag);
            }

            // 홀더 링크.

            convertView.setTag(holder);
        }

        // 재활용.

        else
        {
            // 보유태그를 홀더에서 얻음.

            holder = (TransferHistoryAdapter.ItemViewHolder) convertView.getTag();
        }

        holder.nameView.setText(fileName);

        // Both messages are reset on every bind because a recycled row may still show the other
        // state.
        holder.failView.setVisibility(View.GONE);
        holder.successView.setVisibility(View.VISIBLE);

        ArrayList<NamedEntry> list = getGroup(groupPosition).getEntries();

        // An enabled entry shows the fail message instead of success. The session's fileLimitSize
        // is formatted into the string resource.
        if (list.size() > 0 && list.get(childPosition).isEnabled()) {

            holder.failView.setVisibility(View.VISIBLE);
            holder.successView.setVisibility(View.GONE);

            String str = context.getString(R.string.re_transfer_file_limit_fail_msg);
            holder.failView.setText(String.format(str, AgentHolder.getInstance().getSession().fileLimitSize));
        }

        if (list.size() > 0 && list.get(childPosition) != null) {
            // The entry's getTimestamp() value is formatted as a byte count for the info line.
            String totalFileSize = ByteFormatter.formatBytes(list.get(childPosition).getTimestamp());
            String infoMsg = String.format("%s", totalFileSize);
            holder.infoView.setText(infoMsg);
        }

        // 결과 반환.

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // The number of child rows equals the size of the group's entry list.
        return items.get(groupPosition).getEntries().size();
    }

    @Override
    public int getGroupCount()
    {
        return items.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup groupParent)
    {
        ItemViewHolder holder = null;

        try
        {
            // An out-of-range position throws here. The catch below logs it, and convertView is
            // returned as given, which may be null.
            final FileTransferItem item = items.get(groupPosition);

            // 항목 초기화.

            if (convertView == null)
            {
                // layout inflater.

                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // 레이아웃을 결합.

                View groupView = inflater.inflate(groupLayoutId, null);

                // 뷰 홀더링.

                holder = new ItemViewHolder();

                holder.icon = (ImageView)groupView.findViewById(R.id.re_transferhistory_icon);
                holder.nameView = (TextView)groupView.findViewById(R.id.re_transferhistory_name);
                holder.countView = (TextView)groupView.findViewById(R.id.re_transferhistory_count);
                holder.infoView = (TextView)groupView.findViewById(R.id.re_transferhistory_fileinfo);
                holder.progressBar = (ProgressBar)groupView.findViewById(R.id.re_transferhistory_progress);
                holder.cancelButton = (ImageButton)groupView.findViewById(R.id.re_transferhistroy_button_cancel);

                // The adapter handles cancel clicks itself. onClick matches the button id and
                // reads the group position from the button's tag.
                holder.cancelButton.setOnClickListener(this);

                // While the global transfer state is 7, a freshly inflated row starts with the
                // failed text and a hidden cancel button.
                if (RemoteExplorerManager.getInstance().getTransferInfo().state == 7)
                {
                    holder.nameView.setText(failedStatusText);

                    if (holder.cancelButton!=null){
                        holder.cancelButton.setVisibility(View.INVISIBLE);
                    }
                }

                // 홀더 링크.

                groupView.setTag(holder);
                convertView = groupView;
            }

            // 항목 재활용.

            else
            {
                // 보유태그를 홀더에서 얻음.

                holder = (ItemViewHolder)convertView.getTag();
            }

            // 현재 전송 채널의 항목이면 홀더를 기억함.

            RemoteExplorerManager instance = RemoteExplorerManager.getInstance();

            // Remembers the holder whose item matches the channel's target name. If a recycled
            // holder now shows a different item, it is cleared so that updateProgress does not
            // write into the wrong row. With no channel there is no current holder.
            if (instance.getTransferChannel() != null)
            {
                String channelName = item.name;
                String currentName = instance.getTransferChannel().getTargetName();

                if (channelName.equals(currentName)) { currentHolder = holder; }

                else if (currentHolder == holder) { currentHolder = null; }
            }

            else { currentHolder = null; }

            // 취소 버튼.

            holder.cancelButton.setTag(groupPosition);

            // totalCount is recomputed from the child count on every bind.
            getGroup(groupPosition).totalCount = getChildrenCount(groupPosition);

            // When every entry is selected and there is at least one (for example 3 of 3),
            // selectedIndex becomes 10. bindItemView's switch then takes the default branch:
            // failed text and a hidden cancel button.
            if (getGroup(groupPosition).totalCount>0 && getGroup(groupPosition).totalCount == getGroup(groupPosition).countSelected()){
                getGroup(groupPosition).selectedIndex = 10;
            }

            // 데이터 연결.

            bindItemView(holder, getGroup(groupPosition), groupPosition);
        }

        catch (IndexOutOfBoundsException er) { Logger.debug(logTag, Log.getStackTraceString(er)); }
        catch (Exception er) { Logger.debug(logTag, Log.getStackTraceString(er)); }

        // 뷰 반환.

        return convertView;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    /**
     * Matches on srcItem.name and copies into every item with that name, so duplicate names are
     * all updated.
     */
    public void updateItem(String itemName, FileTransferItem srcItem)
    {
        if (items == null) { return; }

        for (FileTransferItem item : items)
        {
            if (item != null && item.name.equals(srcItem.name))
            {
                item.copyFrom(srcItem, false);
            }
        }
    }

    /**
     * Writes the event straight into the current row's views instead of into item data. It does
     * nothing when no row is current or the event is null, and it finishes with
     * notifyDataSetChanged.
     */
    public void updateProgress(TransferEvent userInfo)
    {
        // 홀더 확인.

        if (currentHolder == null)
        {
            Logger.warn(logTag, "mHolder is null");
            return;
        }

        if (userInfo == null) { return; }

        // 파일이름.

        if (currentHolder.nameView != null)
        {
            String name = userInfo.fileName;

            // An empty or missing file name falls back to the default status text.
            if (name == null || name.length() <= 0) { name = defaultStatusText; }

            else { name = String.format("%s", userInfo.fileName); }

            currentHolder.nameView.setText(name);
        }

        // 정보.

        if (currentHolder.countView != null)
        {
            // For example, a successCount of 2 and a totalCount of 5 show "(2/5)".
            String countString = String.format("(%d/%d)", userInfo.successCount, userInfo.totalCount);

            currentHolder.countView.setText(countString);
        }

        // 전체 바이트 수.

        if (currentHolder.infoView != null) {
            String totalBytesString = ByteFormatter.formatBytes(userInfo.totalBytes);
            String doneBytesString = ByteFormatter.formatBytes(userInfo.doneBytes);
            // Shows the total size first, then the bytes done.
            String infoString = String.format("%s/%s", totalBytesString, doneBytesString);
            currentHolder.infoView.setText(infoString);
        }

        // 진행률.
        // 취소버튼 비활성화.

        if (currentHolder.progressBar != null) {
            int progress = userInfo.getProgress();
            Logger.debug(logTag, "progress : " + progress);
            currentHolder.progressBar.setProgress(progress);

            // Reaching 100 hides the cancel button.
            if ( progress == 100){
                if (currentHolder.cancelButton!=null){
                    currentHolder.cancelButton.setVisibility(View.INVISIBLE);
                }
            }
        }

        // State 4 forces a full bar and hides cancel. State 7 shows the failed text and hides
        // cancel.
        if ( userInfo.state == 4){
            // 취소버튼 비활성화.
            if (currentHolder.cancelButton!=null){
                currentHolder.cancelButton.setVisibility(View.INVISIBLE);
            }

            currentHolder.progressBar.setProgress(100);
        } else if(userInfo.state == 7 ){
            currentHolder.nameView.setText(failedStatusText);

            // 취소버튼 비활성화
            if (currentHolder.cancelButton!=null){
                currentHolder.cancelButton.setVisibility(View.INVISIBLE);
            }

        }

        notifyDataSetChanged();
    }

    public void insertItem(int index, FileTransferItem item)
    {
        // Like addItem and removeItemAt, this does nothing after release and does not refresh the
        // list. Callers must call refreshList themselves.
        if (items != null) { items.add(index, item); }
    }

    public void addItem(FileTransferItem item)
    {
        if (items != null) { items.add(item); }
    }

    public void removeItemAt(int index)
    {
        if (items != null) { items.remove(index); }
    }

    @Override
    public void onClick(View view)
    {
        int buttonId = view.getId();

        // 취소버튼.

        if (buttonId == R.id.re_transferhistroy_button_cancel)
        {
            // 그룹아이디 획득.

            int groupId = (Integer)view.getTag();

            // The tag holds the group position set in getGroupView. It is bounds-checked because
            // the list may have changed since the row was bound.
            if (groupId < 0) { return; }
            if (groupId >= items.size()) { return; }

            // 아이템 획득.

            FileTransferItem item = items.get(groupId);

            // 다이얼로그를 띄울 컨텍스트를 잠시 바꿈.

            Context currentContext = DialogHelper.getContext();
            // The helper's context is swapped to this adapter's context only for the show call and
            // then restored, so other users keep their context.
            DialogHelper.setContext(context);

            int titleId = R.string.re_transfer_name;
            int messageId = R.string.re_transfer_msg_delete;

            // selectedIndex 1 asks the cancel question, and any other value asks the delete
            // question.
            if (item.selectedIndex == 1)
            {
                messageId = R.string.re_transfer_msg_cancel;
            }

            // Request code 6009 and the item are returned to onDialogResult.
            DialogHelper.show(DialogHelper.create(0, titleId, messageId, 11), 6009, this, item);

            // 이전 컨텍스트를 복원함.

            DialogHelper.setContext(currentContext);
        }
    }

    /**
     * Sets the icon first, then returns early while the global state is 7. This leaves the status
     * text that getGroupView set at inflation.
     */
    private void bindItemView(TransferHistoryAdapter.ItemViewHolder holder, FileTransferItem item, int index)
    {
        // 전제조건.

        if (holder == null) { return; }
        if (item == null) { return; }

        // 아이콘.

        if (holder.icon != null)
        {
            // Type 1 gets the primary icon, and every other type gets the secondary one.
            if (item.type == 1)
            {
                holder.icon.setImageDrawable(primaryIcon);
            }

            else
            {
                holder.icon.setImageDrawable(secondaryIcon);
            }
        }

        if (RemoteExplorerManager.getInstance().getTransferInfo().state == 7)
        {
            return;
        }

        // 파일이름.

        if (holder.nameView != null)
        {
            String name = null;

            // The cancel button is made visible first and hidden again in some branches, because a
            // recycled row may have it hidden.
            if (holder.cancelButton != null) { holder.cancelButton.setVisibility(View.VISIBLE); }

            // 0 and -1 show the default text. 1 shows the memo, or the waiting text if the memo is
            // empty. 2 does the same with the paused text and hides cancel. 3 shows done. Any
            // other value, including the 10 set in getGroupView, shows failed and hides cancel.
            switch (item.selectedIndex)
            {
                case 0:
                case -1:
                {
                    name = defaultStatusText;
                    break;
                }

                case 1:
                {
                    // The memo must be non-null here. It replaces the status text only when it is
                    // non-empty.
                    if (item.memo.length() <= 0) { name = waitingStatusText; }

                    else { name = item.memo; }

                    break;
                }

                case 2:
                {
                    if (item.memo.length() <= 0) { name = pausedStatusText; }

                    else { name = item.memo; }

                    // 취소.

                    if (holder.cancelButton != null) { holder.cancelButton.setVisibility(View.INVISIBLE); }

                    break;
                }

                case 3:
                {
                    name = doneStatusText;
                    break;
                }

                default:
                {
                    name = failedStatusText;

                    // 취소.

                    if (holder.cancelButton != null) { holder.cancelButton.setVisibility(View.INVISIBLE); }

                    break;
                }
            }

            // 상태를 텍스트뷰에 결합.

            holder.nameView.setText(name);
        }

        // 전송된 파일 합계.

        if (holder.countView != null)
        {
            String countString = String.format("(%d/%d)", item.successCount, item.totalCount);

            holder.countView.setText(countString);
        }

        // 전체 바이트 수.

        if (holder.infoView != null)
        {
            String totalBytesString = ByteFormatter.formatBytes(item.totalBytes);
            String doneBytesString = ByteFormatter.formatBytes(item.doneBytes);
            String infoString = String.format("%s/%s", totalBytesString, doneBytesString);

            holder.infoView.setText(infoString);
        }

        // 진행률.

        if (holder.progressBar != null)
        {
            // The progress bar is driven by item.errorCount.
            holder.progressBar.setProgress(item.errorCount);
        }
    }

    public void removeItem(FileTransferItem item)
    {
        if (items == null) { return; }

        for (FileTransferItem pItem : items)
        {
            if (pItem != null)
            {
                // Stops at the first name match. The break ends the loop right after the list is
                // modified, before the iterator is used again.
                if (pItem.name.equals(item.name))
                {
                    items.remove(item);
                    break;
                }
            }
        }
    }

    private void cancelTransfer2(FileTransferItem pItem)
    {
        if (pItem == null) { return; }

        // 관리자를 얻음.

        RemoteExplorerManager remoteManager = RemoteExplorerManager.getInstance();

        // Only an item with selectedIndex 1 has its channel cancelled. The item is then marked 3
        // and flagged 6100, then removed from the history by name.
        if (pItem.selectedIndex == 1)
        {
            remoteManager.cancelChannel(pItem);
        }

        TransferHistoryManager transInstance = TransferHistoryManager.getInstance();

        // 상태를 바꾸고 목록에서 제거함.

        pItem.selectedIndex = 3;
        pItem.flags = 6100;

        transInstance.removeTransfer(pItem.name);
    }

    /**
     * Counts the non-null items whose hasSelection() is false.
     */
    private int countActiveItems()
    {
        int cntRet = 0;

        for (FileTransferItem pItem : items)
        {
            if (pItem == null) { continue; }

            if (!pItem.hasSelection()) { cntRet++; }
        }

        return cntRet;
    }

    public void setStatusTexts(String defaultText, String waitingText, String pausedText, String doneText, String failedText)
    {
        defaultStatusText = defaultText;
        waitingStatusText = waitingText;
        pausedStatusText = pausedText;
        doneStatusText = doneText;
        failedStatusText = failedText;
    }

    public void setIcons(Drawable primary, Drawable secondary)
    {
        primaryIcon = primary;
        secondaryIcon = secondary;
    }

    /**
     * Notifies the list only while items exists, so a call after release is ignored.
     */
    public void refreshList()
    {
        // 아이템이 초기화되지 않는 경우는 어명령도 무시.

        if (items == null) { return; }

        // 리스트뷰 업데이트.

        notifyDataSetChanged();
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Object data)
    {
        // Request 6009 comes from onClick, and data is the item that was passed to the dialog.
        // Only result code 1 acts.
        if (requestCode == 6009)
        {
            if (resultCode == 1)
            {
                // 특정파일을 취소.

                FileTransferItem item = (FileTransferItem)data;

                String methodStage = "";

                // With no item lacking a selection and this item at state 1, it cancels through
                // cancelTransferItem and removes the item from the history. Otherwise
                // cancelTransfer2 handles it. The label logged below records which path ran.
                if (countActiveItems() == 0 && item.selectedIndex == 1)
                {
                    RemoteExplorerManager remoteManager = RemoteExplorerManager.getInstance();
                    remoteManager.cancelTransferItem(item);
                    TransferHistoryManager transInstance = TransferHistoryManager.getInstance();
                    transInstance.removeTransfer(item.name);
                    methodStage = "cancelAllTransChannelToREItem()";
                }

                else
                {
                    cancelTransfer2(item);
                    methodStage = "cancelTransfer()";
                }

                Logger.debug(logTag, methodStage);
            }
        }
    }
}

/*
 * Supplies a ListView with one row per ArchiveEntry, showing an icon chosen from the file
 * extension, the name, the date, the size and a check box, with a special up-folder row for
 * entries named "..". getView inflates re_listview only when no recycled row is passed in, keeps
 * its child views in a ViewHolder, and loads each type's icon into iconCache on first use. For
 * image files, when the host is not a long list and thumbnails are on, a ThumbnailLoader thread is
 * created on first bind and started; its messages reach a Handler that calls notifyDataSetChanged,
 * so rows rebind and pick up cached bitmaps. Check state lives in ArchiveEntry.isHidden and is
 * flipped by onClick on a row's touch area or by toggleCheck; stopThumbnailLoader and release tear
 * down the loader and the data.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import raltetix.AndroidViewer.R;

public class ExplorerListAdapter extends BaseAdapter implements View.OnClickListener {
    protected final String logTag = "REExplorerListViewAdapter";
    /**
     * Static, so every constructor call overwrites it and all instances then inflate rows and load
     * icons with the most recently passed context.
     */
    protected static Context appContext = null;
    protected ExplorerBase host = null;

    protected ArrayList<ArchiveEntry> items = null;

    /**
     * Fixed at construction from host.isLongList(); while true, getView never creates a thumbnail
     * loader and never shows thumbnails.
     */
    protected boolean optionEnabled = false;

    /**
     * Gates only toggleCheck; onClick flips the check state whatever this holds.
     */
    protected boolean selectable = false;

    /**
     * Type codes run from 1 to 9, and getIconDrawable keeps the icon for code n in iconCache[n -
     * 1].
     */
    final protected int typeUpFolder = 1;
    final protected int typeFolder = 2;
    final protected int typeImage = 3;
    final protected int typeVideo = 4;
    final protected int typeZip = 5;
    final protected int typeExe = 6;
    final protected int typeDoc = 7;
    final protected int typeMusic = 8;
    final protected int typeDefault = 9;
    protected Drawable checkedDrawable = null;
    protected Drawable uncheckedDrawable = null;

    /**
     * Length typeDefault (9) gives exactly one slot per type code; release sets it to null.
     */
    protected Drawable[] iconCache = new Drawable[typeDefault];

    protected boolean thumbnailsEnabled = true;
    protected ThumbnailLoader thumbnailLoader = null;
    /**
     * Passed to each ThumbnailLoader, and stopThumbnailLoader calls notify on it before cancelling
     * the loader.
     */
    protected Object lock = new Object();

    /**
     * Built once from the first inflated row and shared by all rows; both place the name right of
     * the icon, one at the top when date and size are shown, the other vertically centred when
     * they are hidden.
     */
    private RelativeLayout.LayoutParams topAlignedParams = null;
    private RelativeLayout.LayoutParams centerAlignedParams = null;

    /**
     * Holds one inflated row's child views so a recycled row can be rebound without calling
     * findViewById again.
     */
    protected static class ViewHolder {
        RelativeLayout layout;
        CheckBox checkBox;
        ImageView image;
        TextView name;
        TextView detail;
        TextView date;
        TextView size;
        LinearLayout checkTouch;
    }

    /**
     * Check drawables stay null here, so rows keep the re_btn_checkbox button set at inflation and
     * the drawable swaps in getView and onClick are skipped.
     */
    protected ExplorerListAdapter(Context c, ExplorerBase explorer) {
        appContext = c;
        host = explorer;
        items = new ArrayList<ArchiveEntry>();
        checkedDrawable = null;
        uncheckedDrawable = null;
        if(explorer.isLongList()) {
            optionEnabled = true;
        } else {
            optionEnabled = false;
        }
    }

    /**
     * Loads both check drawables through the shared context; if it is null they stay null, as with
     * the other constructor.
     */
    public ExplorerListAdapter(Context c, ExplorerBase explorer, int checkedResId, int uncheckedResId) {
        this(c, explorer);
        checkedDrawable = (appContext != null) ? appContext.getResources().getDrawable(checkedResId) : null;
        uncheckedDrawable = (appContext != null) ? appContext.getResources().getDrawable(uncheckedResId) : null;
    }

    /**
     * Appends without notifying the ListView, so the caller must call refresh afterwards; a null
     * list, or a call after release, is ignored.
     */
    public void addItems( ArrayList<ArchiveEntry> rfiles ) {
        if( items == null || rfiles == null )
            return;

        items.addAll(rfiles);
    }

    public void clearItems() {
        if( items == null )
            return;
        if( items != null )
            items.clear();
    }

    /**
     * Afterwards getCount returns 0 and the item methods that check items do nothing, but
     * getIconDrawable reads iconCache, so no row may be bound after this.
     */
    public void release() {
        if( items != null )
            items.clear();

        items = null;
        iconCache = null;
    }

    /**
     * Returns null when there is no context; codes outside 1 to 8 fall into the default slot, so
     * for example 5 (typeZip) fills and returns iconCache[4] while 42 uses iconCache[8].
     */
    protected Drawable getIconDrawable( int type ) throws NullPointerException {
        if( appContext == null )
            return null;

        Drawable image = null;
        switch (type) {
            case typeUpFolder:
                if( iconCache[0] == null )
                    iconCache[0] = appContext.getResources().getDrawable(R.drawable.re_explorer_listicon_upfolder);
                image = iconCache[0];
                break;
            case typeFolder:
                if( iconCache[1] == null )
                    iconCache[1] = appContext.getResources().getDrawable(R.drawable.re_explorer_listicon_folder);
                image = iconCache[1];
                break;
            case typeImage:
                if( iconCache[2] == null )
                    iconCache[2] = appContext.getResources().getDrawable(R.drawable.re_explorer_listicon_image);
                image = iconCache[2];
                break;
            case typeVideo:
                if( iconCache[3] == null )
                    iconCache[3] = appContext.getResources().getDrawable(R.drawable.re_explorer_listicon_video);
                image = iconCache[3];
                break;
            case typeZip:
                if( iconCache[4] == null )
                    iconCache[4] = appContext.getResources().getDrawable(R.drawable.re_explorer_listicon_zip);
                image = iconCache[4];
                break;
            case typeExe:
                if( iconCache[5] == null )
                    iconCache[5] = appContext.getResources().getDrawable(R.drawable.re_explorer_listicon_exe);
                image = iconCache[5];
                break;
            case typeDoc:
                if( iconCache[6] == null )
                    iconCache[6] = appContext.getResources().getDrawable(R.drawable.re_explorer_listicon_doc);
                image = iconCache[6];
                break;
            case typeMusic:
                if( iconCache[7] == null )
                    iconCache[7] = appContext.getResources().getDrawable(R.drawable.re_explorer_listicon_music);
                image = iconCache[7];
                break;
            case typeDefault:
            default:
                if( iconCache[8] == null )
                    iconCache[8] = appContext.getResources().getDrawable(R.drawable.re_explorer_listicon_default);
                image = iconCache[8];
                break;
        }

        return image;
    }


    /**
     * Directories are detected before the name is checked; for a file the text after the last dot
     * is lower-cased and matched against fixed lists, so "photo.JPG" gives "jpg" and typeImage,
     * while unknown extensions give typeDefault.
     */
    protected int getFileType( ArchiveEntry rfile ) {
        if( rfile == null )
            return typeDefault;
        if( rfile.isDirectory )			// 폴더.
            return typeFolder;

        int fileType = typeDefault;
        String fileName = rfile.name;
        if( fileName == null || fileName.length() <= 0 ) {
            return fileType;
        }

        int idxDot = rfile.name.lastIndexOf(".");
        // An index of 0 (a name such as ".profile") or -1 (no dot) counts as no extension and
        // returns typeDefault; a trailing dot such as "a." yields an empty extension, which also
        // returns typeDefault.
        if( idxDot <= 0 )
            return fileType;
        String ext = rfile.name.substring(idxDot + 1);
        // 확장자 유무 판별.
        if( ext != null && ext.length() > 0 ) {
            ext = ext.toLowerCase();
            if     ( ext.equals("mp4") || ext.equals("avi")  || ext.equals("wmv")  || ext.equals("mov")
                    || ext.equals("m4v") || ext.equals("mpeg") || ext.equals("mpg") || ext.equals("asf")
                    || ext.equals("asx") || ext.equals("flv")  || ext.equals("rm") ) {
                fileType = typeVideo;
            }
            else if( ext.equals("mp3") || ext.equals("ogg") || ext.equals("wma") || ext.equals("wav") || ext.equals("au") || ext.equals("mid") ) {
                fileType = typeMusic;
            }
            else if( ext.equals("zip") || ext.equals("gz") || ext.equals("tar") || ext.equals("rar") || ext.equals("bz2") || ext.equals("alz") || ext.equals("ace")
                    || ext.equals("arj") || ext.equals("7z") || ext.equals("z") || ext.equals("lzh") || ext.equals("jar") ){
                fileType = typeZip;
            }
            else if( ext.equals("doc") || ext.equals("docx") || ext.equals("hwp") || ext.equals("txt")
                    || ext.equals("ppt") || ext.equals("pdf") || ext.equals("xlsx")|| ext.equals("xls")
                    || ext.equals("dot") || ext.equals("gul") || ext.equals("text")|| ext.equals("xml")
                    || ext.equals("log") ) {
                fileType = typeDoc;
            }
            else if( ext.equals("png") || ext.equals("jpg") || ext.equals("bmp") || ext.equals("gif")
                    || ext.equals("jpeg") || ext.equals("tiff") || ext.equals("tif") ) {
                fileType = typeImage;
            }
            else if( ext.equals("exe") ) {
                fileType = typeExe;
            }
        }
        return fileType;
    }


    public ArrayList<ArchiveEntry> getItems() {
        return items;
    }

    public boolean isOptionEnabled() {
        return optionEnabled;
    }


    // ListView가 리스트 아이템 개수를 받는 메소드.
    @Override
    public int getCount() {
        if( items == null )
            return 0;
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if( items == null )
            return null;
        // A position outside the list throws IndexOutOfBoundsException, as ArrayList.get does.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an id changes whenever items are inserted or removed
        // before it.
        return position;
    }

    // ListView가 가장 중요한 getView()를 호출할 때 넘겨주는 파라미터들.
    // position : row를 지정하는 index 값.
    // convertView : 리스트 한 줄을 구성하는 View. 즉 한줄.
    //				캐쉬된 뷰가 있는 경우에, 새로 뷰를 만들지 않고 이 뷰를 재사용.
    // parent : ListView.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while binding is logged and the method returns convertView as it stands,
        // so a row may come back only partly bound.
        ViewHolder holder;

        ArchiveEntry item;

        try {
            item = items.get(position);
            if(convertView == null) {
                LayoutInflater vi = (LayoutInflater)appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so the root's layout params from the XML are not
                // applied here.
                View v = vi.inflate(R.layout.re_listview, null);
                holder = new ViewHolder();
                holder.layout = (RelativeLayout) v.findViewById(R.id.re_list_layout);
                holder.checkBox = (CheckBox) v.findViewById(R.id.re_list_checkbox);
                holder.image = (ImageView)v.findViewById(R.id.re_list_image);
                holder.name = (TextView)v.findViewById(R.id.re_list_name);
                holder.date = (TextView)v.findViewById(R.id.re_list_date);
                holder.size = (TextView)v.findViewById(R.id.re_list_size);
                holder.checkTouch = (LinearLayout) v.findViewById(R.id.re_list_checkbox_touch);
                holder.checkBox.setButtonDrawable(R.drawable.re_btn_checkbox);
                holder.checkTouch.setOnClickListener(this);

                // Params are built only once, from the first row's image id; every inflated row
                // uses the same id, so sharing them across rows places the name correctly in each.
                if (topAlignedParams == null) {
                    topAlignedParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    topAlignedParams.addRule(RelativeLayout.RIGHT_OF, holder.image.getId());
                    topAlignedParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
                if (centerAlignedParams == null) {
                    centerAlignedParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    centerAlignedParams.addRule(RelativeLayout.RIGHT_OF, holder.image.getId());
                    centerAlignedParams.addRule(RelativeLayout.CENTER_VERTICAL);
                }

                v.setTag(holder);
                convertView = v;
            }
            else {
                holder = (ViewHolder)convertView.getTag();
            }

            // The loader's thumbnail size is the up-folder icon's intrinsic size, or 44 by 44 when
            // the icon is missing or reports a zero dimension.
            if (thumbnailLoader == null && !isOptionEnabled()) {
                int width =  0;
                int height = 0;
                Drawable d = getIconDrawable(typeUpFolder);
                if (d != null) {
                    width = d.getIntrinsicWidth();
                    height = d.getIntrinsicHeight();
                }
                if (width == 0 || height == 0) {
                    width = 44;
                    height = 44;
                }
                thumbnailLoader = new ThumbnailLoader(width, height, lock);
            }

            holder.name.setText(item.name);

            // 이름에 따라 아이콘 이미지를 지정한다.
            if( ".." .equals(item.name)) {
                Drawable icon = getIconDrawable(typeUpFolder);
                holder.image.setImageDrawable(icon);
                holder.date.setText("");
                holder.size.setText("");
                holder.checkBox.setVisibility(View.GONE);
                holder.date.setVisibility(View.GONE);
                holder.checkBox.setTag(null);
                holder.checkTouch.setTag(null);
            } else {
                // Rows are recycled, so each branch sets date, size and check box visibility and
                // the name's alignment itself; otherwise a row would keep the layout of the entry
                // it last showed.
                if (host != null && host.isLongList()) {
                    // At the root or in a remote list the row shows only icon and name, centred;
                    // any other long-list row shows date, size and check box with the name at the
                    // top.
                    if (host.isAtRoot() || host.isRemoteList(items)) {
                        holder.date.setText("");
                        holder.checkBox.setVisibility(View.GONE);

                        if (centerAlignedParams != null) {
                            holder.date.setVisibility(View.GONE);
                            holder.size.setVisibility(View.GONE);

                            holder.layout.updateViewLayout(holder.name, centerAlignedParams);
                        }
                    } else {
                        if (topAlignedParams != null) {
                            holder.date.setVisibility(View.VISIBLE);
                            holder.size.setVisibility(View.VISIBLE);

                            holder.layout.updateViewLayout(holder.name, topAlignedParams);
                        }

                        holder.date.setText(item.getModifiedDateTime());
                        holder.checkBox.setVisibility(View.VISIBLE);
                    }
                }

                else {
                    holder.date.setText(item.getModifiedDateTime());
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.date.setVisibility(View.VISIBLE);
                }

                // Folders get the folder icon and no size text, whatever getFileType would return.
                if( item.isDirectory ) {						// 폴더.
                    Drawable icon = getIconDrawable(typeFolder);
                    holder.image.setImageDrawable(icon);
                    holder.size.setText("");
                } else {						// Normal file.

                    int type = getFileType(item);
                    Drawable icon = getIconDrawable(type);
                    holder.image.setImageDrawable(icon);

                    // 이미지 썸네일 보여주.
                    if(typeImage == type && thumbnailLoader != null && !isOptionEnabled() && thumbnailsEnabled) {
                        // 전달 받은 path를 이미지를 보여주어야 하므로 preview 이미지 경로를 만들어야한다.
                        String fullPath = host.getCurrentPath()+"/"+item.name;
                        Bitmap bitmap = thumbnailLoader.getCachedBitmap(fullPath);
                        if( bitmap != null ) {
                            if (holder.image != null)
                                holder.image.setImageBitmap(bitmap);
                        } else {
                            // Handler(Callback) binds to the looper of the thread calling getView,
                            // so notifyDataSetChanged runs there when the loader sends a message.
                            Handler uiHandler = new Handler(new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message arg0) {
                                    notifyDataSetChanged();
                                    return true;
                                }
                            });
                            thumbnailLoader.load(items, host.getCurrentPath(), uiHandler );
                            // A Thread can be started only once; if the loader has already
                            // finished, isAlive is false and start throws
                            // IllegalThreadStateException, which ends in the catch below.
                            try {
                                if( !thumbnailLoader.isAlive() )
                                    thumbnailLoader.start();
                            } catch (Exception e) {
                                Logger2.warn(logTag, "mThumbnailLoader is excepted:" + e.getLocalizedMessage());
                                e.printStackTrace();
                                thumbnailLoader.interrupt();
                            }
                        }
                    }
                    holder.size.setText(String.valueOf(item.sizeText));
                }

                // The checked look comes from isHidden, and the position stored in the touch
                // area's tag is what onClick uses to find the item.
                holder.checkBox.setChecked( item.isHidden );
                holder.checkTouch.setTag(Integer.valueOf(position));
                if( item.isHidden ) {
                    // CheckBox의 image를 선택된 drawable로 변경한다.
                    if( null != checkedDrawable )
                        holder.checkBox.setButtonDrawable(checkedDrawable);
                } else {
                    // CheckBox의 image를 선택 해제된 drawable로 변경한다.
                    if( null != uncheckedDrawable )
                        holder.checkBox.setButtonDrawable(uncheckedDrawable);
                }
            }

        } catch( IndexOutOfBoundsException e ) {
            // Reached when position is past the end of items, for example after items shrink while
            // the ListView still asks for old rows.
            Logger2.debug(logTag, Log.getStackTraceString(e));
            e.printStackTrace();
        } catch (Exception e) {
            Logger2.error(logTag, Log.getStackTraceString(e));
            e.printStackTrace();
        }

        return convertView;
    }


    /**
     * Like the other mutators, this does not notify the ListView; an index outside 0 to size
     * throws IndexOutOfBoundsException.
     */
    public void insertItem( int idx, ArchiveEntry item ) {
        if( items == null )
            return ;

        items.add(idx, item);
    }

    public void addItem(ArchiveEntry item) {
        if(items == null)
            return ;

        items.add(item);
    }

    /**
     * Removes by index, not by entry, because idx is an int.
     */
    public void removeItem( int idx ) {
        if( items == null )
            return;

        items.remove(idx);
    }

    /**
     * Negative positions and calls while not selectable do nothing; otherwise the entry's flag
     * flips and refresh redraws every row.
     */
    public void toggleCheck(int position) {
        if (position < 0)
            return;
        if (!selectable)
            return;

        ArchiveEntry item = (ArchiveEntry) getItem(position);
        item.isHidden = !item.isHidden;
        Logger2.debug(logTag, "Name:" + item.name + ", isChecked:" + item.isHidden);
        refresh();
    }

    public void setSelectable(boolean selectCheck) {
        selectable = selectCheck;
    }

    /**
     * The first notify wakes a loader waiting on lock. After cancel, the caller blocks until the
     * loader thread has finished. The reference is then dropped, so the next bind builds a
     * fresh loader.
     */
    public void stopThumbnailLoader() {
        synchronized (lock) {
            lock.notify();
        }
        if (thumbnailLoader != null) {
            thumbnailLoader.cancel();
            if (thumbnailLoader.isAlive()) {
                try {
                    thumbnailLoader.join();
                } catch (InterruptedException e) {
                    Logger2.error(logTag, Log.getStackTraceString(e));
                }
            }
            // Called only after join has returned or been interrupted, so the loader's resources
            // are released once it has stopped running.
            thumbnailLoader.release();
        }
        thumbnailLoader = null;
    }

    /**
     * Resets the flag on every non-null entry and then refreshes once, rather than once per entry.
     */
    public void clearChecks() {
        for (ArchiveEntry item : items) {
            if (item == null) {
                continue;
            }
            if (item.isHidden) {
                item.isHidden = false;
            }
        }
        refresh();
    }

    /**
     * Does nothing after release, since items is then null.
     */
    public void refresh() {
        if(items == null)
            return;

        notifyDataSetChanged();
    }

    //클릭이벤트를 가져온다.
    @Override
    public void onClick(View v) {
        // Only the check box touch area registers this listener; its tag is the row position set
        // in getView, or null on the up-folder row.
        int id = v.getId();
        if(id == R.id.re_list_checkbox_touch) {
            Integer pos = (Integer) v.getTag();
            if(pos == null) return ;

            // Flips the flag and swaps the button drawable found by id under the clicked view,
            // without calling notifyDataSetChanged.
            ArchiveEntry item = items.get(pos);
            if(item != null){
                item.isHidden = !item.isHidden;
                if(item.isHidden) {
                    if(null!=checkedDrawable)
                        ((CheckBox) v.findViewById(R.id.re_list_checkbox)).setButtonDrawable(checkedDrawable);
                } else {
                    if(null!=uncheckedDrawable)
                        ((CheckBox) v.findViewById(R.id.re_list_checkbox)).setButtonDrawable(uncheckedDrawable);
                }
                // Notify the host.
                if( host != null )
                    RemoteExplorerManager.getInstance().sendUiMessage(host.isLongList()? 10 : 11,
                                                                      112,(item.isHidden ? 1 : 0),
                                                                      item);
            }
        }
    }
}

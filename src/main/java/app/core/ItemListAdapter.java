/*
 * List adapter that shows ArchiveEntry items as rows, each with an icon and a name. The entry list
 * is owned by the adapter; mutators add to it or remove from it, and BaseAdapter's count, item and
 * view callbacks read from it. getView classifies each entry through typeOf, which checks the
 * directory flag and then the lower-cased file extension. It then gets the matching drawable from
 * iconForType, which loads each icon once from the context's resources and caches it. After
 * release the list is null, so mutators do nothing and getCount reports zero.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import raltetix.AndroidViewer.R;

public class ItemListAdapter extends BaseAdapter
{
	protected final String logTag = "REDetailedItemListAdapter";

	protected Context context = null;
	/**
	 * Becomes null only after release; every method except getView checks for that before touching
	 * it.
	 */
	protected ArrayList<ArchiveEntry> items = null;

	/**
	 * Icon cache indexed by type code minus one, so the nine slots hold type codes one through
	 * nine.
	 */
	protected Drawable[] icons = new Drawable [9];

	/**
	 * Type codes start at one, so code minus one always falls inside the nine-slot icon cache.
	 */
	protected final int TYPE_UP_FOLDER = 1;
	protected final int TYPE_FOLDER = 2;
	protected final int TYPE_IMAGE = 3;
	protected final int TYPE_VIDEO = 4;
	protected final int TYPE_ARCHIVE = 5;
	protected final int TYPE_EXECUTABLE = 6;
	protected final int TYPE_DOCUMENT = 7;
	protected final int TYPE_MUSIC = 8;
	protected final int TYPE_DEFAULT = 9; 
	
	public ItemListAdapter(Context context)
	{
		this.context = context;
		this.items = new ArrayList<ArchiveEntry>();
	}
	
	/**
	 * Kept as the row view's tag so a recycled row can reach its icon and name views without
	 * another findViewById.
	 */
	protected static class ViewHolder 
	{
		ImageView icon;
		TextView name;
	}

	public void addAll(ArrayList<ArchiveEntry> list)
	{
		// A null argument is ignored rather than raising an error.
		if (this.items == null || list == null)
			return;

		this.items.addAll(list);
	}

	public void clear()
	{
		if (this.items != null)
			this.items.clear();
	}

	/**
	 * Unlike clear, this leaves the adapter with no list, so later add, insert and remove calls
	 * are silently ignored.
	 */
	public void release()
	{
		if (this.items != null)
			this.items.clear();

		this.items = null;
	}

	// Get directory drawable, file icons, or other shared resources
	protected Drawable iconForType(int type) throws NullPointerException
	{	
		// Without a context no resources can be loaded, so the row gets no icon.
		if (context == null)
			return null;

		Drawable ret = null;

		// Each icon is loaded on first request and then served from the cache for the rest of the
		// adapter's life.
		switch(type)
		{
			case TYPE_UP_FOLDER :
			{
				if (icons[TYPE_UP_FOLDER - 1] == null)
					icons[TYPE_UP_FOLDER - 1] = context.getResources().getDrawable(R.drawable.re_explorer_listicon_upfolder);

				ret = icons[TYPE_UP_FOLDER - 1];

				break;
			}
			case TYPE_FOLDER :
			{
				if (icons[TYPE_FOLDER-1] == null)
					icons[TYPE_FOLDER-1] = context.getResources().getDrawable(R.drawable.re_explorer_listicon_folder);

				ret = icons[TYPE_FOLDER-1];

				break;
			}
			case TYPE_IMAGE :
			{
				if (icons[TYPE_IMAGE - 1] == null)
					icons[TYPE_IMAGE - 1] = context.getResources().getDrawable(R.drawable.re_explorer_listicon_image);

				ret = icons[TYPE_IMAGE - 1];

				break;
			}
			case TYPE_VIDEO :
			{
				if (icons[TYPE_VIDEO - 1] == null)
					icons[TYPE_VIDEO - 1] = context.getResources().getDrawable(R.drawable.re_explorer_listicon_video);

				ret = icons[TYPE_VIDEO - 1];

				break;
			}
			case TYPE_ARCHIVE :
			{
				if (icons[TYPE_ARCHIVE - 1] == null)
					icons[TYPE_ARCHIVE - 1] = context.getResources().getDrawable(R.drawable.re_explorer_listicon_zip);

				ret = icons[TYPE_ARCHIVE - 1];

				break;
			}
			case TYPE_EXECUTABLE :
			{
				if (icons[TYPE_EXECUTABLE - 1] == null)
					icons[TYPE_EXECUTABLE - 1] = context.getResources().getDrawable(R.drawable.re_explorer_listicon_exe);

				ret = icons[TYPE_EXECUTABLE - 1];

				break;
			}
			case TYPE_DOCUMENT :
			{
				if (icons[TYPE_DOCUMENT - 1] == null)
					icons[TYPE_DOCUMENT - 1] = context.getResources().getDrawable(R.drawable.re_explorer_listicon_doc);

				ret = icons[TYPE_DOCUMENT - 1];

				break;
			}
			case TYPE_MUSIC :
			{
				if (icons[TYPE_MUSIC - 1] == null)
					icons[TYPE_MUSIC - 1] = context.getResources().getDrawable(R.drawable.re_explorer_listicon_music);

				ret = icons[TYPE_MUSIC - 1];

				break;
			}
			default :
			{
				// Any code not listed above, including zero or negative values, shares the default
				// slot at index eight.
				if (icons[TYPE_DEFAULT - 1] == null)
					icons[TYPE_DEFAULT - 1] = context.getResources().getDrawable(R.drawable.re_explorer_listicon_default);
	
				ret = icons[TYPE_DEFAULT - 1];

				break;
			}
		}
		return ret;
	}

	protected int typeOf(ArchiveEntry item)
	{
		// A null entry is shown with the default icon rather than failing.
		if (item == null)
			return TYPE_DEFAULT;

		if (item.isDirectory)
		{
			return TYPE_FOLDER;
		}
		else
		{
			if (item.name == null || item.name.length() <= 0)
				return TYPE_DEFAULT;
			
			int dotPos = item.name.lastIndexOf(".");
			// No dot, or a dot only at the start such as ".nomedia", yields the default type.
			if (dotPos <= 0)
				return TYPE_DEFAULT;

			// Get ext with lower char
			String ext = item.name.substring(dotPos+1);
			// A trailing dot, as in "notes.", leaves an empty extension, which also maps to the
			// default type.
			if (ext == null || ext.length() <= 0)
				return TYPE_DEFAULT;

			// Lower-casing makes matching case-insensitive: "PHOTO.JPG" becomes "jpg" and is
			// classified as an image.
			ext = ext.toLowerCase();

			// compare (after Convert lower case)
			if ( ext.equals("mp4") || ext.equals("avi") || ext.equals("wmv") || ext.equals("mov") || ext.equals("m4v") ||
				 ext.equals("mpeg") || ext.equals("mpg") || ext.equals("asf") || ext.equals("asx") || ext.equals("flv") || ext.equals("rm"))
			{
				return TYPE_VIDEO;
			}
			else if ( ext.equals("mp3") || ext.equals("ogg") || ext.equals("wma") || ext.equals("wav") || ext.equals("au") || ext.equals("mid"))
			{
				return TYPE_MUSIC;
			}
			else if ( ext.equals("zip") || ext.equals("gz") || ext.equals("tar") || ext.equals("rar") || ext.equals("bz2") || ext.equals("alz") || 
			          ext.equals("ace") || ext.equals("arj") || ext.equals("7z") || ext.equals("z")   || ext.equals("lzh") || ext.equals("jar"))
			{
				return TYPE_ARCHIVE;
			}
			else if ( ext.equals("doc")  || ext.equals("docx") || ext.equals("hwp") || ext.equals("txt") || ext.equals("ppt") || ext.equals("pdf") || 
					  ext.equals("xlsx") || ext.equals("xls")  || ext.equals("dot") || ext.equals("gul") || ext.equals("text")|| ext.equals("xml") || ext.equals("log"))
			{
				return TYPE_DOCUMENT;
			}
			else if ( ext.equals("png") || ext.equals("jpg") || ext.equals("bmp") || ext.equals("gif") || ext.equals("jpeg") || ext.equals("tiff") || ext.equals("tif"))
			{
				return TYPE_IMAGE;
			}
			else if ( ext.equals("exe")  )
			{
				return TYPE_EXECUTABLE;
			}
			else 
			{
				// Extensions in no list, such as "apk", fall back to the default icon.
				return TYPE_DEFAULT;
			}
		}
	}

	public ArrayList<ArchiveEntry> getItems()
	{
		return items;
	}

	/**
	 * Index bounds follow ArrayList.add, so an index outside zero through size throws
	 * IndexOutOfBoundsException.
	 */
	public void insertItem(int index, ArchiveEntry item)
	{
		if (items != null)
			items.add(index, item);
	}

	@Override
	public int getCount()
	{
		if (items == null)
			return 0;

		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		if (items == null)
			return null;
		
		// An out-of-range position throws from ArrayList.get; only a null list is handled here.
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row id is just the position, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Logger.debug(logTag, "DetailItemList getView Position : " + position + ", listsize:" + items.size());
		
		try 
		{
			ArchiveEntry entry = items.get(position);

			ViewHolder holder;
			// A fresh row is inflated only when no recycled view is offered; otherwise the holder
			// stored in its tag is reused.
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflating with a null parent means layout parameters from the row layout's root
				// are not applied against the list.
				View itemView = inflater.inflate(R.layout.re_popup_itemlist_menu, null);
				
				holder = new ViewHolder();
				holder.icon = (ImageView) itemView.findViewById(R.id.re_popup_icon);
				holder.name = (TextView) itemView.findViewById(R.id.re_popup_name);
				convertView = itemView;
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// Classification and icon lookup run on every bind, but the cache keeps repeated binds
			// from reloading drawables.
			Drawable drawable = iconForType(typeOf(entry));

			holder.icon.setImageDrawable(drawable);
			holder.name.setText( entry != null ? entry.name : "");
		}
		catch (IndexOutOfBoundsException e) 
		{
			Logger.error(logTag, Log.getStackTraceString(e));
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			Logger.error(logTag, Log.getStackTraceString(e));
			e.printStackTrace();
		}
		return convertView;
	}

	public void addItem(ArchiveEntry item)
	{
		if (items != null)
			items.add(item);
	}

	public void removeItem(int position)
	{
		// Removes by position, shifting later entries down by one; an out-of-range position throws
		// from ArrayList.
		if (items != null)
			items.remove(position);
	}
}

/*
 * Holds a titled group of ArchiveEntry values, set once by the package-private constructor.
 */
package raltetix.androidViewer.remoteview;

import java.util.ArrayList;

import app.core.ArchiveReader.ArchiveEntry;

public class SystemInfoEntry {
	public String title;
	public ArrayList<ArchiveEntry> values;

	SystemInfoEntry(String title, ArrayList<ArchiveEntry> values) {
		this.title = title;
		this.values = values;
	}

}

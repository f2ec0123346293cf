package app.core;

/**
 * One row of an InfoAdapter list: its event id (given to the screen's eventDelivery when tapped),
 * an optional title and the text shown.
 */
public class InfoItem {
    public int id;
    public String title;
    public String value;
    public int type;

    public InfoItem(int id, String title, String value) {
        this(id, title, value, 0);
    }

    public InfoItem(int id, String title, String value, int type) {
        this.id = id;
        this.title = title;
        this.value = value;
        this.type = type;
    }
}

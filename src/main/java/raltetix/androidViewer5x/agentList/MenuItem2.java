/*
 * Plain holder for one menu row: the constructor stores all five values, and only label, detail
 * and position have getters, so iconResId and value are reachable only from this package.
 */
package raltetix.androidViewer5x.agentList;

public class MenuItem2 {
    int iconResId;
    String label;
    String detail;
    String value;
    int position;

    public String getLabel() {
        return this.label;
    }

    public String getDetail() {
        return this.detail;
    }

    public int getPosition() {
        return this.position;
    }

    MenuItem2(int iconResId, String label, String detail, String value, int position) {
        this.label = label;
        this.iconResId = iconResId;
        this.detail = detail;
        this.value = value;
        this.position = position;
    }
}

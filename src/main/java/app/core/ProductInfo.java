package app.core;

/**
 * The product an error-log client belongs to: its name and its type.
 */
public class ProductInfo {
    private final String name;
    private final String type;

    public ProductInfo(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}

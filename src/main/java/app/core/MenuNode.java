/*
 * Named, valued node at a depth, with NameValueEntry children found by index or name.
 */
package app.core;

public interface MenuNode
{
    String getName();

    String getValue();

    int getDepth();

    NameValueEntry getChildAt(int i);

    NameValueEntry findChild(String str);

    NameValueEntry[] getChildren();
}

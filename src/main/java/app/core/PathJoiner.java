/*
 * Joins three strings with a slash between each, so a, b and c give a/b/c.
 */
package app.core;

public class PathJoiner {
    public String joinPath(String rootPath, String authorization, String version) {
        return rootPath + "/" + authorization + "/" + version;
    }
}

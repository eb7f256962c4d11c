package models;

/**
 * An installed launcher app in the main screen's list.
 */
public class AppInfo {
    public String packageName;
    /**
     * The side bar matches the first character of this label against A-Z.
     */
    public String label;
}

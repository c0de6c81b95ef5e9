package unnamed;

/** The space shown by the main screen: its user id and name. */
public final class PageInfo {
    public final int page;
    public final String name;

    public PageInfo(int page, String name) {
        this.page = page;
        this.name = name;
    }
}

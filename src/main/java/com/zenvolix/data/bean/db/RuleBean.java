package com.zenvolix.data.bean.db;

/** A row of the `rule` table: a component (or process) of a package disabled in a space (userID). */
public final class RuleBean {
    public final String pkg;
    public final int userID;
    /** The component kind as a char code: 'p' process, 'a' activity, 's' service, 'b' receiver, 'c' provider. */
    public final int type;
    public final String component;

    public RuleBean(String pkg, int userID, int type, String component) {
        this.pkg = pkg;
        this.userID = userID;
        this.type = type;
        this.component = component;
    }
}

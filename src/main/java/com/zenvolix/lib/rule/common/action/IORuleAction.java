/*
 * Three I/O rule actions with integer codes 1 to 3, returned by value().
 */
package com.zenvolix.lib.rule.common.action;

public enum  IORuleAction {
    BLACK(1),
    REDIRECT(2),
    READ_ONLY(3);

    public int action;

    IORuleAction(int action) {
        this.action = action;
    }

    public int value(){
        return this.action;
    }
}

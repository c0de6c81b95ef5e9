/*
 * Two process rule actions with integer codes 1 and 2, returned by value().
 */
package com.zenvolix.lib.rule.common.action;

public enum ProcessRuleAction {
    BLACK(1),
    PRELOAD(2);

    public int action;

    ProcessRuleAction(int action) {
        this.action = action;
    }

    public int value(){
        return action;
    }
}

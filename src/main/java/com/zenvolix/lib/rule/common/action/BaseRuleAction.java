/*
 * Single rule action whose fixed integer code, 1, value() returns.
 */
package com.zenvolix.lib.rule.common.action;

public enum BaseRuleAction {
    BLACK(1);
    public int action;

    BaseRuleAction(int action) {
        this.action = action;
    }

    public int value(){
        return this.action;
    }
}

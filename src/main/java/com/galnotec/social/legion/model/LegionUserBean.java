/*
 * Adds a role code and the monthly and total contributions to the base member fields; roles 0 and
 * 1 each have a named check.
 */
package com.galnotec.social.legion.model;

public class LegionUserBean extends LegionUserBaseBean {

    private int role;//职位

    private long monthContribute;//额外字段(本月贡献度)

    private long totalContribute;//额外字段(累积贡献度)

    public long getMonthContribute() {
        return monthContribute;
    }

    public int getRole() {
        return role;
    }

    public long getTotalContribute() {
        return totalContribute;
    }

    /**
     * True only for role 0; any code other than 0 or 1 makes both isDefault and isHead false.
     */
    public boolean isDefault() {
        return role == 0;
    }

    public boolean isHead() {
        return role == 1;
    }

    public void setMonthContribute(long monthContribute) {
        this.monthContribute = monthContribute;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setTotalContribute(long totalContribute) {
        this.totalContribute = totalContribute;
    }


}

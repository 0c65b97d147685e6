/*
 * Holds one row of the local cache, with group and pattern ids and names as strings. Every field
 * stays null until its setter is called.
 */
package com.norvalia.data;

/**
 * A group or a pattern row of the local cache.
 */
public class GroupInfo {

    private String groupId, groupName, patternId, patternName;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPatternId() {
        return patternId;
    }

    public void setPatternId(String patternId) {
        this.patternId = patternId;
    }

    public String getPatternName() {
        return patternName;
    }

    public void setPatternName(String patternName) {
        this.patternName = patternName;
    }
}

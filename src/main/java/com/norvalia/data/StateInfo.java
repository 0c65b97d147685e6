/*
 * Pairs an int id with a state name through plain getters and setters; neither value is checked.
 */
package com.norvalia.data;

/**
 * A state row of the local cache.
 */
public class StateInfo {

    private int id;
    private String stateName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}

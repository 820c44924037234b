/*
 * Holds a state's id and name, set through the two-argument constructor. The setters return this,
 * so updates chain, as in state.setId(a).setStateName(b).
 */
package com.torrilin.models.StateCity;

public class State {

    private String id;

    private String StateName;

    public State(String id, String stateName) {
        this.id = id;
        StateName = stateName;
    }

    public String getId() {
        return id;
    }

    public State setId(String id) {
        this.id = id;
        return this;
    }

    public String getStateName() {
        return StateName;
    }

    public State setStateName(String stateName) {
        StateName = stateName;
        return this;
    }

}

/*
 * A symbol's name keys journey criteria, and its type is matched against the bonus symbol type.
 */
package com.h5g.math.util.beans;

public class Symbol {

    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}

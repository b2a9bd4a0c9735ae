/*
 * Holds one ISpecialInterface for the whole process in a lazily created singleton.
 * getSpecialInterface returns null until setSpecialInterface runs, and a later set replaces the
 * earlier value.
 */
package com.torlavio.sdk.plugin;

import com.torlavio.sdk.ISpecialInterface;

public class MARSpecialInterface {
    private static MARSpecialInterface instance;

    private ISpecialInterface specialInterface;

    private MARSpecialInterface() {
    }

    public static MARSpecialInterface getInstance() {
        if (instance == null) {
            instance = new MARSpecialInterface();
        }
        return instance;
    }

    public void setSpecialInterface(ISpecialInterface specialInterface) {
        this.specialInterface = specialInterface;
    }

    public ISpecialInterface getSpecialInterface() {
        return specialInterface;
    }
}

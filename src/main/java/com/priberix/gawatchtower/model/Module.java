/*
 * Pairs a module id with a version string; toString quotes both, as in Module{module_id='a',
 * version='1'}.
 */
package com.priberix.gawatchtower.model;

public class Module {
    public String module_id;
    public String version;
    public Module(String module_id, String version) {
        this.module_id = module_id;
        this.version = version;
    }

    @Override
    public String toString() {
        return "Module{" +
                "module_id='" + module_id + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}

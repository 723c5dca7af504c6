/*
 * Identifies one module by id and version string, both set by the constructor;
 * TowerPostRequestParams carries a list of these.
 */
package com.priberix.model;

/**
 * <h1>模块实体类</h1>
 */
public class Module {

	/** 模块ID */
	public String module_id;
	/** 模块版本号 */
	public String version;

	public Module(String id,String v){
		module_id = id;
		version = v;
	}

	@Override
	public String toString() {
		return "Module{" +
                "module_id='" + module_id + '\'' +
                ", version='" + version + '\'' +
                '}';
	}
}

/*
 * Describes one role and defines equality by role code alone.
 */
package com.veldanix.imanager.model;

/**
 * 用户角色：id 角色代码，alias 角色代码字符串，drawable 图标，name 角色名称
 */
public class Role {

	private int id;
	private String alias;
	private int drawable;
	private String name;

	public Role(int id, String alias, int drawable, String name) {
		this.id = id;
		this.alias = alias;
		this.drawable = drawable;
		this.name = name;
	}

	/**
	 * Makes a role with only its code, which is enough for lookups: list.indexOf(new Role(3))
	 * finds the full role whose id is 3, because equals ignores the other fields.
	 */
	public Role(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public String getAlias() {
		return alias;
	}

	public int getDrawable() {
		return drawable;
	}

	public String getName() {
		return name;
	}

	/**
	 * 角色代码相同即为同一角色
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Role && ((Role) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}

/*
 * Shared base of the per-role user types, holding identity, names, contact data, photo and push
 * id. It is Serializable with its own version id, and NewStudent declares another.
 */
package com.veldanix.imanager.model;

import java.io.Serializable;

/**
 * 用户基本信息，各角色用户的父类；role 为当前使用的角色代码，Roles 为该用户拥有的全部角色代码
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;
	private String UserId;
	/**
	 * Every role code the user has, as text; getRoles returns this array itself, so changes to it
	 * change the user.
	 */
	private String[] Roles;
	/**
	 * The current role as an int, unlike the text codes in Roles.
	 */
	private int role;
	/**
	 * A name kept apart from CnName, EnName and UserName; each is read and set on its own.
	 */
	private String name;
	private String CnName;
	private String EnName;
	private String UserName;
	private String Photo;
	private String Sex;
	private String Mobile;
	private String Email;
	/**
	 * AreaName and JpushId have no setters in this class.
	 */
	private String AreaName;
	private String JpushId;

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String[] getRoles() {
		return Roles;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCnName() {
		return CnName;
	}

	public void setCnName(String cnName) {
		CnName = cnName;
	}

	public String getEnName() {
		return EnName;
	}

	public void setEnName(String enName) {
		EnName = enName;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getAreaName() {
		return AreaName;
	}

	public String getJpushId() {
		return JpushId;
	}
}

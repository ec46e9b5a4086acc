/*
 * Holds the login response as one object per role slot, and any of these may be null. getUsers
 * builds a role-tagged list from them once and caches it. getRoles and getUser read only that
 * cached list, so setters called after the first getUsers do not change it.
 */
package com.veldanix.imanager.model;

import android.text.TextUtils;

import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.parent.Parent;
import com.veldanix.imanager.model.student.StudentBean;
import com.veldanix.imanager.model.teacher.Teacher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 登陆返回的用户
 */
public class UserContainer implements Serializable {

	private StudentBean student;
	private Teacher teacher;
	private Parent families;
	private SA sa;
	private User manage;
	private User cc;
	
	private List<User> users;//这里包含的就是该应用的所有用户角色

	public StudentBean getStudent() {
		return student;
	}

	public void setStudent(StudentBean student) {
		this.student = student;
	}

	public Teacher getTeacher() {
		return teacher;
	}

	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}

	public SA getSa() {
		return sa;
	}

	public void setSa(SA sa) {
		this.sa = sa;
	}

	public Parent getFamilies() {
		return families;
	}

	public void setFamilies(Parent families) {
		this.families = families;
	}

	public User getManage() {
		return manage;
	}

	public void setManage(User manage) {
		this.manage = manage;
	}

	public User getCc() {
		return cc;
	}

	public void setCc(User cc) {
		this.cc = cc;
	}

	public List<User> getUsers() {
		if(users == null){
			users = new ArrayList<User>();
			
			addUserToList(users, student, Constant.STUDENT);
			addUserToList(users, teacher, Constant.TEACHER);
			addUserToList(users, sa, Constant.SA);
			addUserToList(users, cc, Constant.CC);
			addUserToList(users, manage, Constant.MANAGER);
			// The manage object is tested for MANAGER first; if it was already added, contains
			// skips it here, so a user holding both roles stays tagged MANAGER.
			addUserToList(users, manage, Constant.AREA_MANAGER);
			addUserToList(users, families, Constant.PARENT);
		}
		return users;
	}
	
	/**
	 * 添加用户到列表，如果有对应的 用户身份
	 * @param users
	 * @param user 要添加的用户
	 * @param role 用户身份
	 */
	private void addUserToList(List<User> users,User user, int role ){
		if(users !=null 
				&& user !=null 
				&& !users.contains(user)
				&& Arrays.asList(user.getRoles()).contains(role+"") ){// 身份不为空，包含对应的身份
			user.setRole(role);
			users.add(user);
		}
	}
	
	/**
	 * 获取用户身份
	 * @return
	 */
	public String[] getRoles(){
		// Returns the first listed user's roles, and throws if no slot produced a user.
		return getUsers().get(0).getRoles();
	}

	/**
	 * 根据 Role获取User
	 * @param role
	 * @return
	 */
	public User getUser(String role) {
		if(TextUtils.isEmpty(role)){
			return null;
		}
		User user = null;
		for(User u : getUsers()){
			// The loop has no break, so if several users share the role, the last match is
			// returned.
			if(role.equals(u.getRole()+"")){
				user = u;
			}
		}
		return user;
	}

}

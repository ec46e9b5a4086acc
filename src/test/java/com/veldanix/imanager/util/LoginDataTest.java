/*
 * Checks that a login answer with one user per role becomes a container of role-specific user
 * objects, and that student info with no course array still parses. It also checks that the
 * preferences store gives back saved users, containers and per-user roles. Both login tests read
 * the LOGIN answer, parsed first by Gson into a ResultMessage and then by JsonParse.
 */
package com.veldanix.imanager.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.SA;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.UserContainer;
import com.veldanix.imanager.model.parent.Parent;
import com.veldanix.imanager.model.student.StudentBean;
import com.veldanix.imanager.model.student.StudentInfoBean;
import com.veldanix.imanager.model.teacher.Teacher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginDataTest {

	/**
	 * Six users, each with its own UserId and one role code; the families user nests the student
	 * with id 7.
	 */
	private static final String LOGIN = "{\"Code\":\"1000\",\"Msg\":\"\",\"Data\":{"
			+ "\"student\":{\"UserId\":\"7\",\"Roles\":[\"107\"]},"
			+ "\"teacher\":{\"UserId\":\"3\",\"Roles\":[\"103\"],\"SchoolInfo\":[{\"Name\":\"一中\"}],\"CourseInfo\":[{}]},"
			+ "\"families\":{\"UserId\":\"6\",\"Roles\":[\"106\"],\"StudentInfo\":{\"UserId\":\"7\",\"Roles\":[\"107\"]}},"
			+ "\"sa\":{\"UserId\":\"5\",\"Roles\":[\"105\"],\"AreaCommTime\":[{}]},"
			+ "\"manage\":{\"UserId\":\"1\",\"Roles\":[\"101\"]},"
			+ "\"cc\":{\"UserId\":\"9\",\"Roles\":[\"109\"]}}}";

	private UserContainer parseLogin() {
		return JsonParse.parseObject(new Gson().fromJson(LOGIN, ResultMessage.class), UserContainer.class);
	}

	@Test
	public void loginAnswerGivesEachRolesUser() {
		UserContainer container = parseLogin();
		// Six keys under Data give six users, and the container's roles match the student's role
		// list.
		assertEquals(6, container.getUsers().size());
		assertArrayEquals(new String[] { "107" }, container.getRoles());
		assertTrue(container.getUser("107") instanceof StudentBean);
		assertTrue(container.getUser("103") instanceof Teacher);
		assertTrue(container.getUser("105") instanceof SA);
		// getUser is keyed by role code; the parent's nested user is the student with id 7.
		assertEquals("7", ((Parent) container.getUser("106")).getUser().getUserId());
		assertEquals("1", container.getUser("101").getUserId());
		assertEquals("9", container.getUser("109").getUserId());
	}

	@Test
	public void studentInfoWithoutCourseArrayKeepsItsContracts() {
		// StubasicInfo is an empty array and the course array is absent, yet the contract still
		// parses.
		StudentInfoBean info = JsonParse.parseToStudentBean(new Gson().fromJson("{\"Code\":\"1000\",\"Data\":{\"StubasicInfo\":[],"
				+ "\"ContractInfo\":[{\"ContractId\":\"1\",\"ContractNo\":\"CQ1\",\"BegDate\":\"\",\"EndDate\":\"\",\"Status\":\"1\"}]}}",
				ResultMessage.class));
		assertEquals("CQ1", info.getContractList().get(0).getCode());
		// The course list comes back empty rather than null.
		assertEquals(0, info.getCourseList().size());
	}

	@Test
	public void savedUserComesBackAsItsSubclassAndRolePerUserId() {
		// This store is backed by Robolectric's application, and getInstance(null) later reaches
		// the same store.
		SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
		UserContainer container = parseLogin();
		prefs.saveUserContainer(container);
		prefs.saveUser(container.getUser("106"));
		// Roles are saved per user id: user 6 maps to 106, while user 3 has none and reads back as
		// an empty string.
		prefs.saveUserRole("6", "106");

		User user = prefs.getUser();
		// The restored user is a Parent with role 106 and its nested student intact.
		assertEquals(106, user.getRole());
		assertEquals("7", ((Parent) user).getUser().getUserId());
		assertTrue(SharedPreferencesUtils.getInstance(null).getUserContainer().getUser("103") instanceof Teacher);
		assertEquals("106", prefs.getUserRole("6"));
		assertEquals("", prefs.getUserRole("3"));
		// Saving null clears the stored user.
		prefs.saveUser(null);
		assertNull(prefs.getUser());
	}
}

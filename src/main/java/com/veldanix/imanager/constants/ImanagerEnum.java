/*
 * Groups enums that pair server codes with meanings. DemandPriority maps int tags to priorities
 * with labels, and AttendType maps attendance code strings to labels. The others carry a string
 * tag that toString returns, so the constant can be sent as its code.
 */
package com.veldanix.imanager.constants;

public class ImanagerEnum {
	/** 需求优先级 **/
	public enum DemandPriority {
		HIGH(1, "高"), MIDDLE(2, "中"), LOW(3, "低");

		private int tag;// 值
		private String des;// 简介

		private DemandPriority(int tag, String des) {
			this.tag = tag;
			this.des = des;
		}

		public int getTag() {
			return this.tag;
		}

		public String getDes() {
			return this.des;
		}

		/**
		 * Overloads rather than overrides Object.equals, so it is chosen only for an int argument;
		 * it tests the tag, e.g. HIGH.equals(1) is true.
		 */
		public boolean equals(int s) {
			return this.tag == s;
		}

		/**
		 * Maps a tag back to a constant; any tag outside 1 to 3, such as 0 or 7, falls to LOW, the
		 * same as 3.
		 */
		public static DemandPriority value(int tag) {
			DemandPriority status;
			switch (tag) {
			case 1:
				status = HIGH;
				break;
			case 2:
				status = MIDDLE;
				break;
			case 3:
				status = LOW;
				break;
			default:
				status = LOW;
				break;
			}
			return status;
		}
	}

	/** 学生出勤类型 **/
	public enum AttendType {

		ATTENDANCE("1", "出勤"), LATE("2", "迟到"), EARLY("3", "早退"), TRUANT("4", "旷课");

		private String tag;// 值
		private String des;// 简介

		private AttendType(String tag, String des) {
			this.tag = tag;
			this.des = des;
		}

		public String getTag() {
			return this.tag;
		}

		public String getDes() {
			return this.des;
		}

		/**
		 * Compares the tag with the argument; a null argument gives false because
		 * String.equals(null) is false.
		 */
		public boolean equals(String s) {
			return this.tag.equals(s);
		}
	}

	/** 用户标识，备注或强制更换 **/
	public enum FlagType {
		REMARK("2"), FORCE("1"), REMARK_FORCE("3");
		private String tag;

		/**
		 * Returns the code, not the constant name, so concatenating FORCE into a string yields
		 * "1".
		 */
		@Override
		public String toString() {
			return this.tag;
		}

		private FlagType(String tag) {
			this.tag = tag;
		}

		public boolean equals(String s) {
			return this.tag.equals(s);
		}
	}

	/** 验证码类型 **/
	public enum AuthCodeType {
		BIND_USER("0"), FORGET_PASSWORD("1");
		private String tag;

		@Override
		public String toString() {
			return this.tag;
		}

		private AuthCodeType(String tag) {
			this.tag = tag;
		}

		public boolean equals(String s) {
			return this.tag.equals(s);
		}
	}

	/** 课程状态 **/
	public enum CourseStatus {
		OPEN("3"), CANCEL("4"), FINISH("5"), DAY_OFF("-1");// 放假

		private String tag;

		@Override
		public String toString() {
			return this.tag;
		}

		private CourseStatus(String tag) {
			this.tag = tag;
		}

		public boolean equals(String s) {
			return this.tag.equals(s);
		}
	}

	/** 第三方登陆 **/
	public enum ThirdLoginType {
		QQ("1"), WEIBO("2"), WECHART("3");
		private String tag;

		@Override
		public String toString() {
			return this.tag;
		}

		private ThirdLoginType(String tag) {
			this.tag = tag;
		}

		public boolean equals(String s) {
			return this.tag.equals(s);
		}
	}

	/** JPUSH **/
	public enum JpushType {
		/**
		 * There is no constant with tag "12", and unlike the other string-tag enums this one has
		 * no equals(String) helper.
		 */
		SaFeedBack("1"), TeaFeedBack("2"), StuSendMb("3"), StuFeedBackToSa(
				"4"), familyFeedbackToSA("5"), openCourse("6"), openBatchCourse(
				"7"), cancelCourse("8"), courseWarn("9"), contractWarn("10"), complainReply(
				"11"), studentComplain("13");

		private String tag;

		@Override
		public String toString() {
			return this.tag;
		}

		private JpushType(String tag) {
			this.tag = tag;
		}

	}

}

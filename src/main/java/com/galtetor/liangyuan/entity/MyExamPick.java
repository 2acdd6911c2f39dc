package com.galtetor.liangyuan.entity;

import java.io.Serializable;

/**
 * A certificate claim. Only its Result is used: passed to the claim form as the extra "result".
 */
public class MyExamPick {

	/**
	 * The claimant's postal details and what is claimed.
	 */
	public static class Result implements Serializable {

		private String userName;
		public String getUserName() {
			return userName;
		}

		private String address;
		public String getAddress() {
			return address;
		}

		private String phone;
		public String getPhone() {
			return phone;
		}

		private String email;
		public String getEmail() {
			return email;
		}

		private String postalCode;
		public String getPostalCode() {
			return postalCode;
		}

		private int passCountType;
		public int getPassCountType() {
			return passCountType;
		}

		private int status;
		public int getStatus() {
			return status;
		}

		private int subjectCode;
		public int getSubjectCode() {
			return subjectCode;
		}

	}
}

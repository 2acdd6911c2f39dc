/*
 * Holds the reply about an exemption application: errorMessage plus result, the stored form.
 * Result keeps every answer as a String, year and yes/no fields included, and a list of Via
 * entries. Each Via pairs a key with a tick in boolVal and text in val.
 */
package com.galtetor.liangyuan.entity;

import java.util.List;

/**
 * An exemption application and the answer to submitting one; all form fields are text.
 */
public class ExamAvoidApply {
	/**
	 * Message of the reply; the form itself sits in result.
	 */
	private String errorMessage;
	private Result result;

	public String getErrorMessage() {
		return errorMessage;
	}

	public Result getResult() {
		return result;
	}

	/**
	 * The stored application; sex stays empty until the user has applied.
	 */
	public class Result {

		private String userName;
		public String getUserName() {
			return userName;
		}

		private String sex;
		public String getSex() {
			return sex;
		}

		private String family;
		public String getFamily() {
			return family;
		}

		private String occupation;
		public String getOccupation() {
			return occupation;
		}

		/**
		 * birthYear and letterFaithYear are Strings; parse them before any numeric comparison.
		 */
		private String birthYear;
		public String getBirthYear() {
			return birthYear;
		}

		private String eduLevel;
		public String getEduLevel() {
			return eduLevel;
		}

		private String letterFaithYear;
		public String getLetterFaithYear() {
			return letterFaithYear;
		}

		/**
		 * beBaptized is a String as well, not a boolean.
		 */
		private String beBaptized;
		public String getBeBaptized() {
			return beBaptized;
		}

		private String telephone;
		public String getTelephone() {
			return telephone;
		}

		private String otherTelephone;
		public String getOtherTelephone() {
			return otherTelephone;
		}

		private String email;
		public String getEmail() {
			return email;
		}

		private String postalCode;
		public String getPostalCode() {
			return postalCode;
		}

		private String address;
		public String getAddress() {
			return address;
		}

		/**
		 * The five witnesses are separate fields, witness1 to witness5, each null when never set.
		 */
		private String witness1;
		public String getWitness1() {
			return witness1;
		}

		private String witness2;
		public String getWitness2() {
			return witness2;
		}

		private String witness3;
		public String getWitness3() {
			return witness3;
		}

		private String witness4;
		public String getWitness4() {
			return witness4;
		}

		private String witness5;
		public String getWitness5() {
			return witness5;
		}

		/**
		 * Null when the reply carries no via list.
		 */
		private List<Via> via;
		public List<Via> getVia() {
			return via;
		}

	}

	/**
	 * One "how did you hear of us" answer: a ticked box or, for the last, a text.
	 */
	public class Via {

		private String key;
		public String getKey() {
			return key;
		}

		/**
		 * Primitive boolean: an entry without boolVal reads as false, the same as an unticked box.
		 */
		private boolean boolVal;
		public boolean getBoolVal() {
			return boolVal;
		}

		/**
		 * Text answer of the entry, null when never set.
		 */
		private String val;
		public String getVal() {
			return val;
		}

	}
}

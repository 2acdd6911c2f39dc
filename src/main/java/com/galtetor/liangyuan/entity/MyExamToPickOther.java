package com.galtetor.liangyuan.entity;

import java.util.List;

/**
 * The certificates of a subject: pass medals, praise citations and the diploma state, as
 * shown by the medal screen.
 */
public class MyExamToPickOther {
	private int errorCode;
	private Result result;

	public int getErrorCode() {
		return errorCode;
	}

	public Result getResult() {
		return result;
	}

	/**
	 * One praise citation (level 1-5).
	 */
	public class PraiseCitationVos {

		private int level;
		public int getLevel() {
			return level;
		}

		private int status;
		public int getStatus() {
			return status;
		}

		private String statusName;
		public String getStatusName() {
			return statusName;
		}

	}

	/**
	 * One pass medal (level 1-4); a type of its own, as the screen tells rows apart by class.
	 */
	public class PassCitationVos {

		private int level;
		public int getLevel() {
			return level;
		}

		private int status;
		public int getStatus() {
			return status;
		}

		private String statusName;
		public String getStatusName() {
			return statusName;
		}

	}

	/**
	 * graduationPickStatus: 0, 1 or 2.
	 */
	public class Result {

		private int totalPassCount;
		public int getTotalPassCount() {
			return totalPassCount;
		}

		private int totalPraiseCount;
		public int getTotalPraiseCount() {
			return totalPraiseCount;
		}

		private List<PassCitationVos> passCitationVos;
		public List<PassCitationVos> getPassCitationVos() {
			return passCitationVos;
		}

		private List<PraiseCitationVos> praiseCitationVos;
		public List<PraiseCitationVos> getPraiseCitationVos() {
			return praiseCitationVos;
		}

		private int graduationPickStatus;
		public int getGraduationPickStatus() {
			return graduationPickStatus;
		}

	}
}

/*
 * Wraps one PlayerStatus under the uploadPlayerStatus property; the inner object carries an id,
 * ka, status and udid.
 */
package com.altemex.karrobot.customer1.model;

public class PlayerStatusBean {
	private PlayerStatus uploadPlayerStatus;

	public PlayerStatus getUploadPlayerStatus() {
		return uploadPlayerStatus;
	}

	public void setUploadPlayerStatus(PlayerStatus uploadPlayerStatus) {
		this.uploadPlayerStatus = uploadPlayerStatus;
	}

	/**
	 * Static nested, so it can be built without an outer PlayerStatusBean.
	 */
	public static class PlayerStatus {
		/**
		 * Every new PlayerStatus starts with id 1002, while ka and status start at 0.
		 */
		private int id = 1002;
		private int ka;
		private int status;
		private String udid;
		
		public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getKa() {
			return ka;
		}

		public void setKa(int ka) {
			this.ka = ka;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getUdid() {
			return udid;
		}

		public void setUdid(String udid) {
			this.udid = udid;
		}
	}
}

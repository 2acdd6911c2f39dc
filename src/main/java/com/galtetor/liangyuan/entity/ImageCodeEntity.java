package com.galtetor.liangyuan.entity;

/**
 * What the captcha page hands back through prompt(): status ("ok"), randstr and ticket.
 */
public class ImageCodeEntity {
	private String status;
	private String randstr;
	private String ticket;

	public String getStatus() {
		return status;
	}

	public String getRandstr() {
		return randstr;
	}

	public String getTicket() {
		return ticket;
	}
}

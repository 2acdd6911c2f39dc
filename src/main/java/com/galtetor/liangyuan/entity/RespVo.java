package com.galtetor.liangyuan.entity;

/**
 * Envelope {errorCode, result} of the catalogue answers, read through a TypeToken of RespVo<..>;
 * T is the type of the result payload.
 */
public class RespVo<T> {
	private int errorCode;
	private T result;

	public int getErrorCode() {
		return errorCode;
	}

	public T getResult() {
		return result;
	}
}

/*
 * ApiClient.login builds this immutable result; uid is null when the reply has none.
 */
package cn.ralvotor.ad.model;

/**
 * The server's answer to a login: status 0 is success, with the user id.
 */
public final class LoginResponse {
	private final int status;
	private final String uid;

	public LoginResponse(int status, String uid) {
		this.status = status;
		this.uid = uid;
	}

	public int getStatus() {
		return status;
	}

	public String getUid() {
		return uid;
	}
}

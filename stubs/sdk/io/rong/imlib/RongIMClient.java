// Stand-in for the RongCloud IM SDK (io.rong.imlib); not the real library.
package io.rong.imlib;

/** The RongCloud client types the app uses. */
public class RongIMClient {

	private RongIMClient() {
	}

	/** Told how connecting to the chat server went. */
	public interface ConnectCallback {
		void onSuccess(String userId);

		void onError(ErrorCode errorCode);

		enum ErrorCode {
			/**
			 * Only this code exists here, while RongCloud's ErrorCode has many more values.
			 */
			TOKEN_INCORRECT("token incorrect");

			private final String message;

			ErrorCode(String message) {
				this.message = message;
			}

			public String getMessage() {
				return message;
			}
		}
	}

	/** A chat user: id, name and portrait address. */
	public static class UserInfo {
		private final String userId;
		private final String name;
		private final String portraitUri;

		public UserInfo(String userId, String name, String portraitUri) {
			this.userId = userId;
			this.name = name;
			this.portraitUri = portraitUri;
		}
	}
}

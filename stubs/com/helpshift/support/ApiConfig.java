package com.helpshift.support;

/** Stand-in for Helpshift's screen settings: whether an email is required. */
public class ApiConfig {
	public final boolean requireEmail;

	private ApiConfig(boolean requireEmail) {
		this.requireEmail = requireEmail;
	}

	public static class Builder {
		private boolean requireEmail;

		public Builder setRequireEmail(boolean requireEmail) {
			this.requireEmail = requireEmail;
			return this;
		}

		public ApiConfig build() {
			return new ApiConfig(requireEmail);
		}
	}
}

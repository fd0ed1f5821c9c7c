package com.facebook.accountkit;

// Stand-in for Account Kit's AccountKitError: what went wrong, by type.

public final class AccountKitError {

    /**
     * Just two types; Account Kit also has NETWORK_CONNECTION_ERROR, among others.
     */
    public enum Type {
        INTERNAL_ERROR("An internal error occurred"),
        LOGIN_INVALIDATED("No account is signed in");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type errorType;

    public AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }

    @Override
    public String toString() {
        return errorType + ": " + errorType.getMessage();
    }
}

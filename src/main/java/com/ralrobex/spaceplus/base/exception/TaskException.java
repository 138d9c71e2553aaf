package com.ralrobex.spaceplus.base.exception;

/**
 * A task's failure, with the error code (a TaskError name or the server's code) and the text for
 * the user.
 */
public class TaskException extends Exception {

    /**
     * Local error codes. Pass name() as the code.
     */
    public enum TaskError {
        timeout,
        resultIllegal
    }

    public final String code;

    /**
     * With only a code, the code is also the message.
     */
    public TaskException(String code) {
        super(code);
        this.code = code;
    }

    public TaskException(String code, String message) {
        super(message);
        this.code = code;
    }
}

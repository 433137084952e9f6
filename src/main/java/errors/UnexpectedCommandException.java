package errors;

/** A recording command that the loop doesn't know. */
public final class UnexpectedCommandException extends RuntimeException {
}

package app.ui;

/** Exception de l'application. */
public final class AppException extends Exception {
}

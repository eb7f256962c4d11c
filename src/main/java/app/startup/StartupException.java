/*
 * Unchecked exception thrown when startup initialization fails; its constructors take a cause, a
 * message with a cause, or nothing.
 */
package app.startup;

/**
 * Thrown while initializing App Startup.
 */
public final class StartupException extends RuntimeException
{
	public StartupException()
	{
		super();
	}

	public StartupException(String message, Throwable cause)
	{
		super(message, cause);
	}

	/**
	 * The int argument is not read; the message is always the fixed context text.
	 */
	public StartupException(int unused)
	{
		super("Context cannot be null");
	}

	public StartupException(Throwable cause)
	{
		super(cause);
	}
}

/*
 * Part of the stub server (stand-in for the app's backend): a JUnit RunListener, registered in
 * surefire's configuration, that starts the server once per test JVM, outside Robolectric's sandbox.
 */
package stubserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StubServerListener extends RunListener {

	@Override
	public void testRunStarted(Description description) {
		StubServer.start();
	}
}

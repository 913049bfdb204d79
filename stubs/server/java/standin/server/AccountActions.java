package standin.server;

import java.util.Map;

/**
 * The stand-in backend's actions for login, registration, password reset, messages, wallet, replies.
 */
class AccountActions implements Module {

	@Override
	public void register(Map<String, Action> actions) {
	}
}

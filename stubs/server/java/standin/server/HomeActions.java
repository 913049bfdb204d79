package standin.server;

import java.util.Map;

/**
 * The stand-in backend's actions for the home tab (issue: the app starts).
 */
class HomeActions implements Module {

	@Override
	public void register(Map<String, Action> actions) {
	}
}

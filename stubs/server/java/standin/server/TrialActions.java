package standin.server;

import java.util.Map;

/**
 * The stand-in backend's actions for trials and their reports.
 */
class TrialActions implements Module {

	@Override
	public void register(Map<String, Action> actions) {
	}
}

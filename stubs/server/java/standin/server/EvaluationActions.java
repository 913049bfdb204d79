package standin.server;

import java.util.Map;

/**
 * The stand-in backend's actions for the evaluation tab.
 */
class EvaluationActions implements Module {

	@Override
	public void register(Map<String, Action> actions) {
	}
}

package standin.server;

import java.util.Map;

/**
 * The stand-in backend's actions for product detail, comments and search.
 */
class ProductActions implements Module {

	@Override
	public void register(Map<String, Action> actions) {
	}
}

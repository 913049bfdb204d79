package standin.server;

import java.util.Map;

/**
 * The stand-in backend's actions for addresses, orders and collections.
 */
class AddressOrderActions implements Module {

	@Override
	public void register(Map<String, Action> actions) {
	}
}

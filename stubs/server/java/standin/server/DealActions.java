package standin.server;

import java.util.Map;

/**
 * The stand-in backend's actions for cheap goods, red packets and coupons.
 */
class DealActions implements Module {

	@Override
	public void register(Map<String, Action> actions) {
	}
}

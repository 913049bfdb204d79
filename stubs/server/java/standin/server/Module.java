package standin.server;

import java.util.Map;

/**
 * A group of actions, keyed "m.a" for interface.php (as "Users.login"), or by path for other
 * paths (as "/sns/userinfo").
 */
public interface Module {

	void register(Map<String, Action> actions);
}

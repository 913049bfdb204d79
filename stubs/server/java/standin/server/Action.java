package standin.server;

/**
 * One action of the stand-in backend. The answer is sent as JSON (Gson), or as it is when it is a
 * String (an HTML page).
 */
public interface Action {

	Object handle(Request request, Store store);
}

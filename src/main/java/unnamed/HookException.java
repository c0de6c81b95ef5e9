package unnamed;

/** A hooked call that cannot reach its service. */
public class HookException extends Exception {

    public HookException(String message) {
        super(message);
    }
}

/* Stand-in for the framework's binder shortcut (outside code, written from its callers). */
package so.kernel.core;

/** The binder entry a document was opened from. */
public class BinderShortcut {
    private final String binderName;
    private final Object shortcutId;

    public BinderShortcut(String binderName, Object shortcutId) {
        this.binderName = binderName;
        this.shortcutId = shortcutId;
    }

    public String getBinderName() {
        return binderName;
    }

    public Object getShortcutId() {
        return shortcutId;
    }
}

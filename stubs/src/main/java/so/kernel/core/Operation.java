/* Stand-in for the framework's operation / final action type (outside code, written from its callers). */
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

/** An operation offered by a document, or one of its final actions. */
public class Operation implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private final int id;
    private final String name;
    private final String humanName;
    boolean onStored;
    boolean deletes;
    final List<Operation> finalActions = new ArrayList<>();

    public Operation(int id, String name, String humanName) {
        this.id = id;
        this.name = name;
        this.humanName = humanName;
    }

    public int getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHumanName() {
        return humanName;
    }

    /** Adds a final action that stores the document. */
    public Operation addFinalAction(int actionId, String actionName) {
        finalActions.add(new Operation(actionId, actionName, actionName));
        return this;
    }

    /** Adds a final action that deletes the stored document. */
    public Operation addDeleteAction(int actionId, String actionName) {
        Operation a = new Operation(actionId, actionName, actionName);
        a.deletes = true;
        finalActions.add(a);
        return this;
    }

    public List<Operation> getFinalActions() {
        return finalActions;
    }

    public boolean isOnStored() {
        return onStored;
    }

    public boolean isDelete() {
        return deletes;
    }
}

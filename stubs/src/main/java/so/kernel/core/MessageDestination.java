/* Stand-in for the framework's message destination (outside code, written from its callers). */
package so.kernel.core;

/** Something an error message can be attached to: a field, or a list of fields. */
public interface MessageDestination {
    /** The fields this destination stands for. */
    java.util.List<DataField> fields();
}

/* Stand-in for the framework's kernel event ids (outside code, written from its callers). */
package so.kernel.core;

/** Ids of the events the framework fires; they stay clear of the module's own ids (1034 and up). */
public interface KernelEventConstants {
    int DATA_VERIFY = 1;
    int DATA_CHANGED = 2;
    int DOCUMENT_VERIFY = 3;
    int FINAL_ACTION_REQUESTED = 4;
    int OPERATION_DONE = 5;
    int GUI_DOCUMENT_INIT = 6;
    int GUI_PAGE_GAIN_FOCUS = 7;
    int DO_CLOSE_DOCUMENT = 8;
}

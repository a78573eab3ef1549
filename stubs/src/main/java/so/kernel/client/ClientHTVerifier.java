/* Stand-in for the framework's ClientHTVerifier (outside code, written from its callers). */
package so.kernel.client;

import so.kernel.core.Document;
import so.kernel.core.HTVerifier;

/** The client's access to the lookup-table verifier of a document. */
public class ClientHTVerifier {
    public static HTVerifier getHTVerifier(Document d) {
        return HTVerifier.HTVerifierFactory.getCurrentFactory().getVerifier(d);
    }
}

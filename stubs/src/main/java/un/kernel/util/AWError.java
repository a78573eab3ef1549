/* Stand-in for the framework's AWError (outside code, written from its callers). */
package un.kernel.util;

/** Message keys of the errors the accounts server reports, by number. */
public interface AWError {
    String[] genErrorFromServer2 = {
        "Server error",                                      // 0
        "Record not found",                                  // 1
        "Record already exists",                             // 2
        "Account not found",                                 // 3
        "Account is not active",                             // 4
        "Account is locked",                                 // 5
        "Insufficient balance",                              // 6
        "Customs office not authorized",                     // 7
        "Declarant code incorrect",                          // 8
        "Company code incorrect",                            // 9
        "Declaration does not exist",                        // 10
        "Declaration already paid",                          // 11
        "Invalid date",                                      // 12
        "Invalid amount",                                    // 13
        "Currency not found",                                // 14
        "Means of payment not found",                        // 15
        "Record modified by another user",                   // 16
        "Updates only permitted on future-dated records",    // 17
        "deletes only permitted on future-dated records",    // 18
        "Operation not permitted",                           // 19
    };
}

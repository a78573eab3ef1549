/*
 * Names of the credit account document's data sets and data elements. Each constant equals its own
 * text, and D_MngCreAcc and the client classes implement this interface so they can write ACC
 * instead of "ACC".
 */
package un.accounts.MngCreAcc;

/**
 * Credit account management: the names of the document's data.
 */
public interface C_MngCreAcc {
    String ACC = "ACC";
    String ADD = "ADD";
    String AMT = "AMT";
    String BEG = "BEG";
    String BNK = "BNK";
    String BRA = "BRA";
    String CMP = "CMP";
    String COD = "COD";
    String DAT = "DAT";
    String DEC = "DEC";
    String DLY = "DLY";
    String END = "END";
    String INF = "INF";
    String NAM = "NAM";
    String NBR = "NBR";
    String OWN = "OWN";
    String REM = "REM";
    String RES = "RES";
    String STA = "STA";
    String SUM = "SUM";
    String WDE = "WDE";
}

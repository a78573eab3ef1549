package un.accounts.serial.numbering;

/**
 * Receipt numbering series.
 */
public interface C_Numbering {
}

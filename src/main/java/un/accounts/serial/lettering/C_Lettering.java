package un.accounts.serial.lettering;

/**
 * Receipt serial letters.
 */
public interface C_Lettering {
}
